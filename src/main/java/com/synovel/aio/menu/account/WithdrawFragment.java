/*
 * Withdrawal screen: it warns that the account and its data cannot be recovered and asks the user
 * to tick an agreement box before a withdrawal request can be sent. On a click with the box
 * ticked, it reads the stored password from the login_l JSON, adds the member id and index from
 * UserSession, and posts them through WithdrawTask. A successful reply clears the back stack,
 * restarts at IntroActivity and removes the stored login. Back presses go to the attendance
 * screen.
 */
package com.synovel.aio.menu.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.IntroActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler
{
	private WithdrawListener listener;
	private CheckBox agreeCheckBox;
	private Button withdrawButton;
	private TextView agreeOneText;
	private TextView agreeTwoText;
	private PrefsStore prefs = null;

	public interface WithdrawListener
	{}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_config_van, container, false);

		prefs = new PrefsStore(getActivity());
		
		agreeCheckBox = (CheckBox) view.findViewById(R.id.is_chk);

		withdrawButton = (Button) view.findViewById(R.id.vanBt);

		agreeOneText = (TextView) view.findViewById(R.id.agree1_txt);
		agreeTwoText = (TextView) view.findViewById(R.id.agree2_txt);

		// The member id is embedded in a red heading built as HTML, and Html.fromHtml turns that
		// markup into styled text for the TextView.
		agreeOneText.setText(Html.fromHtml("<h1><font color='red'>사용하고 계신 계정("+UserSession.getInstance().getMainMemId()+")는 " +
				"서비스를 탈퇴할 경우 등록된 장치 정보와 데이터의 복구가 불가능합니다.</font></h1>"));
		
		agreeTwoText.setText(Html.fromHtml("<font size='14pt'>탈퇴한 계정은 복구가 불가하오니 " +
				"신중하게 선택하시기 바랍니다.</font><p>" +
				
				"<font size='14pt'>탈퇴 후 회원정보 및 개인형 서비스 이용기록은 모두 삭제됩니다.</font><p><p>" +
				
				"<font size='14pt'>회원정보 및 장비정보, CCTV, 근태관리 등 개인형 서비스 이용기록은" +
				" 모두 삭제 되며, 삭제된 데이터는 복구되지 않습니다.</font>"));
		
		withdrawButton.setOnClickListener(this);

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
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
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
		// Back replaces the content frame with a new EmployeeAttendanceFragment without a
		// back-stack entry, so it does not return to settings.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		EmployeeAttendanceFragment endFragment = new EmployeeAttendanceFragment();
		transaction.replace(R.id.content_frame, endFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.vanBt:
				// The request is sent only when the agreement box is ticked. Otherwise a dialog
				// whose single button just dismisses it is shown, and nothing is sent.
				if(agreeCheckBox.isChecked())
				{		
					try
					{
						// If login_l does not parse or has no m_mem_pw, the JSONException is only
						// printed and no request is made.
						JSONObject loginInfoJsonObj = new JSONObject(prefs.getValue("login_l"));
						
						HashMap<String,String> params = new HashMap<String,String>();
						params.put("m_mem_id", UserSession.getInstance().getMainMemId());
						params.put("m_mem_pw", loginInfoJsonObj.getString("m_mem_pw"));
						params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
						new WithdrawTask(params).execute();
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("탈퇴");
					builder.setMessage("탈퇴하실 경우, 동의에 체크해주세요");
					builder.setPositiveButton("확인",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.show();
				}
				break;
		}
	}

	/**
	 * Sends the withdrawal request on a worker thread behind a progress dialog, then acts on the
	 * "result" field of the JSON reply on the main thread.
	 */
	private class WithdrawTask extends AsyncTask<Void, Void, Void>
	{
		private String url = null;
		private HashMap<String, String> params = new HashMap<String, String>();
		private String response;
		private ProgressDialog progressDialog;

		public WithdrawTask(HashMap<String, String> params)
		{
			this.params = params;
			url = UrlBuilder.aioUrl("/m/main/van.work");
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			HttpClient client = new HttpClient();
			// Stored in a field for onPostExecute, which runs on the main thread once this
			// returns.
			response = client.request(url, 2, params);
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			// Unlike the logout dialog, this one keeps the default cancelable setting.
			progressDialog.show();
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
			try
			{
				// A response that does not parse, or has no "result" key, is handled by the
				// catch below. The screen then stays as it is and a failure message is shown.
				JSONObject object = new JSONObject(response);

				// Only a result of "1" counts as success. Any other value just dismisses the
				// dialog and leaves the screen unchanged with no message.
				if (object.getString("result").equals("1"))
				{
					Toast.makeText(getActivity(), "정상 탈퇴처리 되었습니다.", Toast.LENGTH_SHORT).show();

					// Clears the whole back stack and restarts at IntroActivity in a new task; the
					// stored login is removed after the intent is started.
					getActivity().getSupportFragmentManager().popBackStack(null, 1);
					
					Intent intent = new Intent(getActivity(), IntroActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					WithdrawFragment.this.startActivity(intent);
					prefs.remove("login_l");
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(getActivity(), "탈퇴 처리에 실패했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
			}

		}

	}
}
