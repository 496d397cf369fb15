/*
 * Shows a dialog where the signed-in user types a note and submits it to the server as a clock-out
 * record. Tapping save builds a parameter map from the UserSession singleton and the note, then
 * runs OutInsertTask. The task shows a progress dialog that cannot be cancelled, sends the request
 * in the background, and parses the JSON reply. On success it asks the target fragment to reload
 * and hides this dialog. The close button only hides the dialog, and onPause dismisses it.
 */
package com.synovel.aio.menu.work.employee;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class OutWorkFragment extends DialogFragment implements View.OnClickListener {

	private EditText						bigoEditText;
	private Button							saveButton;
	private ImageView						closeButton;
	/**
	 * Always 0, so OutInsertTask always takes its only case and gets a URL.
	 */
	private final int 						mode = 0;

	@Override
	public void onPause() {
		// Dismissing here means leaving the screen discards the dialog and any note typed into it,
		// instead of keeping it for when the user returns.
		dismiss();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_empl_out, container, false);

		// The no-title feature must be requested before the dialog window shows its content, so
		// this step belongs in onCreateView.
		getDialog()						.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		closeButton				= (ImageView)view.findViewById(R.id.closeBt);
		bigoEditText			= (EditText)view.findViewById(R.id.wk_over_bigo);
		saveButton				= (Button)view.findViewById(R.id.saveBt);

		saveButton				.setOnClickListener(this);
		closeButton				.setOnClickListener(this);

		return view;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Returns early when getDialog() yields null, so the sizing below never dereferences it.
		if (getDialog() == null) return;

		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// Width
		int dialogWidth		= (int) (display.getWidth() * 0.9 /*90%*/);

		// Height
		int dialogHeight	= (int) (display.getHeight() * 0.5);

		// Sizes the window to 90% of the display width and half its height. For example, a
		// 1080x1920 display gives (int)(1080*0.9)=972 by (int)(1920*0.5)=960 pixels.
		getDialog().getWindow()	.setLayout(dialogWidth,dialogHeight);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){

			case R.id.saveBt:

				// Session values are read at tap time. The note is sent even when it is empty,
				// because this branch has no input check.
				HashMap<String,String> param = new HashMap<String,String>();
				param.put("mem_idx"		,UserSession.getInstance().getMainMemIdx());
				param.put("mem_id"		,UserSession.getInstance().getMemId());
				param.put("mem_nm"		,UserSession.getInstance().getMemName());
				param.put("com_idx"		,UserSession.getInstance().getMallIdx());
				param.put("out_bigo"	,bigoEditText.getText().toString());
				param.put("dp_idx"		,UserSession.getInstance().getDpIdx());

				// A new task is built for each tap, because an AsyncTask instance can be executed
				// only once.
				new OutInsertTask(mode,param).execute();
				break;
			case R.id.closeBt:

				// hide keeps the fragment attached, so the typed note survives until onPause
				// dismisses the dialog.
				getDialog().hide();

				break;
		}
	}


	/**
	 * Sends the clock-out request and reports the result. onPreExecute shows progress on the UI
	 * thread, doInBackground makes the request on a worker thread, and onPostExecute runs back on
	 * the UI thread to dismiss progress and parse the reply.
	 */
	private class OutInsertTask extends AsyncTask<Void,Void,Void> {
		private   String						url;
		private   String						response;
		int										mode = 0;
		private   HashMap<String,String>		params = new HashMap<String, String>();
		private   ProgressDialog				progressDialog;

		OutInsertTask(int mode,final HashMap<String,String > params) {
			super();
			this.mode		= mode;
			this.params		= params;

			// url is set only for mode 0. Any other mode leaves it null.
			switch (mode) {
				case 0: // 현장 퇴근
					url				= UrlBuilder.aioUrl("/m/present/out_insert.work");
					break;
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpClient mHttpClient	= new  HttpClient();

			// The reply is kept in a field so that onPostExecute can read it on the UI thread.
			response				= mHttpClient.request(url, 2, params);

			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			super.onPostExecute(unused);
			// Progress is dismissed before parsing, so it closes whether the parse succeeds or
			// throws.
			this.progressDialog		.dismiss();
			try {
				JSONObject json = new JSONObject(response);
				switch (mode) {
					case 0:
						// Only the string "1" counts as success. Any other value shows the failure
						// toast, and a parse error or a missing key is printed and also shows it.
						if (json.getString("result").equals("1")) {
							Toast.makeText(getActivity(),"현장 퇴근 사유서가 정상 저장되었습니다.", Toast.LENGTH_SHORT).show();

							// A null result skips the refresh, but getDialog() is still hidden afterwards.
							EmployeeAttendanceFragment fragment = (EmployeeAttendanceFragment)getTargetFragment();
							if(fragment != null){
								// Calls onResume directly so that the attendance screen runs its
								// resume logic again and reloads.
								fragment.onResume();
							}
							getDialog().hide();

						} else {
							Toast.makeText(getActivity(), "등록에 실패했습니다.", Toast.LENGTH_SHORT).show();
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "등록에 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(getActivity());
			this.progressDialog.setMessage("잠시만 기다려주세요");
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}
	}
}
