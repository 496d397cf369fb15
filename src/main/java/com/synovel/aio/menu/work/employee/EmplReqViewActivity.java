/*
 * Shows one employee's work request in a dialog-sized window and lets the viewer act on it.
 * onCreate reads every displayed value from the launching intent (seven weekday flags with start
 * and end times, requester name, wanted date, remark, hold reason, use_yn and want_status). It
 * uses those values and the session member type to choose which button panel to show. In onClick,
 * each button either closes the screen or builds a parameter map and runs StatusUpdateTask, which
 * posts the map to one status-update endpoint behind a blocking progress dialog. On a result code
 * of "1" the task returns RESULT_OK with that code to the caller and finishes.
 */
package com.synovel.aio.menu.work.employee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.R;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class EmplReqViewActivity extends Activity implements View.OnClickListener{
	private ScalableLayout rejectBigoLayout;
	private LinearLayout rejectLayout, pendingLayout, approvedLayout, resultLayout;
	private LinearLayout cancelLayout;
	private ImageView closeIcon;
	private TextView titleView, wantDateView, statusView, bigoView, rejectBigoView;
	private TextView startTime0, endTime0, startTime1, endTime1, startTime2, endTime2, startTime3, endTime3, startTime4, endTime4, startTime5, endTime5, startTime6, endTime6;
	private CheckBox dayCheck0, dayCheck1, dayCheck2, dayCheck3, dayCheck4, dayCheck5, dayCheck6;
	private Button closeButton, rejectButton, cancelButton, approveButton, holdButton, saveButton, closeButton2, closeButton3, reButton3,	closeButton4;

	/**
	 * The four action codes are told apart only in the task constructor's switch, where all four
	 * select the same URL; the status actually written is the p_want_status value placed in each
	 * parameter map.
	 */
	private final int ACTION_REJECT = 0;
	private final int ACTION_APPROVE = 1;
	private final int ACTION_HOLD = 2;
	private final int ACTION_CANCEL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_empl_req_view);
		
		 Context context = getApplicationContext();
	        
	        //호출된 액티비티 화면을 지정한다. 화면 가로,세로길이 지정 
	        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	 
	        // The window is 95% of display width by 80% of display height. For example, a
	        // 1080x1920 display gives a 1026x1536 window.
	        int width = (int) (display.getWidth() * 0.95); // Display 사이즈의 95%
	        int height =(int)(display.getHeight() * 0.8);  // Display 사이즈의 80%
	        
	        getWindow().getAttributes().width =  width;
	        getWindow().getAttributes().height = height;
	        // A touch outside the shrunken window closes the activity, with no result set.
	        this.setFinishOnTouchOutside(true);

		closeIcon = (ImageView) findViewById(R.id.close);
		closeIcon.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.req_title);
		wantDateView = (TextView) findViewById(R.id.want_dt);
		statusView = (TextView) findViewById(R.id.want_status);
		bigoView = (TextView) findViewById(R.id.want_bigo);

		rejectBigoLayout = (ScalableLayout) findViewById(R.id.want_r_bigo_sc);
		rejectBigoView = (TextView) findViewById(R.id.want_r_bigo);

		rejectLayout = (LinearLayout) findViewById(R.id.vac_self_close_re);

		dayCheck0 = (CheckBox)findViewById(R.id.wk_tm_day0);
		dayCheck1 = (CheckBox)findViewById(R.id.wk_tm_day1);
		dayCheck2 = (CheckBox)findViewById(R.id.wk_tm_day2);
		dayCheck3 = (CheckBox)findViewById(R.id.wk_tm_day3);
		dayCheck4 = (CheckBox)findViewById(R.id.wk_tm_day4);
		dayCheck5 = (CheckBox)findViewById(R.id.wk_tm_day5);
		dayCheck6 = (CheckBox)findViewById(R.id.wk_tm_day6);

		// The day checkboxes only display the request and cannot be toggled by the user.
		dayCheck0.setClickable(false);
		dayCheck1.setClickable(false);
		dayCheck2.setClickable(false);
		dayCheck3.setClickable(false);
		dayCheck4.setClickable(false);
		dayCheck5.setClickable(false);
		dayCheck6.setClickable(false);

		startTime0 = (TextView) findViewById(R.id.st_tm0);
		endTime0 = (TextView) findViewById(R.id.ed_tm0);
		startTime1 = (TextView) findViewById(R.id.st_tm1);
		endTime1 = (TextView) findViewById(R.id.ed_tm1);
		startTime2 = (TextView) findViewById(R.id.st_tm2);
		endTime2 = (TextView) findViewById(R.id.ed_tm2);
		startTime3 = (TextView) findViewById(R.id.st_tm3);
		endTime3 = (TextView) findViewById(R.id.ed_tm3);
		startTime4 = (TextView) findViewById(R.id.st_tm4);
		endTime4 = (TextView) findViewById(R.id.ed_tm4);
		startTime5 = (TextView) findViewById(R.id.st_tm5);
		endTime5 = (TextView) findViewById(R.id.ed_tm5);
		startTime6 = (TextView) findViewById(R.id.st_tm6);
		endTime6 = (TextView) findViewById(R.id.ed_tm6);

		// A day is checked only when its extra equals its own index as text, e.g. wk_tm_day3 must
		// be "3". Any other value leaves the box unchecked. These extras must be present, because
		// equals is called on them directly.
		if(getIntent().getStringExtra("wk_tm_day1").equals("1")){
			dayCheck1.setChecked(true);
		}

		if(getIntent().getStringExtra("wk_tm_day2").equals("2")){
			dayCheck2.setChecked(true);
		}

		if(getIntent().getStringExtra("wk_tm_day3").equals("3")){
			dayCheck3.setChecked(true);
		}

		if(getIntent().getStringExtra("wk_tm_day4").equals("4")){
			dayCheck4.setChecked(true);
		}

		if(getIntent().getStringExtra("wk_tm_day5").equals("5")){
			dayCheck5.setChecked(true);
		}
		
		if(getIntent().getStringExtra("wk_tm_day6").equals("6")){
			dayCheck6.setChecked(true);
		}

		if(getIntent().getStringExtra("wk_tm_day0").equals("0")){
			dayCheck0.setChecked(true);
		}

		// Times are shown exactly as passed, including for days whose checkbox stays unchecked.
		startTime1.setText(getIntent().getStringExtra("st_tm1"));
		endTime1.setText(getIntent().getStringExtra("ed_tm1"));

		startTime2.setText(getIntent().getStringExtra("st_tm2"));
		endTime2.setText(getIntent().getStringExtra("ed_tm2"));

		startTime3.setText(getIntent().getStringExtra("st_tm3"));
		endTime3.setText(getIntent().getStringExtra("ed_tm3"));

		startTime4.setText(getIntent().getStringExtra("st_tm4"));
		endTime4.setText(getIntent().getStringExtra("ed_tm4"));

		startTime5.setText(getIntent().getStringExtra("st_tm5"));
		endTime5.setText(getIntent().getStringExtra("ed_tm5"));

		startTime6.setText(getIntent().getStringExtra("st_tm6"));
		endTime6.setText(getIntent().getStringExtra("ed_tm6"));

		startTime0.setText(getIntent().getStringExtra("st_tm0"));
		endTime0.setText(getIntent().getStringExtra("ed_tm0"));

		reButton3 = (Button) findViewById(R.id.reBt3);
		closeButton4 = (Button) findViewById(R.id.closeBt4);

		rejectButton = (Button) findViewById(R.id.rejectBt);
		saveButton = (Button) findViewById(R.id.saveBt);
		rejectButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		approveButton = (Button) findViewById(R.id.sucBt);
		holdButton = (Button) findViewById(R.id.reBt);
		closeButton = (Button) findViewById(R.id.closeBt);
		cancelButton = (Button) findViewById(R.id.reBt2);
		closeButton2 = (Button) findViewById(R.id.closeBt2);
		closeButton3 = (Button) findViewById(R.id.closeBt3);

		pendingLayout = (LinearLayout) findViewById(R.id.vac_self);
		cancelLayout = (LinearLayout) findViewById(R.id.vac_self_close);
		approvedLayout = (LinearLayout) findViewById(R.id.vac_res2); // 승인 상태
		resultLayout = (LinearLayout) findViewById(R.id.vac_res); // 현재 신청중 상태
		
		titleView.setText(getIntent().getStringExtra("mem_nm") +  "님 근무신청 내역");
		

		wantDateView.setText(getIntent().getStringExtra("want_st_dt"));

		// Every panel is hidden first. Each branch below then shows at most one of these five, and
		// shows none for a want_status it does not list.
		pendingLayout.setVisibility(View.GONE);
		rejectLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
		approvedLayout.setVisibility(View.GONE);

		// A use_yn of "N" overrides want_status, so such a request only ever gets the cancelled
		// panel.
		if(getIntent().getStringExtra("use_yn").equals("N")){
			cancelLayout.setVisibility(View.VISIBLE);
		}else {
			// Member type "2" gets the pending panel with approve, hold and cancel buttons for
			// status "N". Other member types only get result panels.
			if(UserSession.getInstance().getMemType().equals("2")){
				if(getIntent().getStringExtra("want_status").equals("Y")) {
					cancelLayout.setVisibility(View.VISIBLE);
				}else if(getIntent().getStringExtra("want_status").equals("R")){
					rejectBigoLayout.setVisibility(View.VISIBLE);
					// The literal text "null" coming from the caller is shown as an empty hold
					// reason.
					rejectBigoView.setText(getIntent().getStringExtra("want_r_bigo").equals("null")? "": getIntent().getStringExtra("want_r_bigo"));
					rejectLayout.setVisibility(View.VISIBLE);
				}else if(getIntent().getStringExtra("want_status").equals("N")){
					pendingLayout.setVisibility(View.VISIBLE);
				}else if(getIntent().getStringExtra("want_status").equals("C")) {
					cancelLayout.setVisibility(View.VISIBLE);
				}
			}else {
				if(getIntent().getStringExtra("want_status").equals("C")){
					cancelLayout.setVisibility(View.VISIBLE);
				}else if(getIntent().getStringExtra("want_status").equals("Y")){
					approvedLayout.setVisibility(View.VISIBLE);
				}else if(getIntent().getStringExtra("want_status").equals("N")){
					resultLayout.setVisibility(View.VISIBLE);
				}else if(getIntent().getStringExtra("want_status").equals("R")){
					// For other member types a held request shows the reason area together with
					// the cancelled panel.
					rejectBigoLayout.setVisibility(View.VISIBLE);
					cancelLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		// Maps state to a label: N awaiting approval, R on hold, Y approved, C approval cancelled.
		// An unlisted status leaves the label as laid out.
		if (getIntent().getStringExtra("use_yn").equals("N")) {
			statusView.setText("신청 취소");
		}else{
			if (getIntent().getStringExtra("want_status").equals("N")) {
				statusView.setText("승인 대기중");
			} else if (getIntent().getStringExtra("want_status").equals("R")) {
				statusView.setText("보류");
			} else if(getIntent().getStringExtra("want_status").equals("Y")){
				statusView.setText("승인");
			} else if(getIntent().getStringExtra("want_status").equals("C")){
				statusView.setText("승인 취소");
			}
		}

		// These listeners are registered after the panel choice, but clicks on hidden panels'
		// buttons cannot occur since the views are GONE.
		reButton3.setOnClickListener(this);
		closeButton4.setOnClickListener(this);
		approveButton.setOnClickListener(this);
		holdButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		closeButton2.setOnClickListener(this);
		closeButton3.setOnClickListener(this);

		bigoView.setText(getIntent().getStringExtra("want_bigo"));
		// This runs after the status branch, so it replaces the empty-text substitution made there
		// with the raw want_r_bigo extra.
		rejectBigoView.setText(getIntent().getStringExtra("want_r_bigo"));
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	    
	    public void onPause() {
	        // Any pause, such as another activity coming to the front, ends this screen, so it is
	        // never resumed with stale intent data.
	        finish();
	        super.onPause();
	    };
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
			// Sets the "re" result and deliberately falls through to the closeBt3 case, which
			// finishes and so delivers that result.
			case R.id.reBt3:				
				Intent retIntent3 = new Intent();
				retIntent3.putExtra("result", "re"); 
				setResult(RESULT_OK, retIntent3);
			case R.id.closeBt3:
				finish();

				break;
			case R.id.closeBt4:
			case R.id.closeBt2:
			case R.id.close:
				finish();
				break;
			case R.id.rejectBt:
				// This button sends status "C" with only the request index and no member or
				// schedule data.
				HashMap<String, String> map = new HashMap<>();
				map.put("p_want_idx",getIntent().getStringExtra("wk_want_idx"));
				map.put("p_want_status",   "C");

				StatusUpdateTask task = new StatusUpdateTask(ACTION_REJECT, map);
				task.execute();
				break;
			case R.id.saveBt:
			case R.id.closeBt:
				finish();
				break;
			case R.id.sucBt:
				// 승인
				HashMap<String, String> map1 = new HashMap<>();
				// Approval combines the request's identifiers from the intent with the company
				// index and member id taken from the current session.
				map1.put("p_want_idx",getIntent().getStringExtra("wk_want_idx"));
				map1.put("p_want_status", "Y");
				map1.put("com_idx", UserSession.getInstance().getMallIdx());
				map1.put("mem_nm", getIntent().getStringExtra("mem_nm"));
				map1.put("mem_id", UserSession.getInstance().getMemId());
				map1.put("mem_idx", getIntent().getStringExtra("mem_idx"));


                // Each day adds three entries only when its flag matches its index, and unchecked
                // days are omitted entirely. For example, with only days 1 and 5 set, the map gets
                // p_wk_tm_day1, p_st_tm1, p_ed_tm1, p_wk_tm_day5, p_st_tm5 and p_ed_tm5, for 12
                // entries in all.
                if(getIntent().getStringExtra("wk_tm_day1").equals("1")){
                map1.put("p_wk_tm_day1", getIntent().getStringExtra("wk_tm_day1"));
				map1.put("p_st_tm1", getIntent().getStringExtra("st_tm1"));
				map1.put("p_ed_tm1", getIntent().getStringExtra("ed_tm1"));
                }

                if(getIntent().getStringExtra("wk_tm_day2").equals("2")){
                map1.put("p_wk_tm_day2", getIntent().getStringExtra("wk_tm_day2"));
				map1.put("p_st_tm2", getIntent().getStringExtra("st_tm2"));
				map1.put("p_ed_tm2", getIntent().getStringExtra("ed_tm2"));
                }

                if(getIntent().getStringExtra("wk_tm_day3").equals("3")){
                map1.put("p_wk_tm_day3", getIntent().getStringExtra("wk_tm_day3"));
				map1.put("p_st_tm3", getIntent().getStringExtra("st_tm3"));
				map1.put("p_ed_tm3", getIntent().getStringExtra("ed_tm3"));
                }

                if(getIntent().getStringExtra("wk_tm_day4").equals("4")){
				map1.put("p_wk_tm_day4", getIntent().getStringExtra("wk_tm_day4"));
				map1.put("p_st_tm4", getIntent().getStringExtra("st_tm4"));
				map1.put("p_ed_tm4", getIntent().getStringExtra("ed_tm4"));
                }

				if(getIntent().getStringExtra("wk_tm_day5").equals("5")){
				map1.put("p_wk_tm_day5", getIntent().getStringExtra("wk_tm_day5"));
				map1.put("p_st_tm5", getIntent().getStringExtra("st_tm5"));
				map1.put("p_ed_tm5", getIntent().getStringExtra("ed_tm5"));
				}

				if(getIntent().getStringExtra("wk_tm_day6").equals("6")){
				map1.put("p_wk_tm_day6", getIntent().getStringExtra("wk_tm_day6"));
				map1.put("p_st_tm6", getIntent().getStringExtra("st_tm6"));
				map1.put("p_ed_tm6", getIntent().getStringExtra("ed_tm6"));
				}

				if(getIntent().getStringExtra("wk_tm_day0").equals("0")){
                map1.put("p_wk_tm_day0", getIntent().getStringExtra("wk_tm_day0"));
				map1.put("p_st_tm0", getIntent().getStringExtra("st_tm0"));
				map1.put("p_ed_tm0", getIntent().getStringExtra("ed_tm0"));
                }

				StatusUpdateTask task1 = new StatusUpdateTask(ACTION_APPROVE, map1);
				task1.execute();
				break;
			case R.id.reBt:
				// 보류
				final EditText reasonInput = new EditText(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("보류");
				builder.setMessage("보류 사유를 입력해주세요");
				builder.setView(reasonInput);
				builder.setPositiveButton("보류", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The map is built when the button is pressed, so it carries whatever text
						// the field holds at that moment.
						HashMap<String, String> map1 = new HashMap<>();
						map1.put("p_want_idx",getIntent().getStringExtra("wk_want_idx"));
						map1.put( "p_want_status",   "R");
						map1.put( "p_want_r_bigo",   reasonInput.getText().toString());
						new StatusUpdateTask(ACTION_HOLD, map1).execute();
					}
				});
				builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				break;
			case R.id.reBt2:
				// 취소
				HashMap<String, String> map2 = new HashMap<>();
				// Cancellation sends status "CA" and also passes the requester's mem_idx.
				map2.put("p_want_idx",getIntent().getStringExtra("wk_want_idx"));
				map2.put("mem_idx",getIntent().getStringExtra("mem_idx"));
				map2.put( "p_want_status",   "CA");

				StatusUpdateTask task2 = new StatusUpdateTask(ACTION_CANCEL, map2);
				task2.execute();
				break;
		}
	}
	
	/**
	 * Posts one status change and reports the outcome. The progress dialog is created in
	 * onPreExecute, the request runs off the main thread, and handleResult runs back on the main
	 * thread, where it may close the activity.
	 */
	private class StatusUpdateTask extends AsyncTask<Void, Void, Void> {
		private String url;
		/**
		 * This initial map is always replaced by the one passed to the constructor.
		 */
		private HashMap<String, String> params = new HashMap<>();
		private String responseBody;
		private ProgressDialog progressDialog;
		private int actionType = 0;
		
		StatusUpdateTask(int actionType, HashMap<String, String> params) {
			this.actionType = actionType;
			this.params = params;
			// An actionType outside the four codes leaves url null.
			switch (this.actionType) {
				case ACTION_REJECT:
				case ACTION_APPROVE:
				case ACTION_HOLD:
				case ACTION_CANCEL:
					this.url = UrlBuilder.aioUrl("/m/present/wantStatus_update.work");
					break;
			}
		}
		
		protected Void sendRequest(Void... voids) {
			// The raw response body is kept in a field for handleResult to parse after the
			// background work ends.
			responseBody = new HttpClient().post(this.url, 2, params);
			return null;
		}
		
		protected void handleResult (Void tt) {
			super.onPostExecute(tt);
			// The dialog is dismissed before parsing, so it closes on success, on a failure code
			// and on a parse error alike.
			if (progressDialog != null) {progressDialog.dismiss();}
			String resultCode = "";

			try {
				// A body that is not a JSON object, or lacks a "result" string, throws and is
				// reported with the same failure toast.
				JSONObject json = new JSONObject(responseBody);
				resultCode = json.getString("result");

				switch (resultCode) {
					// Only "1" counts as success. It shows a toast, returns that code in the
					// "result" extra with RESULT_OK and closes the screen. Every other code keeps
					// the screen open.
					case "1":
						Toast.makeText(getApplicationContext(),"정상 적용되었습니다.",Toast.LENGTH_SHORT).show();

						Intent retIntent = new Intent();
						retIntent.putExtra("result", resultCode); 
						setResult(RESULT_OK, retIntent);
						finish();


						break;
					default:
						Toast.makeText(getApplicationContext(),"적용이 실패했습니다.",Toast.LENGTH_SHORT).show();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),"적용이 실패했습니다.",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Void doInBackground(Void... voids) {return sendRequest(voids);}

		@Override
		protected void onPostExecute(Void tt) {handleResult(tt);}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EmplReqViewActivity.this);
			progressDialog.setMessage("잠시만 기다려주세요");
			// A non-cancelable dialog blocks further taps until the response arrives, which
			// prevents a second update from being sent meanwhile.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
