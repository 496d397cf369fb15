/*
 * Main account settings screen: it shows the member id with its middle digits masked and offers
 * logout, push settings and account withdrawal. Push settings and withdrawal replace the shared
 * content frame, while logout either posts to the server through LogoutTask or clears local state
 * at once. Both logout paths also drop an OAuthLogin session when the stored login marks one, and
 * both end by clearing the back stack and restarting at IntroActivity. Back presses reach
 * handleBack, which exits the app only on a second press within two seconds.
 */
package com.synovel.aio.menu.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.IntroActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.nhn.android.naverlogin.OAuthLogin;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler
{
	private SettingsListener listener;
	private ImageView logoutView;
	private ScalableLayout pushLayout;
	private ScalableLayout vanLayout;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. It is 0 from the
	 * constructor, so the first press always gives a huge gap and shows the hint.
	 */
	private long lastBackPressTime;
	private PrefsStore prefs = null;

	private final int menuType = 0;
	private TextView memberIdText;
	private TextView currentVersionText;
	private static OAuthLogin naverLogin;
	private TextView versionText;

	public interface SettingsListener
	{}

	public SettingsFragment()
	{
		lastBackPressTime = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_config, container, false);
		prefs = new PrefsStore(getActivity());

		versionText = (TextView) view.findViewById(R.id.ver);
		currentVersionText = (TextView) view.findViewById(R.id.ver_current);
		versionText.setText("현재 앱 버전 1.1.7 (18)");

		logoutView = (ImageView) view.findViewById(R.id.sl_logout);
		pushLayout = (ScalableLayout) view.findViewById(R.id.sl_push);
		vanLayout = (ScalableLayout) view.findViewById(R.id.sl_van);

		logoutView.setOnClickListener(this);
		pushLayout.setOnClickListener(this);
		vanLayout.setOnClickListener(this);

		memberIdText = (TextView) view.findViewById(R.id.m_mem_id_txt);

		// mask the middle digits of the member's phone number
		if (UserSession.getInstance().getMainMemId().length() == 11)
		{
			// An 11-character id such as 01012345678 shows as "82 010 - **** - 5678", with
			// characters 3 to 6 hidden.
			memberIdText.setText("82 " + UserSession.getInstance().getMainMemId().substring(0, 3) + " - **** - " + UserSession.getInstance().getMainMemId().substring(7, 11));
		}
		else if (UserSession.getInstance().getMainMemId().length() == 10)
		{
			// A 10-character id such as 0101234567 shows as "82 010 - **** - 4567"; any other
			// length is shown in full after the prefix.
			memberIdText.setText("82 " + UserSession.getInstance().getMainMemId().substring(0, 3) + " - **** - " + UserSession.getInstance().getMainMemId().substring(6, 10));
		}
		else
			memberIdText.setText("82 " + UserSession.getInstance().getMainMemId());

		return view;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		MainHomeActivity mainActivity = (MainHomeActivity) context;
		mainActivity.setBackPressHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		this.listener = null;
	}

	@Override
	public void handleBack()
	{
		// For example, presses at 10000 ms and 11500 ms give a gap of 1500, which is at most 2000,
		// so the second press exits. A gap of 2500 shows the hint again and restarts the timing.
		long gapTime = System.currentTimeMillis() - lastBackPressTime;

		// a second press within two seconds closes the app
		if (gapTime > 1000 * 2)
		{
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(getActivity(), "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
		}
		else if (gapTime <= 1000 * 2)
		{
			// Moving the task back, finishing the activity and then killing this process ends the
			// app outright instead of returning to an earlier screen.
			getActivity().moveTaskToBack(true);
			getActivity().finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onClick(View v)
	{
		Fragment fragment = null;

		switch (v.getId())
		{
			case R.id.sl_logout:
				// With a main member index, the logout goes through the server, and LogoutTask
				// clears local state once it responds. Without one, local state is cleared right
				// here.
				if (UserSession.getInstance().getMainMemIdx() != null)
				{
					// the server logout runs whether or not the Naver logout succeeds
					try
					{
						// login_l holds the stored login as a JSON string. If it does not parse or
						// lacks join_type, the JSONException skips the OAuth logout, but the
						// finally block still sends the server request.
						JSONObject json = new JSONObject(prefs.getValue("login_l"));
						
						if (json.getString("join_type").equals("1"))	// Naver Login
						{
							// join_type "1" marks an OAuth login, so its session and token are
							// dropped through OAuthLogin as well.
							naverLogin = OAuthLogin.getInstance();
							naverLogin.logout(getActivity());
							naverLogin.logoutAndDeleteToken(getActivity());
						}
					}
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
					finally
					{
						HashMap<String,String> reqParams = new HashMap<String,String>();
						reqParams.put("mem_idx", UserSession.getInstance().getMainMemIdx());
						reqParams.put("reg_tp", "0");
						new LogoutTask(0, reqParams).execute();
					}
				}
				else
				{
					try
					{
						JSONObject json = new JSONObject(prefs.getValue("login_l"));
						if (json.getString("join_type").equals("1"))	// Naver Login
						{
							naverLogin = OAuthLogin.getInstance();
							naverLogin.logout(getActivity());
							naverLogin.logoutAndDeleteToken(getActivity());
						}
						json.remove("m_mem_idx");
						json.remove("m_mem_id");
						json.remove("mem_idx");
						json.remove("mem_id");
						json.remove("mem_nm");
						json.remove("com_idx");
						json.remove("dp_idx");
						
						// The saved login is dropped by removing the login_l key itself from the
						// store.
						prefs.remove("login_l");
							
						// popBackStack with a null name and flag 1 (POP_BACK_STACK_INCLUSIVE) pops
						// every entry. The intent flags then start IntroActivity as a fresh task
						// that replaces the current one.
						getActivity().getSupportFragmentManager().popBackStack(null, 1);
						
						Intent intent = new Intent(getActivity(), IntroActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				// Logout returns here, so it never reaches the fragment swap below.
				return;
				
			case R.id.sl_push:
				fragment = new PushSettingsFragment();
				break;
			case R.id.sl_van:
				fragment = new WithdrawFragment(); 
				break;
			default:
				return;
		}

		// Push settings and withdrawal replace the content frame without a back-stack entry; their
		// own handleBack later swaps in another fragment.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, fragment);
		transaction.commit();
	}

	/**
	 * Posts the logout request off the main thread behind a blocking progress dialog. Back on the
	 * main thread, it clears the session and the stored login and restarts at IntroActivity.
	 */
	private class LogoutTask extends AsyncTask<Void, Void, Void>
	{
		private String url;
		private HashMap<String, String> params = new HashMap<String, String>();
		int mode = 0;
		private String response;
		private ProgressDialog progressDialog;

		LogoutTask(int mode, HashMap<String, String> params)
		{
			this.mode = mode;
			this.params = params;
			// Only mode 0 sets url; any other mode leaves it null.
			switch (mode)
			{
				case 0: // logout
					url = UrlBuilder.aioUrl("/m/config/logout.work");
					break;
			}
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			HttpClient client = new HttpClient();
			// The response is kept in a field so that onPostExecute, which runs on the main thread
			// after this returns, can parse it.
			response = client.request(url, 2, params);
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			// Not cancelable, so the dialog stays until the request finishes.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();

			try
			{
				// The response only has to parse as JSON. A null or non-JSON response throws here
				// and falls to the outer catch, which shows the failure toast and clears nothing.
				JSONObject object = new JSONObject(response);

				switch (mode)
				{
					case 0:
						try
						{
							JSONObject json = new JSONObject(prefs.getValue("login_l"));
							
							if (json.getString("join_type").equals("1"))	// Naver Login
							{
								naverLogin = OAuthLogin.getInstance();
								naverLogin.logout(getActivity());
								naverLogin.logoutAndDeleteToken(getActivity());
							}

							// The in-memory session is cleared before navigation, so it is already
							// empty when IntroActivity is started.
							UserSession.getInstance().clear();
							
							json.remove("mem_id");
							json.remove("mem_pw");
							json.remove("mem_nm");
							json.remove("mem_idx");
							json.remove("com_idx");
							json.remove("dp_idx");
							json.remove("use_bc");
							
							json.remove("m_mem_id");
							json.remove("m_mem_pw");
							json.remove("m_mem_nm");
							json.remove("m_mem_idx");
							json.remove("m_mem_email");
							json.remove("m_mem_nm");
							json.remove("m_mem_telnum");
							json.remove("serv_idx");
							json.remove("join_type");
							json.remove("com_nm");
							
							getActivity().getSupportFragmentManager().popBackStack(null, 1);
							Intent intent = new Intent(getActivity(), IntroActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							SettingsFragment.this.startActivity(intent);
							prefs.remove("login_l");
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						
						return;
				}

			}

			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(getActivity(), "로그아웃에 실패했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
