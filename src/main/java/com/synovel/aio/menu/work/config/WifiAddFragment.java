/*
 * A dialog for registering a Wi-Fi access point, or for editing or deleting one already
 * registered. With arguments it shows the edit layout, filled from wf_idx, wf_nm, wf_ssid, wf_ip
 * and wf_mac. Without arguments it shows the add layout and, when the device is on Wi-Fi, fills in
 * the current SSID, the DHCP server address and the BSSID. Saving checks name and SSID, then posts
 * the fields plus the session's member and company ids through WifiTask. Deleting asks for
 * confirmation first. On a success result the dialog is hidden and SharedDeviceFragment replaces
 * the content frame, which is also what the back key does.
 */
package com.synovel.aio.menu.work.config;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class WifiAddFragment extends DialogFragment implements MainHomeActivity.BackPressHandler, View.OnClickListener
{
	private ProgressDialog progressDialog;

	/**
	 * getNetworkType returns one of these values, and both network switches branch on them.
	 */
	public final String NETWORK_WIFI = "WIFI";
	public final String NETWORK_MOBILE = "MOBILE";
	public final String NETWORK_NONE = "NONE";

	private WifiCallback callback;

	private ScalableLayout editLayout;
	private ScalableLayout addLayout;

	private EditText nameText, ssidText, ipText, macText;
	private Button resetButton, saveButton, saveButton2, deleteButton;
	private ImageView closeButton;

	/**
	 * Empty means a new entry. In edit mode it holds the wf_idx argument, which is then sent with
	 * save and delete.
	 */
	private String wifiIdx = "";

	private final int MODE_INSERT = 0;
	private final int MODE_DELETE = 1;

	@Override
	public void onPause()
	{
		// The dialog is dismissed whenever the fragment pauses, so it does not outlive leaving the
		// screen.
		dismiss();

		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_wifi_add, container, false);

		// The no-title feature has to be requested before the dialog's content is set, which
		// DialogFragment does after onCreateView returns.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		nameText = (EditText) view.findViewById(R.id.wf_nm);
		ssidText = (EditText) view.findViewById(R.id.wf_ssid);
		ipText = (EditText) view.findViewById(R.id.wf_ip);
		macText = (EditText) view.findViewById(R.id.wf_mac);
		closeButton = (ImageView) view.findViewById(R.id.closeBt);
		closeButton.setOnClickListener(this);

		addLayout = (ScalableLayout) view.findViewById(R.id.sc1);
		editLayout = (ScalableLayout) view.findViewById(R.id.sc2);
		saveButton2 = (Button) view.findViewById(R.id.saveBt2);
		deleteButton = (Button) view.findViewById(R.id.delBt);
		resetButton = ((Button) view.findViewById(R.id.reBt));
		saveButton = ((Button) view.findViewById(R.id.saveBt));
		resetButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		saveButton2.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		Bundle data = getArguments();

		// Edit mode is chosen by whether any arguments exist, not by whether wf_idx is among them.
		if (data != null)
		{
			addLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);

			wifiIdx = data.getString("wf_idx");

			nameText.setText(data.getString("wf_nm"));
			ssidText.setText(data.getString("wf_ssid"));
			ipText.setText(data.getString("wf_ip"));
			macText.setText(data.getString("wf_mac"));
		}
		else
		{
			addLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);

			switch (getNetworkType(getActivity()))
			{
				case NETWORK_WIFI:
					WifiManager wifiMgr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

					String ssid = wifiInfo.getSSID().toString();
					// Concatenating with an empty string turns a null BSSID into the text "null"
					// instead of throwing. Quotes are then stripped from the SSID.
					String mac = wifiInfo.getBSSID() + "";
					ssid = ssid.replaceAll("\"", "");

					DhcpInfo dhcp = wifiMgr.getDhcpInfo();
					int intAddr = dhcp.serverAddress;
					// serverAddress holds the first octet in its low byte, so the bytes are read
					// from low to high. For example, 0x0101A8C0 gives 192.168.1.1.
					String ip = String.format("%d.%d.%d.%d", (intAddr & 0xff), (intAddr >> 8 & 0xff), (intAddr >> 16 & 0xff), (intAddr >> 24 & 0xff));

					ssidText.setText(ssid);
					ipText.setText(ip);
					macText.setText(mac);

					break;

				case NETWORK_MOBILE:
				case NETWORK_NONE:
					// On mobile data or with no connection, the fields stay empty and the user is
					// asked to connect to the router and search again.
					Toast.makeText(getActivity(), "등록하실 공유기에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();

					break;
			}
		}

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
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Called from the reset button. It repeats the add-mode lookup from onCreateView, but behind a
	 * progress dialog.
	 */
	public void checkConnection()
	{
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("접속된 공유기 정보를 확인중입니다.");
		progressDialog.setCancelable(false);
		progressDialog.show();

		switch (getNetworkType(getActivity()))
		{
			case NETWORK_WIFI:
				WifiManager wifiMgr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

				String ssid = wifiInfo.getSSID().toString();
				String mac = wifiInfo.getBSSID() + "";
				ssid = ssid.replaceAll("\"", "");

				DhcpInfo dhcp = wifiMgr.getDhcpInfo();
				int intAddr = dhcp.serverAddress;
				String ip = String.format("%d.%d.%d.%d", (intAddr & 0xff), (intAddr >> 8 & 0xff), (intAddr >> 16 & 0xff), (intAddr >> 24 & 0xff));

				ssidText.setText(ssid);
				ipText.setText(ip);
				macText.setText(mac);

				// On Wi-Fi the fields are already set, and the 3000 ms delay only keeps the
				// progress dialog on screen before it is dismissed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						progressDialog.dismiss();
					}
				}, 3000);

				break;

			case NETWORK_MOBILE:
			case NETWORK_NONE:
				Toast.makeText(getActivity(), "등록하실 공유기에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();

				progressDialog.dismiss();

				break;
		}
	}

	public String getNetworkType(Context context)
	{
		// Returns NONE when there is no active network, or when the active one is neither Wi-Fi
		// nor mobile.
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mWifi = cManager.getActiveNetworkInfo();

		if (mWifi != null)
		{
			if (mWifi.getType() == ConnectivityManager.TYPE_WIFI)
			{
				return NETWORK_WIFI;
			}
			else if (mWifi.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				return NETWORK_MOBILE;
			}
		}

		return NETWORK_NONE;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		callback = null;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// getDialog is null when this fragment is embedded rather than shown as a dialog, so
		// sizing is skipped.
		if (getDialog() == null)
		{
			return;
		}


		android.view.Display display = ((android.view.WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// For example, a 1080x1920 display gives a 972x1344 dialog.
		int width = (int) (display.getWidth() * 0.9); //Display 사이즈의 90%
		int height = (int) (display.getHeight() * 0.7);  //Display 사이즈의 70%
		this.getDialog().getWindow().setLayout(width, height);
	}

	@Override
	public void handleBack()
	{
		SharedDeviceFragment frag = new SharedDeviceFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, frag);
		transaction.commit();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.reBt:
				checkConnection();
				break;
			case R.id.closeBt:
				// hide only takes the window off screen and does not dismiss the fragment.
				getDialog().hide();
				break;
			case R.id.delBt:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("정말 삭제하시겠습니까?")
						.setCancelable(false)
						.setPositiveButton("네", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								HashMap<String, String> params = new HashMap<>();
								params.put("wf_idx", wifiIdx);

								new WifiTask(MODE_DELETE, params).execute();
							}
						})
						.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.setTitle("삭제");
				alert.show();
				break;
			case R.id.saveBt2:
			case R.id.saveBt:
				// Name and SSID are required, while IP and MAC may be empty. Checking stops at the
				// first missing field with one toast.
				if (nameText.getText().toString().equals(""))
				{
					Toast.makeText(getActivity(), "별칭을 입력해주세요.", Toast.LENGTH_SHORT).show();
				}
				else if (ssidText.getText().toString().equals(""))
				{
					Toast.makeText(getActivity(), "SSID를 입력해주세요.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					HashMap<String, String> params = new HashMap<>();
					params.put("wf_nm", nameText.getText().toString());
					params.put("wf_ssid", ssidText.getText().toString());
					params.put("wf_ip", ipText.getText().toString());
					params.put("wf_mac", macText.getText().toString());
					params.put("reg_id", UserSession.getInstance().getMainMemId());
					params.put("com_idx", UserSession.getInstance().getMallIdx());

					// New and edited entries both go out as MODE_INSERT. They differ only in
					// whether wf_idx is present.
					if ( ! wifiIdx.equals(""))
					{
						params.put("wf_idx", wifiIdx);
					}

					new WifiTask(MODE_INSERT, params).execute();
				}
				break;
		}
	}

	public interface WifiCallback
	{
	}

	private class WifiTask extends AsyncTask<Void, Void, Void> {
		private String url = "";
		private ProgressDialog progressDialog;
		private String result;
		private HashMap<String, String> params = new HashMap<>();
		private int mode = 0;

		WifiTask(int mode, HashMap<String, String> params)
		{
			this.params = params;
			this.mode = mode;

			switch (this.mode)
			{
				case MODE_INSERT:
					this.url = UrlBuilder.aioUrl("/m/config/wifi_insert.work");
					break;

				case MODE_DELETE:
					this.url = UrlBuilder.aioUrl("/m/config/wifi_delete.work");
					break;
			}
		}

		@Override
		protected Void doInBackground(Void... voids)
		{
			this.result = new HttpClient().post(this.url, 2, this.params);

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);

			// onPreExecute normally sets the dialog, and the null check keeps a missing one from
			// throwing before the reply is read.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}

			try
			{
				JSONObject ret = new JSONObject(this.result);

				switch (mode)
				{
					case MODE_INSERT:
						// The inner try keeps a failure in the navigation steps from reaching the
						// outer catch, which would show a save-failure toast right after the
						// success toast.
						if (ret.getString("result").equals("1"))
						{
							try
							{
								Toast.makeText(getActivity(), "정상적으로 저장되었습니다.", Toast.LENGTH_SHORT).show();

								// The dialog is hidden, then a fresh SharedDeviceFragment with
								// empty arguments takes over the content frame.
								getDialog().hide();

								Bundle args = new Bundle();
								SharedDeviceFragment frag = new SharedDeviceFragment();
								frag.setArguments(args);
								FragmentTransaction transaction = getFragmentManager().beginTransaction();
								transaction.replace(R.id.content_frame, frag);
								transaction.commit();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							Toast.makeText(getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
						}

						break;

					case MODE_DELETE:
						if (ret.getString("result").equals("1"))
						{
							Toast.makeText(getActivity(), "정상 삭제되었습니다.", Toast.LENGTH_SHORT).show();

							getDialog().hide();

							Bundle args = new Bundle();
							SharedDeviceFragment frag = new SharedDeviceFragment();
							frag.setArguments(args);
							FragmentTransaction transaction = getFragmentManager().beginTransaction();
							transaction.replace(R.id.content_frame, frag);
							transaction.commit();
						}
						else
						{
							Toast.makeText(getActivity(), "삭제가 실패했습니다.", Toast.LENGTH_SHORT).show();
						}

						break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();

				// getActivity returns null once the fragment is detached, and in that case the
				// failure toast is skipped.
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), mode == MODE_DELETE ? "삭제가 실패했습니다." : "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// This assigns the task's own progressDialog field, which shadows the fragment's field
			// that checkConnection uses.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
