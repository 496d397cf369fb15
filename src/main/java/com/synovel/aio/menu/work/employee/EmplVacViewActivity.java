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
 * 휴가신청 내역: one vacation request, from the extras its list puts. The member cancels an own
 * request that still waits (rejectBt) or asks for a new one after a hold (reBt3, result "re"); a
 * manager approves (sucBt), holds with a reason (reBt) or cancels an approval (reBt2). A done
 * action returns RESULT_OK with "result" and an empty "mem_idx", which the lists read back.
 */
public class EmplVacViewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_empl_vac_view);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		getWindow().getAttributes().width = (int) (display.getWidth() * 0.95);
		getWindow().getAttributes().height = (int) (display.getHeight() * 0.8);
		this.setFinishOnTouchOutside(true);

		Intent in = getIntent();
		((TextView) findViewById(R.id.req_title)).setText(in.getStringExtra("mem_nm") + "님 휴가신청 내역");
		((TextView) findViewById(R.id.vac_nm)).setText(in.getStringExtra("vac_nm"));
		((TextView) findViewById(R.id.vac_tp)).setText("1".equals(in.getStringExtra("vac_tp")) ? "일수" : "시간대");
		((TextView) findViewById(R.id.v_want_dt)).setText("20" + in.getStringExtra("v_want_st_dt") + " ~ 20" + in.getStringExtra("v_want_ed_dt"));
		((TextView) findViewById(R.id.v_want_bigo)).setText(in.getStringExtra("v_want_bigo"));
		String rBigo = in.getStringExtra("v_want_r_bigo");
		((TextView) findViewById(R.id.v_want_r_bigo)).setText(rBigo == null || rBigo.equals("null") ? "" : rBigo);

		String status = in.getStringExtra("v_want_status");
		boolean cancelled = "N".equals(in.getStringExtra("use_yn"));
		TextView statusView = (TextView) findViewById(R.id.v_want_status);
		if (cancelled) statusView.setText("신청 취소");
		else if ("N".equals(status)) statusView.setText("승인 대기중");
		else if ("R".equals(status)) statusView.setText("보류");
		else if ("Y".equals(status)) statusView.setText("승인");
		else if ("C".equals(status)) statusView.setText("승인 취소");

		// 본인(직원)은 취소/재신청, 관리자는 승인/보류/승인취소
		boolean self = UserSession.getInstance().getUserType().equals("2");
		show(R.id.rejectBt, !cancelled && self && "N".equals(status));
		show(R.id.reBt3, !cancelled && self && "R".equals(status));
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

	private void finishWith(String result) {
		Intent retIntent = new Intent();
		retIntent.putExtra("result", result);
		retIntent.putExtra("mem_idx", "");
		setResult(RESULT_OK, retIntent);
		finish();
	}

	private HashMap<String, String> statusParams(String status) {
		HashMap<String, String> map = new HashMap<>();
		map.put("v_want_idx", getIntent().getStringExtra("v_want_idx"));
		map.put("v_want_status", status);
		map.put("com_idx", UserSession.getInstance().getComIdx());
		map.put("mem_nm", getIntent().getStringExtra("mem_nm"));
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reBt3:
				finishWith("re");
				break;
			case R.id.rejectBt:
				HashMap<String, String> map = new HashMap<>();
				map.put("v_want_idx", getIntent().getStringExtra("v_want_idx"));
				new StatusUpdateTask("/m/present/vac_reject.work", map).execute();
				break;
			case R.id.sucBt:
				new StatusUpdateTask("/m/present/vacStatus_update.work", statusParams("Y")).execute();
				break;
			case R.id.reBt2:
				new StatusUpdateTask("/m/present/vacStatus_update.work", statusParams("CA")).execute();
				break;
			case R.id.reBt:
				final EditText reasonInput = new EditText(this);
				new AlertDialog.Builder(this).setTitle("보류").setMessage("보류 사유를 입력해주세요").setView(reasonInput)
						.setPositiveButton("보류", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HashMap<String, String> map = statusParams("R");
								map.put("v_want_r_bigo", reasonInput.getText().toString());
								new StatusUpdateTask("/m/present/vacStatus_update.work", map).execute();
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
		private String url;
		private HashMap<String, String> params;
		private String responseBody;
		private ProgressDialog progressDialog;

		StatusUpdateTask(String path, HashMap<String, String> params) {
			this.url = UrlBuilder.aioUrl(path);
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EmplVacViewActivity.this);
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			responseBody = new HttpClient().request(this.url, 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			progressDialog.dismiss();
			try {
				if (new JSONObject(responseBody).getString("result").equals("1")) {
					Toast.makeText(getApplicationContext(), "정상 적용되었습니다.", Toast.LENGTH_SHORT).show();
					finishWith("1");
				} else {
					Toast.makeText(getApplicationContext(), "적용이 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
