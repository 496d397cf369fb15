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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 연장근무 신청 내역: one overtime request, from the extras LateOverviewFragment puts. The member
 * cancels an own request that still waits (rejectBt); a manager approves (sucBt), holds with a
 * reason (reBt) or cancels an approval (reBt2). A done action returns RESULT_OK with "result" and
 * an empty "mem_idx", which the list reads back.
 */
public class EmplOverViewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_empl_over_view);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		getWindow().getAttributes().width = (int) (display.getWidth() * 0.95);
		getWindow().getAttributes().height = (int) (display.getHeight() * 0.8);
		this.setFinishOnTouchOutside(true);

		Intent in = getIntent();
		((TextView) findViewById(R.id.req_title)).setText(in.getStringExtra("mem_nm") + "님 연장근무 신청 내역");
		((TextView) findViewById(R.id.lt_dt)).setText("20" + in.getStringExtra("lt_dt") + " (" + in.getStringExtra("reg_dt") + ")");
		((TextView) findViewById(R.id.lt_tm)).setText(in.getStringExtra("lt_st_tm") + " ~ " + in.getStringExtra("lt_ed_tm") + " (" + in.getStringExtra("lt_want_tm") + ")");
		((TextView) findViewById(R.id.lt_bigo)).setText(in.getStringExtra("lt_bigo"));
		String rBigo = in.getStringExtra("lt_r_bigo");
		((TextView) findViewById(R.id.lt_r_bigo)).setText(rBigo == null || rBigo.equals("null") ? "" : rBigo);

		String status = in.getStringExtra("lt_status");
		boolean cancelled = "N".equals(in.getStringExtra("use_yn"));
		TextView statusView = (TextView) findViewById(R.id.lt_status);
		if (cancelled) statusView.setText("신청 취소");
		else if ("N".equals(status)) statusView.setText("승인 대기중");
		else if ("R".equals(status)) statusView.setText("보류");
		else if ("Y".equals(status)) statusView.setText("승인");
		else if ("C".equals(status)) statusView.setText("승인 취소");

		boolean self = UserSession.getInstance().getUserType().equals("2");
		show(R.id.rejectBt, !cancelled && self && "N".equals(status));
		show(R.id.sucBt, !cancelled && !self && "N".equals(status));
		show(R.id.reBt, !cancelled && !self && "N".equals(status));
		show(R.id.reBt2, !cancelled && !self && "Y".equals(status));

		findViewById(R.id.closeBt).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	private void show(int id, boolean visible) {
		View button = findViewById(id);
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setOnClickListener(this);
	}

	private HashMap<String, String> statusParams(String status) {
		HashMap<String, String> map = new HashMap<>();
		map.put("lt_idx", getIntent().getStringExtra("lt_idx"));
		map.put("mem_idx", getIntent().getStringExtra("mem_idx"));
		map.put("lt_status", status);
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rejectBt:
				new StatusUpdateTask(statusParams("C")).execute();
				break;
			case R.id.sucBt:
				new StatusUpdateTask(statusParams("Y")).execute();
				break;
			case R.id.reBt2:
				new StatusUpdateTask(statusParams("CA")).execute();
				break;
			case R.id.reBt:
				final EditText reasonInput = new EditText(this);
				new AlertDialog.Builder(this).setTitle("보류").setMessage("보류 사유를 입력해주세요").setView(reasonInput)
						.setPositiveButton("보류", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HashMap<String, String> map = statusParams("R");
								map.put("lt_r_bigo", reasonInput.getText().toString());
								new StatusUpdateTask(map).execute();
							}
						})
						.setNegativeButton("취소", null).show();
				break;
			default:
				finish();
				break;
		}
	}

	private class StatusUpdateTask extends AsyncTask<Void, Void, Void> {
		private HashMap<String, String> params;
		private String responseBody;
		private ProgressDialog progressDialog;

		StatusUpdateTask(HashMap<String, String> params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EmplOverViewActivity.this);
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			responseBody = new HttpClient().request(UrlBuilder.aioUrl("/m/present/lateStatus_update.work"), 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			progressDialog.dismiss();
			try {
				if (new JSONObject(responseBody).getString("result").equals("1")) {
					Toast.makeText(getApplicationContext(), "정상 적용되었습니다.", Toast.LENGTH_SHORT).show();
					Intent retIntent = new Intent();
					retIntent.putExtra("result", "1");
					retIntent.putExtra("mem_idx", "");
					setResult(RESULT_OK, retIntent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "적용이 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
