/*
 * Lists the company's routers. onCreateView sets the company name, binds an empty list to a
 * WifiAdapter and starts WifiLoader, whose reply fills items and wifiIdxs in step. A row tap packs
 * that router's idx, name, SSID, IP and MAC into arguments for a WifiAddFragment dialog, while the
 * options-menu "+" shows one with no arguments. onAttach makes this fragment the activity's back
 * handler.
 */
package com.synovel.aio.menu.work.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.WifiAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.model.WifiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 공유기 관리: lists the company's registered routers. Tapping a row opens WifiAddFragment with that
 * router's values, and "+" opens it empty. Back puts EmployeeAttendanceFragment into content_frame.
 */
public class SharedDeviceFragment extends Fragment implements MainHomeActivity.BackPressHandler
{
	private ListView listView;
	/**
	 * Backing list shared with the adapter; only WifiLoader adds rows to it.
	 */
	private List<WifiItem> items;
	/** wf_idx of each row, in the order of items (WifiItem has no field for it). */
	private List<String> wifiIdxs;
	private WifiAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_wifi, container, false);

		((TextView) view.findViewById(R.id.com_nm)).setText(UserSession.getInstance().getMallName());
		listView = (ListView) view.findViewById(R.id.wifiListview);

		// Both lists are created anew in each onCreateView, so coming back to this screen loads
		// from the server again instead of adding to old rows.
		items = new ArrayList<WifiItem>();
		wifiIdxs = new ArrayList<String>();
		adapter = new WifiAdapter(getActivity(), items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Bundle arguments = new Bundle();
				// Both lists are read at the same position, which holds because WifiLoader always
				// adds to them in pairs.
				arguments.putString("wf_idx", wifiIdxs.get(position));
				arguments.putString("wf_nm", items.get(position).getName());
				arguments.putString("wf_ssid", items.get(position).getSsid());
				arguments.putString("wf_ip", items.get(position).getIpAddress());
				arguments.putString("wf_mac", items.get(position).getBssid());

				WifiAddFragment details = new WifiAddFragment();
				details.setArguments(arguments);
				// Shown as a dialog over this list rather than replacing content_frame.
				details.show(getFragmentManager(), "show");
			}
		});

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("com_idx", UserSession.getInstance().getMallIdx());
		new WifiLoader(map).execute();

		return view;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		((MainHomeActivity) context).setBackPressHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu is not invoked and the "+" item
		// never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_plus)
		{
			new WifiAddFragment().show(getFragmentManager(), "show");
			return true;
		}
		// Any other menu item is passed on to the default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void handleBack()
	{
		// The back key leads to the attendance screen instead of popping a back stack.
		EmployeeAttendanceFragment frag = new EmployeeAttendanceFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, frag);
		transaction.commit();
	}

	private class WifiLoader extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String result;
		private HashMap<String, String> params;

		WifiLoader(HashMap<String, String> params)
		{
			this.params = params;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids)
		{
			// Posts the company idx to wifi_list.work and keeps the JSON reply in result for
			// onPostExecute.
			this.result = new HttpClient().post(UrlBuilder.aioUrl("/m/config/wifi_list.work"), 2, this.params);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			progressDialog.dismiss();

			try
			{
				// A null or malformed reply, or a missing wfList, throws before any row is added.
				JSONArray wfList = new JSONObject(this.result).getJSONArray("wfList");

				for (int i = 0; i < wfList.length(); i++)
				{
					// A row missing any of the five keys throws in the middle of the loop; rows
					// added before it stay in the lists, but notifyDataSetChanged is skipped.
					JSONObject data = wfList.getJSONObject(i);

					WifiItem item = new WifiItem();
					item.setName(data.getString("wf_nm"));
					item.setSsid(data.getString("wf_ssid"));
					item.setBssid(data.getString("wf_mac"));
					item.setIpAddress(data.getString("wf_ip"));

					items.add(item);
					wifiIdxs.add(data.getString("wf_idx"));
				}

				adapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// The toast uses the progress dialog's context, which is the activity the dialog
				// was created with.
				Toast.makeText(progressDialog.getContext(), "공유기 목록을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
