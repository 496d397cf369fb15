/*
 * Lists cloud service products fetched from the server, lets the user pick one product and one of
 * five mutually exclusive discount check boxes, and hands both to CloudCreditFragment.
 * onCreateView builds the views, the shared services list and its adapter; onResume then clears
 * that list and starts ServiceListTask, which appends one AccountDetail per server row and
 * refreshes the adapter. selectService records the chosen row's sjc_idx in selectedId, which the
 * join button needs before it will navigate. The back key and the list button both show the same
 * confirmation dialog before replacing content_frame with CloudListFragment.
 */
package com.synovel.aio.menu.cloud;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.cloud.CloudPdListAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.AccountDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as click listener, check listener and back handler, so onClick and
 * onCheckedChanged each branch on the view id to tell their sources apart.
 */
public class CloudJoinFragment2 extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MainHomeActivity.BackPressHandler{

	private Button listButton;
	private Button joinButton;

	private ScrollView scrollView;

	private ImageView helpButton;
	private ListView cloudList;
	/**
	 * Shared by the adapter and ServiceListTask: the task only appends, onResume clears, and each
	 * change must be followed by notifyDataSetChanged for the list to show it.
	 */
	private List<AccountDetail> services;
	private CloudPdListAdapter adapter;
	
	private CheckBox firstCheck;
	private CheckBox secondCheck;
	private CheckBox thirdCheck;
	private CheckBox fourthCheck;
	private CheckBox fiveCheck;

	private final int type = 0;
	private boolean loaded = false;
	private int page = 0;
	private int pageSize = 10;
	private int total = 0;
	/**
	 * Read once from the fragment arguments and forwarded unchanged to CloudCreditFragment as
	 * "cloud_idx".
	 */
	private String cloudIdx = "";
	private String tag = "";
	private String title = "";
	
	/**
	 * Stays empty until selectService runs, and the join button refuses to continue while it is
	 * empty.
	 */
	private String selectedId = "";


	@Override
	public void onResume() {
		super.onResume();
		// The load task only appends, so without this clear each return to the fragment would list
		// every product again under the old rows.
		if(services.size() != 0){
			services.clear();
			adapter.notifyDataSetChanged();
		}
		loaded = false;
		page = 0;
		HashMap<String, String> params = new HashMap<String, String>();
		// Type 0 is the only type the task maps to a URL, and it sends no parameters.
		ServiceListTask task = new ServiceListTask(0, params);
		task.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_cloud_join, container, false);
		// Requires arguments carrying "cloud_idx"; a fragment created without arguments throws
		// here because getArguments() returns null.
		cloudIdx = this.getArguments().getString("cloud_idx");
		
		scrollView = (ScrollView)convertView.findViewById(R.id.scrollView);

		((MainHomeActivity) getActivity()).getToolbarTitle().setText("클라우드 서비스");
		helpButton = (ImageView)convertView.findViewById(R.id.sc_help_bt);
		
		cloudList = (ListView)convertView.findViewById(R.id.cloud_list);

		helpButton = (ImageView)convertView.findViewById(R.id.sc_help_bt);
		helpButton.setOnClickListener(this);
		
		firstCheck = (CheckBox)convertView.findViewById(R.id.sjc_r1);
		secondCheck = (CheckBox)convertView.findViewById(R.id.sjc_r2);
		thirdCheck = (CheckBox)convertView.findViewById(R.id.sjc_r3);
		fourthCheck = (CheckBox)convertView.findViewById(R.id.sjc_r4);
		fiveCheck = (CheckBox)convertView.findViewById(R.id.sjc_r5);
		
		firstCheck.setOnCheckedChangeListener(this);
		secondCheck.setOnCheckedChangeListener(this);
		thirdCheck.setOnCheckedChangeListener(this);
		fourthCheck.setOnCheckedChangeListener(this);
		fiveCheck.setOnCheckedChangeListener(this);
		
		listButton = (Button)convertView.findViewById(R.id.listBt);
		joinButton = (Button)convertView.findViewById(R.id.joinBt);
		
		listButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		
		// Created here, before onResume runs, because onResume reads services and adapter without
		// a null check.
		services = new ArrayList<AccountDetail>();
		adapter = new CloudPdListAdapter(this, services);
		
		cloudList.setWillNotCacheDrawing(true);
		cloudList.setDrawingCacheEnabled(false);
		cloudList.setScrollingCacheEnabled(false);
		cloudList.setOnItemClickListener(itemClickListener);
		
		cloudList.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Let the parent scroll view keep intercepting touches on the list
				scrollView.requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

		cloudList.setAdapter(adapter);

		helpButton.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires the host to be MainHomeActivity; registering this fragment routes the
		// back key to handleBack.
		MainHomeActivity mainHomeActivity = (MainHomeActivity)context;
		((MainHomeActivity)context).getSupportActionBar().setDisplayShowTitleEnabled(false);
		mainHomeActivity.setBackPressHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * selectedId takes the sjc_idx of the row at position, which the load task stores via
	 * setSjcIdx. Plan "1" locks the discount to the first box by checking it and disabling the
	 * other four. Other plans enable all five again without changing which one is checked.
	 */
	public void selectService(int position){
		// The position must index a row that is already loaded; after onResume clears the list,
		// any position throws until the reload finishes.
		this.selectedId = services.get(position).getSjcIdx();
		if(selectedId.equals("1")){
			firstCheck.setChecked(true);
			secondCheck.setChecked(false);
			thirdCheck.setChecked(false);
			fourthCheck.setChecked(false);
			fiveCheck.setChecked(false);
		}
		// Runs for every plan, so moving from plan "1" to another plan enables the four boxes
		// again, and plan "1" leaves them disabled.
		secondCheck.setEnabled(selectedId.equals("1") ? false: true);
		thirdCheck.setEnabled(selectedId.equals("1") ? false: true);
		fourthCheck.setEnabled(selectedId.equals("1") ? false: true);
		fiveCheck.setEnabled(selectedId.equals("1") ? false: true);
	}

	/**
	 * Row taps do nothing here; the chosen product is recorded only through selectService.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
	@Override
	public void handleBack() {
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getActivity());
		alert_confirm.setTitle("클라우드 서비스 가입 취소");
		alert_confirm.setMessage("클라우드 서비스 가입을 취소하시겠습니까?");
		alert_confirm.setPositiveButton("확인",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Fragment cloudListFragment = new CloudListFragment();
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.content_frame, cloudListFragment);
					ft.commit();
				}
			});
		alert_confirm.setNegativeButton("취소",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		alert_confirm.show();
	
	}
	
	/**
	 * Runs the request off the UI thread in doInBackground, while onPreExecute and onPostExecute
	 * run on the UI thread and may touch the dialog, list and adapter.
	 */
	private class ServiceListTask extends AsyncTask<Void, Void, Void> {
		private String url;
		private String result;
		private ProgressDialog progressDialog;
		int type = 0;
		private HashMap<String, String> params = new HashMap<String, String>();

		ServiceListTask(int type,
						HashMap<String, String> params) {
			this.type = type;
			this.params = params;
			// Any type other than 0 leaves url null.
			switch (type) {
				case 0:
					this.url = (UrlBuilder.aioUrl("/m/cloud/cl_pd_list.work"));
					break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpClient = new HttpClient();
			// If the response is null or not JSON, onPostExecute throws while parsing and ends up
			// in its catch block.
			result = httpClient.request(url, 2, this.params);

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			// Dismissed before parsing so the non-cancelable dialog closes even when parsing
			// fails.
			progressDialog.dismiss();
			try {

				JSONObject jObject = new JSONObject(result);
				switch (type) {
					case 0:
						JSONArray svArr = jObject.getJSONArray("svList");
						for(int i = 0;i < svArr.length(); i++){
							JSONObject jObj = (JSONObject)svArr.get(i);

							AccountDetail detail = new AccountDetail();
							detail.setSjcIdx(jObj.getString("sjc_idx"));
							detail.setSaveDay(jObj.getString("sjc_save_day"));
							detail.setRecordType(jObj.getString("sjc_rc_type"));
							detail.setSecFrame(jObj.getString("sjc_sec_frame"));
							// Plan "1" gets a fixed label and no price; any other plan shows the
							// price plus 10% rounded, e.g. "15000" gives 15000 + 1500 = "16500".
							detail.setPriceText(jObj.getString("sjc_idx").equals("1") ? "1년 무료 이벤트" :  ((int)Math.round(Integer.parseInt(jObj.getString("sjc_price")) * 0.1) + Integer.parseInt(jObj.getString("sjc_price"))) + "");
							// A missing key or non-numeric price throws partway through the loop,
							// but rows added before that point stay in the list.
							services.add(detail);
						}
						
						adapter.notifyDataSetChanged();
						break;
				}
				;
			} catch (Exception e) {
				e.printStackTrace();
				// Refreshes even on failure so that any rows appended before the exception are
				// shown.
				adapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), "상품 목록을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch(buttonView.getId()){
			case R.id.sjc_r1:
				if(isChecked){
					secondCheck.setChecked(false);
					thirdCheck.setChecked(false);
					fourthCheck.setChecked(false);
					fiveCheck.setChecked(false);
				}
				break;
			case R.id.sjc_r2:
				if(isChecked){
					firstCheck.setChecked(false);
					thirdCheck.setChecked(false);
					fourthCheck.setChecked(false);
					fiveCheck.setChecked(false);
				}
				break;
			case R.id.sjc_r3:
				if(isChecked){
					firstCheck.setChecked(false);
					secondCheck.setChecked(false);
					fourthCheck.setChecked(false);
					fiveCheck.setChecked(false);
				}
				break;
			case R.id.sjc_r4:
				if(isChecked){
					firstCheck.setChecked(false);
					secondCheck.setChecked(false);
					thirdCheck.setChecked(false);
					fiveCheck.setChecked(false);
				}
				break;
			case R.id.sjc_r5:
				if(isChecked){
					firstCheck.setChecked(false);
					secondCheck.setChecked(false);
					thirdCheck.setChecked(false);
					fourthCheck.setChecked(false);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.listBt:
				// Shows the same confirmation as handleBack, so the list button and the back key
				// both leave through the same path.
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getActivity());
				alert_confirm.setTitle("클라우드 서비스 가입 취소");
				alert_confirm.setMessage("클라우드 서비스 가입을 취소하시겠습니까?");
				alert_confirm.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Fragment cloudListFragment = new CloudListFragment();
							FragmentTransaction ft = getFragmentManager().beginTransaction();
							ft.replace(R.id.content_frame, cloudListFragment);
							ft.commit();
						}
					});
				alert_confirm.setNegativeButton("취소",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				alert_confirm.show();
				break;
			case R.id.joinBt:
				if(selectedId == ""){
					Toast.makeText(getActivity(), "상품을 선택해주세요", Toast.LENGTH_SHORT).show();
					return;
				}
				// At least one box must be checked; onCheckedChanged keeps it to at most one, so
				// only one branch of the chain below can match.
				if(firstCheck.isChecked() || secondCheck.isChecked() || thirdCheck.isChecked() || fourthCheck.isChecked() || fiveCheck.isChecked()){
					String discountCode = "";
					// Boxes one to five map to codes "10", "15", "20", "30" and "5";
					// CloudViewFragment reads these codes back as 10, 15, 20, 30 and 0 percent.
					if(firstCheck.isChecked()){
						discountCode = "10";
					}else if(secondCheck.isChecked()){
						discountCode = "15";
					}else if(thirdCheck.isChecked()){
						discountCode = "20";
					}else if(fourthCheck.isChecked()){
						discountCode = "30";
					}else if(fiveCheck.isChecked()){
						discountCode = "5";
					}
					Bundle b = new Bundle();
					b.putString("sjc_idx", selectedId);
					b.putString("c_dc_idx", discountCode);
					b.putString("cloud_idx", cloudIdx);
					b.putString("type", "2");

					CloudCreditFragment cloudCreditFragment = new CloudCreditFragment();

					cloudCreditFragment.setArguments(b);

					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.content_frame, cloudCreditFragment);
					ft.commit();
					
					return;
				}else{
					Toast.makeText(getActivity(), "약정할인을 선택해주세요", Toast.LENGTH_SHORT).show();
					return;
				}
			case R.id.sc_help_bt:
				// startActivity throws ActivityNotFoundException when no installed app can view
				// the PDF.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("https://cloud-docs.example/resources/doc/cloud.pdf"), "application/pdf");
				startActivity(intent);

				break;
		}
	}
}
