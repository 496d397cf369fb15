/*
 * Shows a cloud-service signup and payment form: onCreateView reads cloud_idx, type and other
 * arguments into fields, wires the views, and immediately sends a load request whose JSON reply
 * fills the plan details and sets totalPrice. Save checks the agreement box and password, then
 * sends a password-check request; if that passes, processRegistration either registers directly or
 * opens PayDemoActivity, and a successful payment result in onActivityResult sends the register
 * request. Every network call goes through the inner CloudRequestTask, which posts on a background
 * thread and branches on its request type in onPostExecute. The fields cloudIdx, cloudProduct,
 * discountRate, serviceType and totalPrice are shared by all these paths, and totalPrice stays 0
 * until the load reply arrives.
 */
package com.synovel.aio.menu.cloud;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.common.AddressActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.kcp.PayDemoActivity;
import com.synovel.aio.menu.smartcare.SmartcareListFragment;

import info.hoang8f.widget.FButton;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Serves both as the click listener for its own buttons and as the host activity's back-press
 * handler, which onAttach registers.
 */
public class CloudCreditFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {

	private TextView memberIdText;
	private EditText passwordEdit;
	private EditText passwordConfirmEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText emailEdit;

	private CheckBox agreeCheckBox;
	
	private Button listButton;
	private Button saveButton;

	private EditText deviceNameEdit;
	private TextView zipCodeText;
	private TextView addressText;
	private EditText addressDetailEdit;
	
	private TextView saveDayText;
	private TextView rcTypeText;
	private TextView secFrameText;
	private TextView priceText;
	private TextView discountStrText;
	private TextView discountValueText;
	private TextView discountPriceText;
	
	private RadioButton payType1Radio;
	private RadioButton payType2Radio;
	private RadioButton payType3Radio;
	
	private FButton addressButton;

	/**
	 * Request kinds passed to CloudRequestTask; each one picks the URL in its constructor and the
	 * reply handling in onPostExecute.
	 */
	private final int TYPE_LOAD = 0;
	private final int TYPE_REGISTER = 1;
	private final int TYPE_CHECK_PASSWORD = 2;

	private boolean isLoaded = false;
	
	/**
	 * Copied from the fragment arguments in onCreateView and reused by processRegistration,
	 * startPayActivity and the payment-result branch.
	 */
	private String cloudIdx = "";
	private String cloudProduct = "";
	private String discountRate = "";
	private String serviceType = "";
	
	/**
	 * Price including the 10% surcharge, then reduced by discountRate; set only by the load reply
	 * and sent as a string when registering or paying.
	 */
	int totalPrice = 0;
	
	// Back press returns to the cloud list
	@Override
	public void handleBack() {
		// Falls back to the activity's support fragment manager when getFragmentManager returns
		// null, so the back press can still swap in the list.
		CloudListFragment newContent = new CloudListFragment();
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager==null){
			fragmentManager= getActivity().getSupportFragmentManager();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, newContent);
		fragmentTransaction.commit();
	}


	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// The cast throws ClassCastException unless the host is a MainHomeActivity; the back
		// handler is registered only when that activity has an action bar.
		MainHomeActivity a = (MainHomeActivity) activity;
		if(a.getSupportActionBar() != null) {
			a.getSupportActionBar().setDisplayShowTitleEnabled(false);
			a.setBackPressHandler(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		AlertDialog.Builder alert;
		switch(v.getId()) {
			// Asks for confirmation first; only the positive button leaves this form for
			// SmartcareListFragment, and the negative button just closes the dialog.
			case R.id.listBt:
				alert = new AlertDialog.Builder(getActivity());
				alert.setTitle("스마트케어 서비스 가입 취소");
				alert.setMessage("하늘빛 스마트케어 서비스 가입을 취소하시겠습니까?");
				alert.setPositiveButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						Fragment nextFragment = new SmartcareListFragment();
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.content_frame, nextFragment);
						fragmentTransaction.commit();
					}
				});

				alert.setNegativeButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
				alert.show();
				break;
			case R.id.saveBt:

				// Checks run in order: agreement box, then a non-empty password, then a matching
				// confirmation. Only the first failure shows a toast.
				if(!agreeCheckBox.isChecked()) {
					Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
				} else if(passwordEdit.getText().toString().trim().equals("")) {
					Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
				} else {
					// Both fields are trimmed before comparing, so "abc " and "abc" count as a
					// match; registration continues only after the server accepts the password in
					// onPostExecute.
					if(passwordEdit.getText().toString().trim().equals(passwordConfirmEdit.getText().toString().trim())) {
						HashMap params = new HashMap();
						params.put("", UserSession.getInstance().getMemId());
						params.put("", passwordEdit.getText().toString().trim());
						new  CloudRequestTask(TYPE_CHECK_PASSWORD, params).execute();
					} else {
						Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.addr_bt:
				intent = new Intent(getActivity(), AddressActivity.class);
				// Request code 50000 is matched in onActivityResult, and
				// overridePendingTransition(0, 0) turns off the switch animation.
				startActivityForResult(intent, 50000);
				getActivity().overridePendingTransition(0, 0);
				break;
		}
	}

	/**
	 * Called only from the password-check reply, so the password has already been accepted. It
	 * packs the shared fields, totalPrice and session data into params.
	 */
	public void processRegistration() {
		HashMap params = new HashMap();
		params.put("cloud_idx", cloudIdx);
		params.put("", cloudProduct);
		params.put("type", serviceType);
		params.put("", discountRate);
		params.put("", "" + totalPrice);
		params.put("", UserSession.getInstance().getMainMemName());
		params.put("", UserSession.getInstance().getMainMemTelnum());
		params.put("", UserSession.getInstance().getMainMemId());
		params.put("", "");
		params.put("", "");
		params.put("", "");
		params.put("", UserSession.getInstance().getMemName());
		params.put("", UserSession.getInstance().getMemId());
		params.put("", passwordEdit.getText().toString().trim());
		String temp = "";
		// The first checked radio decides the pay method; if none is checked, as in the mode where
		// onCreateView disables the radios, the value stays empty.
		if(payType1Radio.isChecked()) {
			temp = "";
		} else if(payType2Radio.isChecked()) {
			temp = "";
		} else if(payType3Radio.isChecked()) {
			temp = "";
		}
		params.put("c_pay_way",temp);
			// Uses the same argument test as onCreateView: when it is "1", the server registration
			// runs without payment; otherwise the payment activity runs first and registration
			// waits for its result.
			if(getArguments().getString("").equals("1")) {
			new CloudRequestTask(TYPE_REGISTER, params).execute();
		} else {
			startPayActivity(getArguments().getString("cloud_idx"), cloudProduct, discountRate,serviceType, "" + totalPrice, UserSession.getInstance().getMainMemName(), UserSession.getInstance().getMainMemTelnum(), UserSession.getInstance().getMainMemId(), temp);
		}

	}

	/**
	 * Packs the order into an Intent for PayDemoActivity under request code 1, which
	 * onActivityResult handles.
	 */
	private void startPayActivity(String cloudIdx, String cloudProduct, String discountRate, String serviceType, String totalPrice, String deviceName, String deviceNumber, String userId, String c_pay_type) {
		Intent intent = new Intent();
		intent.putExtra("", "cloud");
		intent.putExtra("cloud_idx", cloudIdx);
		intent.putExtra("", cloudProduct);
		intent.putExtra("", discountRate);

		intent.putExtra("type", serviceType);
		intent.putExtra("", totalPrice);
		intent.putExtra("",deviceName);
		intent.putExtra("m_mem_telnum", deviceNumber);
		intent.putExtra("", userId);
		intent.putExtra("p_type", c_pay_type);
		intent.setClass(getActivity(), PayDemoActivity.class);
		startActivityForResult(intent, 1);

	}


	// 50000: address search result, 1: payment result
	@Override
	public void onActivityResult(int requestCode, int resultCode,
					   Intent data) {
		// The address activity returns "zip,address". For "12345,Main St, 3", arr[0] gives "12345"
		// and the substring after the first comma gives "Main St, 3", keeping any later commas.
		// The three fields are cleared first, so a failed parse leaves them empty.
		if (requestCode == 50000 && data != null) {
			String returnedData = data.getExtras().getString("data");
			zipCodeText.setText("");
			addressText.setText("");
			addressDetailEdit.setText("");
			try {
				String arr[] = returnedData.split(",");
				zipCodeText.setText(arr[0]);
				// With no comma, indexOf returns -1 and the substring starts at 0, so the whole
				// string becomes the address as well as the zip code.
				String addr = returnedData.substring(returnedData.indexOf(",") + 1, returnedData.length());
				addressText.setText(addr);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if(requestCode == 1) {
			FragmentActivity activity = getActivity();
			// Only RESULT_OK with ActivityResult "0000" leads to registration. In that case the
			// payment record id from ActivityResult2 is sent as cr_idx.
			if(resultCode == activity.RESULT_OK) {
				String result = data.getExtras().getString("ActivityResult");
				if(result.equals("0000")) {
					HashMap map = new HashMap();
					map.put("cloud_idx", cloudIdx);
					map.put("", cloudProduct);
					map.put("type", serviceType);
					map.put("", discountRate);
					map.put("", "" + totalPrice);
					map.put("", UserSession.getInstance().getMainMemName());
					map.put("", UserSession.getInstance().getMainMemTelnum());
					map.put("", UserSession.getInstance().getMainMemId());
					map.put("", "");
					map.put("", "");
					map.put("", "");
					// The later put of c_pay_way below replaces this entry, because a HashMap
					// keeps one value per key.
					map.put("c_pay_way","");
					map.put("", UserSession.getInstance().getMemName());
					map.put("", UserSession.getInstance().getMemId());
					map.put("cr_idx", data.getExtras().getString("ActivityResult2"));
					map.put("", passwordEdit.getText().toString().trim());
					String temp = "";
					if(payType1Radio.isChecked()) {
						temp = "";
					} else if(payType2Radio.isChecked()) {
						temp = "";
					} else if(payType3Radio.isChecked()) {
						temp = "";
					}
					map.put("c_pay_way",temp);
					new CloudRequestTask(TYPE_REGISTER, map).execute();
				} else {
					// Any other payment code shows an error dialog and skips registration.
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setTitle("클라우드 서비스 결제 에러");
					alert.setMessage("결과 알수 없음 (취소 또는 오류 발생)");
					alert.setPositiveButton("", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					alert.show();
				}
			} else {
				// A cancelled or failed payment activity is only logged, and no request is sent.
				Log.e("", "come11");
			}
		} else {
			// Other request codes go to the default Fragment handling.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					   Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_cloud_credit, container, false);

		// The arguments Bundle must be set before this fragment is shown, or these reads throw a
		// NullPointerException.
		cloudIdx = getArguments().getString("cloud_idx");
		cloudProduct = getArguments().getString("");
		discountRate = getArguments().getString("");
		serviceType = getArguments().getString("type");

		Log.e("", discountRate);

		((MainHomeActivity)getActivity()).getToolbarTitle().setText("클라우드 서비스");
		memberIdText = (TextView)rootView.findViewById(R.id.m_mem_id);
		passwordEdit = (EditText)rootView.findViewById(R.id.m_mem_pw);
		passwordConfirmEdit = (EditText)rootView.findViewById(R.id.m_mem_pw2);
		
		agreeCheckBox = (CheckBox)rootView.findViewById(R.id.agreeChk);
		
		deviceNameEdit = (EditText)rootView.findViewById(R.id.cl_device_nm);
		nameEdit = (EditText)rootView.findViewById(R.id.m_mem_nm_et);
		phoneEdit = (EditText)rootView.findViewById(R.id.m_mem_telnum_et);
		emailEdit = (EditText)rootView.findViewById(R.id.m_mem_email_et);
		
		zipCodeText = (TextView)rootView.findViewById(R.id.mem_zipcd);
		addressButton = (FButton)rootView.findViewById(R.id.addr_bt);
		
		addressText = (TextView)rootView.findViewById(R.id.mem_addr);
		addressDetailEdit = (EditText)rootView.findViewById(R.id.mem_addr_etc);

		memberIdText.setText(UserSession.getInstance().getMemId());
		saveDayText = (TextView)rootView.findViewById(R.id.sjc_save_day);
		rcTypeText = (TextView)rootView.findViewById(R.id.sjc_rc_type);
		secFrameText = (TextView)rootView.findViewById(R.id.sjc_sec_frame);
		priceText = (TextView)rootView.findViewById(R.id.sjc_price);
		discountStrText = (TextView)rootView.findViewById(R.id.c_dc_str);
		discountValueText = (TextView)rootView.findViewById(R.id.c_dc_val);
		discountPriceText = (TextView)rootView.findViewById(R.id.c_dc_price);

		listButton = (Button)rootView.findViewById(R.id.listBt);
		saveButton = (Button)rootView.findViewById(R.id.saveBt);
		payType1Radio = (RadioButton)rootView.findViewById(R.id.p_type1);
		payType2Radio = (RadioButton)rootView.findViewById(R.id.p_type2);
		payType3Radio = (RadioButton)rootView.findViewById(R.id.p_type3);
		listButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		addressButton.setOnClickListener(this);
		// In the mode that registers without payment, all pay radios are cleared and disabled, so
		// processRegistration sends an empty pay method.
		if(getArguments().getString("").equals("1")) {
			payType1Radio.setChecked(false);
			payType2Radio.setChecked(false);
			payType3Radio.setChecked(false);
			payType1Radio.setEnabled(false);
			payType2Radio.setEnabled(false);
			payType3Radio.setEnabled(false);
		}
		// Each time the view is created, the load request runs again, resetting totalPrice from
		// the server reply.
		HashMap params = new HashMap();
		params.put("", UserSession.getInstance().getMemId());
		params.put("", getArguments().getString(""));
		new  CloudRequestTask(TYPE_LOAD, params).execute();
		return rootView;
	}

	/**
	 * Runs one HTTP request off the UI thread under a modal progress dialog, then updates the
	 * fragment's views on the UI thread according to requestType.
	 */
	private class CloudRequestTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		private String url;
		private String response;
		private HashMap<String, String> params = new HashMap<>();
		CloudRequestTask(int type,HashMap<String, String> params) {
			// Assigned before the switch reads it. The field's "= 0" initializer runs before the
			// constructor body, so it does not overwrite this value. An unknown type leaves url
			// null.
			requestType = type;
			this.params=params;
			switch(requestType) {
				case TYPE_LOAD:
					url=UrlBuilder.aioUrl("");
					break;

				case TYPE_REGISTER:
					url=UrlBuilder.aioUrl("");
					break;
				case TYPE_CHECK_PASSWORD:
					url=UrlBuilder.aioUrl("");
					break;
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			// Not cancelable, so the user waits for onPostExecute, which always dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpClient = new HttpClient();
			// The reply body is kept in response for onPostExecute.
			response = httpClient.request(url, 2, this.params);
			return null;
		}

		int requestType = 0;
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Dismissed before parsing, so the dialog closes even when the reply is malformed.
			progressDialog.dismiss();

			try {
				// Any parse error or missing key is caught below and only printed, leaving the
				// form and totalPrice as they were.
				JSONObject jsonObject = new JSONObject(response);
				AlertDialog.Builder alert;
				switch(requestType) {
					case TYPE_LOAD:
						JSONObject dataObject = jsonObject.getJSONObject("");
						jsonObject.getJSONObject("");
						saveDayText.setText(dataObject.getString("sjc_save_day"));

						rcTypeText.setText(dataObject.getString("").equals("1") ? "" : "");
						secFrameText.setText(dataObject.getString("sjc_sec_frame"));

						// The displayed price adds 10% rounded to the base price: with sjc_price
						// 10000, it shows 10000 + 1000 = 11000.
						priceText.setText("" + (Integer.parseInt(dataObject.getString("sjc_price")) + (int) Math.round(Integer.parseInt(dataObject.getString("sjc_price")) * (double) 0.1)) + "");

						totalPrice = Integer.parseInt(dataObject.getString("sjc_price")) + (int) Math.round(Integer.parseInt(dataObject.getString("sjc_price")) * (double) 0.1);

						// Reduces the surcharged total by the matching rate: 11000 with "30"
						// becomes round(11000 - 3300) = 7700, and with "15" it becomes 9350. For
						// "5" or any other value, totalPrice keeps the surcharged amount.
						if (discountRate.equals("30")) {
							discountStrText.setText("");
							discountValueText.setText("30%");
							totalPrice = (int) Math.round(totalPrice - totalPrice * (double) 0.3);
						} else if (discountRate.equals("20")) {
							discountStrText.setText("");
							discountValueText.setText("20%");
							totalPrice = (int) Math.round(totalPrice - totalPrice * (double) 0.2);
						} else if (discountRate.equals("15")) {
							discountStrText.setText("");
							discountValueText.setText("15%");
							totalPrice = (int) Math.round(totalPrice - totalPrice * (double) 0.15);
						} else if (discountRate.equals("10")) {
							discountStrText.setText("");
							discountValueText.setText("10%");
							totalPrice = (int) Math.round(totalPrice - totalPrice * (double) 0.1);
						} else if (discountRate.equals("5")) {
							discountStrText.setText("");
							discountValueText.setText("0%");
						}

						// Shows the final amount with thousands separators, for example 7700 as
						// "7,700".
						discountPriceText.setText("" + formatPrice(totalPrice) + "");

						break;
					case TYPE_REGISTER:
						// Only result "1" counts as success, and its dialog moves on to
						// CloudAgentFragment; any other result shows nothing.
						if(jsonObject.getString("result").equals("1")) {
							alert = new AlertDialog.Builder(getActivity());
							alert.setTitle("클라우드 서비스 가입");
							alert.setMessage("정상적으로 클라우드 서비스 가입이 완료되었습니다.");
							alert.setPositiveButton("", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									Fragment nextFragment = new CloudAgentFragment();
									FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
									fragmentTransaction.replace(R.id.content_frame, nextFragment);
									fragmentTransaction.commit();
								}
							});
							alert.show();
						}
						break;
					case TYPE_CHECK_PASSWORD:
						// Only result "0" is treated as a wrong password; any other value
						// continues to processRegistration.
						if(jsonObject.getString("result").equals("0")) {
							alert = new AlertDialog.Builder(getActivity());
							alert.setTitle("");
							alert.setMessage("비밀번호를 정확히 입력해주세요.");
							alert.setPositiveButton("", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							});
							alert.show();
						} else {
							processRegistration();
						}
						break;
				}



			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The pattern groups digits in threes and shows no decimals, so 1234567 becomes "1,234,567"
	 * and a negative value keeps its minus sign.
	 */
	public String formatPrice(int price) {
		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###,###");
		return myFormatter.format(price);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> list, View view,
								int position, long id) {
		}
	};

	public void onResume() {
		super.onResume();
	}
}
