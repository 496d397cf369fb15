/*
 * Shows a dialog where the signed-in user requests overtime by choosing start and end times and
 * adding an optional note. Tapping a time field opens a MinuteTimePickerDialog, and its listener
 * writes the chosen time into that field as 12-hour text. Save refuses to proceed while either
 * time is empty. Otherwise it builds parameters from UserSession and the fields and runs
 * LateWantInsertTask, which shows progress, posts in the background and parses the JSON reply. On
 * success it calls the target fragment's onResume and hides the dialog.
 */
package com.synovel.aio.menu.work.employee;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
import android.widget.Toast;

import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.MinuteTimePickerDialog;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class OverWorkFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Both listeners are created in onCreateView and passed to the picker in onClick. Each one
	 * fills exactly one field.
	 */
	private TimePickerDialog.OnTimeSetListener 	startTimeListener;
	private TimePickerDialog.OnTimeSetListener 	endTimeListener;

	private EditText							startTimeEditText;
	private EditText							endTimeEditText;
	private EditText							bigoEditText;
	private Button								saveButton;
	private ImageView							closeButton;
	private final int 							mode = 0;

	@Override
	public void onPause() {
		dismiss();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_empl_over, container, false);

		startTimeListener 		= new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute){

				final String timeSet;
				int hour;
				// Converts 24-hour input to 12-hour text. Hour 13 becomes 1 PM and hour 12 stays
				// 12 PM. Hours 0 through 11 keep their value with AM, so 0 shows as 00 AM.
				if (hourOfDay > 12) {
					timeSet = "PM";
					hour	= hourOfDay - 12;
				} else if (hourOfDay == 12){
					timeSet = "PM";
					hour	= hourOfDay;
				}else {
					timeSet = "AM";
					hour	= hourOfDay;
				}

				// Pads hour and minute to two digits, so 14:05 becomes "02:05 PM".
				String hour_txt = hour < 10 ? "0" + hour : hour + "";
				String minute_txt = minute < 10 ? "0" + minute : minute + "";

				startTimeEditText.setText(hour_txt + ":" + minute_txt + " " + timeSet);
			}
		};

		// Uses the same 12-hour format as the start listener, but writes to the end field.
		endTimeListener			= new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute){

				final String timeSet;
				int hour;
				if (hourOfDay > 12) {
					timeSet = "PM";
					hour	= hourOfDay - 12;
				} else if (hourOfDay == 12){
					timeSet = "PM";
					hour	= hourOfDay;
				}else {
					timeSet = "AM";
					hour	= hourOfDay;
				}

				String hour_txt = hour < 10 ? "0" + hour : hour + "";
				String minute_txt = minute < 10 ? "0" + minute : minute + "";

				endTimeEditText.setText(hour_txt + ":" + minute_txt + " " + timeSet);
			}
		};


		// The no-title feature must be requested before the dialog content is shown.
		getDialog()						.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		closeButton				= (ImageView)view.findViewById(R.id.closeBt);
		startTimeEditText		= (EditText)view.findViewById(R.id.st_tm);
		endTimeEditText			= (EditText)view.findViewById(R.id.ed_tm);
		bigoEditText			= (EditText)view.findViewById(R.id.wk_over_bigo);
		saveButton				= (Button)view.findViewById(R.id.saveBt);

		startTimeEditText		.setOnClickListener(this);
		endTimeEditText			.setOnClickListener(this);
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

		// Sizes the window to 90% of the display width and 50% of its height. For example,
		// 720x1280 gives 648 by 640 pixels.
		getDialog().getWindow()	.setLayout(dialogWidth,dialogHeight);
	}

	@Override
	public void onClick(View view) {

		MinuteTimePickerDialog minuteDlg;

		switch (view.getId()){
			case R.id.saveBt:

				// Checks only that the two fields are not empty. It does not compare their order,
				// and the note may be empty.
				if(startTimeEditText.getText().toString().equals("") || endTimeEditText.getText().toString().equals("")){
					Toast.makeText(getContext(), "연장 시간을 입력해주세요", Toast.LENGTH_SHORT).show();
				} else {
					HashMap<String,String> param = new HashMap<String,String>();
					param.put("mem_idx"		,UserSession.getInstance().getMainMemIdx());
					param.put("mem_id"		,UserSession.getInstance().getMemId());
					// The fields hold the formatted text, such as "02:05 PM", and that text is
					// sent unchanged.
					param.put("st_tm"		,startTimeEditText.getText().toString());
					param.put("ed_tm"		,endTimeEditText.getText().toString());
					param.put("lt_bigo2"	,bigoEditText.getText().toString());
					param.put("rank_idx"	,UserSession.getInstance().getRankIdx());
					param.put("dp_idx"		,UserSession.getInstance().getDpIdx());
					param.put("mem_nm"		,UserSession.getInstance().getMemName());
					param.put("com_idx"		,UserSession.getInstance().getMallIdx());

					new LateWantInsertTask(mode,param).execute();
				}
				break;

			case R.id.st_tm:


				// The values 9, 0 and false are fixed, so the picker does not start from the time
				// already in the field.
				minuteDlg = new MinuteTimePickerDialog(getActivity(),
						startTimeListener, 9, 0, false);

				minuteDlg.show();

				break;
			case R.id.ed_tm:

				minuteDlg = new MinuteTimePickerDialog(getActivity(),
						endTimeListener, 9, 0, false);

				minuteDlg.show();

				break;
			case R.id.closeBt:

				getDialog().hide();

				break;

		}
	}



	/**
	 * Posts the overtime request. The work follows the same three-step AsyncTask order: progress
	 * on the UI thread, the request on a worker thread, then parsing back on the UI thread.
	 */
	private class LateWantInsertTask extends AsyncTask<Void,Void,Void> {
		private   String							url;
		private   String							response;
		int											mode = 0;
		private   HashMap<String,String>			params = new HashMap<String, String>();
		private   ProgressDialog					progressDialog;

		LateWantInsertTask(int mode, final HashMap<String, String> params) {
			super();
			this.mode		= mode;
			this.params		= params;

			// Only mode 0 assigns url, and the fragment always passes 0.
			switch (mode) {
				case 0: // 연장 근무 신청
					url				= UrlBuilder.aioUrl("/m/present/lateWant_insert.work");
					break;
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpClient mHttpClient	= new HttpClient();

			// Stored in a field for onPostExecute, which runs on the UI thread after this method
			// returns.
			response				= mHttpClient.request(url, 2, params);

			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			super.onPostExecute(unused);
			// Progress is closed first, so it goes away on both the success and failure paths.
			this.progressDialog		.dismiss();
			try {
				JSONObject json = new JSONObject(response);
				switch (mode) {
					case 0:
						// Only the string "1" counts as success. A parse error or a missing key is
						// printed and shows the failure toast.
						if (json.getString("result").equals("1")) {
							Toast.makeText(getActivity(),"연장 근무가 정상 신청되었습니다.", Toast.LENGTH_SHORT).show();

							// Runs the target fragment's resume logic again so that it can reload
							// its data.
							getTargetFragment().onResume();



							// Hides the dialog rather than dismissing it. onPause dismisses it
							// later.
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
