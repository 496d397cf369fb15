/*
 * Base of the request popups. A subclass calls the two-argument onCreate first, then showStatus
 * and show for each button, and routes clicks to finishWith, askHold or StatusUpdateTask.
 * StatusUpdateTask is the only path to the server: it blocks the screen with a progress dialog and
 * posts the params. On result "1" it calls finishWith("1"); any other reply keeps the popup open
 * so the user can try again.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 신청 내역 팝업의 공통 부분 (EmplVacViewActivity, EmplOverViewActivity): the popup window, the status
 * label, the buttons shown by status, the hold dialog and the status call. A done action returns
 * RESULT_OK with "result" and an empty "mem_idx", which the lists read back.
 */
abstract class RequestStatusActivity extends Activity implements View.OnClickListener {

	/**
	 * Must run first in the subclass's onCreate, because requestWindowFeature only takes effect
	 * before setContentView, which this method calls next.
	 */
	protected void onCreate(Bundle savedInstanceState, int layout) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);

		// Sizes the window to 95% of the display width and 80% of its height; a 1080×1920 display
		// gives 1026×1536, with the int cast dropping any fraction.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		getWindow().getAttributes().width = (int) (display.getWidth() * 0.95);
		getWindow().getAttributes().height = (int) (display.getHeight() * 0.8);
		// A touch outside closes the popup like the close buttons do, with no result set.
		this.setFinishOnTouchOutside(true);
	}

	/** 신청 취소 / 승인 대기중 / 보류 / 승인 / 승인 취소 */
	protected static void showStatus(TextView statusView, String status, boolean cancelled) {
		// cancelled is tested first, so it wins over any status. A status other than N, R, Y or C
		// leaves the label as the layout set it.
		if (cancelled) statusView.setText("신청 취소");
		else if ("N".equals(status)) statusView.setText("승인 대기중");
		else if ("R".equals(status)) statusView.setText("보류");
		else if ("Y".equals(status)) statusView.setText("승인");
		else if ("C".equals(status)) statusView.setText("승인 취소");
	}

	/**
	 * The listener is attached even while the button is hidden, so making it visible later needs
	 * no more wiring.
	 */
	protected void show(int id, boolean visible) {
		View button = findViewById(id);
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setOnClickListener(this);
	}

	/**
	 * "mem_idx" is always sent as an empty string next to the result.
	 */
	protected void finishWith(String result) {
		Intent retIntent = new Intent();
		retIntent.putExtra("result", result);
		retIntent.putExtra("mem_idx", "");
		setResult(RESULT_OK, retIntent);
		finish();
	}

	/** 보류: asks the reason, then sends the hold with it under reasonKey. */
	protected void askHold(final String path, final HashMap<String, String> params, final String reasonKey) {
		// The reason is read only when 보류 is pressed, and an empty field is sent as "". 취소 just
		// closes the dialog and sends nothing. The reason is put into the caller's own params map
		// before the task runs.
		final EditText reasonInput = new EditText(this);
		new AlertDialog.Builder(this).setTitle("보류").setMessage("보류 사유를 입력해주세요").setView(reasonInput)
				.setPositiveButton("보류", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						params.put(reasonKey, reasonInput.getText().toString());
						new StatusUpdateTask(path, params).execute();
					}
				})
				.setNegativeButton("취소", null).show();
	}

	/**
	 * One task is made per click, since an AsyncTask instance can be executed only once. As an
	 * inner class it calls the popup's toast and finishWith.
	 */
	protected class StatusUpdateTask extends AsyncTask<Void, Void, Void> {
		private String url;
		private HashMap<String, String> params;
		private String responseBody;
		private ProgressDialog progressDialog;

		StatusUpdateTask(String path, HashMap<String, String> params) {
			// path is a server path such as a subclass's STATUS_PATH; UrlBuilder.aioUrl turns it
			// into the full request URL.
			this.url = UrlBuilder.aioUrl(path);
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(RequestStatusActivity.this);
			progressDialog.setMessage("잠시만 기다려주세요");
			// Not cancelable, so no other button can be tapped while the call runs. onPostExecute
			// dismisses it whatever the outcome.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Runs off the UI thread, and the argument 2 is passed as given. AsyncTask makes
			// responseBody, set here, visible to onPostExecute on the UI thread.
			responseBody = new HttpClient().request(this.url, 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			progressDialog.dismiss();
			try {
				// Only a JSON body whose "result" string is "1" counts as success. For example,
				// {"result":"0"} shows the failure toast and leaves the popup open.
				if (new JSONObject(responseBody).getString("result").equals("1")) {
					Toast.makeText(getApplicationContext(), "정상 적용되었습니다.", Toast.LENGTH_SHORT).show();
					finishWith("1");
				} else {
					Toast.makeText(getApplicationContext(), "적용이 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A body that is not JSON or has no "result" key throws above and gets the same
				// failure toast as a refused change.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "적용이 실패했습니다.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
