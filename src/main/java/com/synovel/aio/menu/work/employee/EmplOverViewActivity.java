/*
 * Shows one overtime request built from the launching Intent's extras and lets the viewer change
 * its status. onCreate fills the labels and then picks the action buttons from lt_status, the
 * use_yn flag and the session member type. onClick turns a button into a status code, which
 * statusParams packs with the request keys. The shared StatusUpdateTask, or the hold dialog, then
 * sends that code to STATUS_PATH. A successful send closes the popup with result "1"; the close
 * controls finish with no result.
 */
package com.synovel.aio.menu.work.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

/**
 * 연장근무 신청 내역: one overtime request, from the extras LateOverviewFragment puts. The member
 * cancels an own request that still waits (rejectBt); a manager approves (sucBt), holds with a
 * reason (reBt) or cancels an approval (reBt2).
 */
public class EmplOverViewActivity extends RequestStatusActivity {

	private static final String STATUS_PATH = "/m/present/lateStatus_update.work";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the base overload, which sets up the no-title popup window before this layout is
		// inflated.
		super.onCreate(savedInstanceState, R.layout.activity_empl_over_view);

		// The date extra is shown with "20" put in front, so an lt_dt of "24.05.01" reads
		// "2024.05.01". Any missing extra prints as the text "null" in its label.
		Intent in = getIntent();
		((TextView) findViewById(R.id.req_title)).setText(in.getStringExtra("mem_nm") + "님 연장근무 신청 내역");
		((TextView) findViewById(R.id.lt_dt)).setText("20" + in.getStringExtra("lt_dt") + " (" + in.getStringExtra("reg_dt") + ")");
		((TextView) findViewById(R.id.lt_tm)).setText(in.getStringExtra("lt_st_tm") + " ~ " + in.getStringExtra("lt_ed_tm") + " (" + in.getStringExtra("lt_want_tm") + ")");
		((TextView) findViewById(R.id.lt_bigo)).setText(in.getStringExtra("lt_bigo"));
		// Both a missing extra and the literal text "null" show as an empty reason.
		String rBigo = in.getStringExtra("lt_r_bigo");
		((TextView) findViewById(R.id.lt_r_bigo)).setText(rBigo == null || rBigo.equals("null") ? "" : rBigo);

		String status = in.getStringExtra("lt_status");
		// use_yn "N" marks a cancelled request. It hides every action button below and makes the
		// status label read 신청 취소, whatever lt_status holds.
		boolean cancelled = "N".equals(in.getStringExtra("use_yn"));
		showStatus((TextView) findViewById(R.id.lt_status), status, cancelled);

		// Member type "2" gets the own-request cancel button; any other type gets the approve,
		// hold and approval-cancel buttons. Each button also needs one status: lt_status "N" with
		// type "2" leaves only rejectBt visible, and "Y" with another type leaves only reBt2.
		boolean self = UserSession.getInstance().getMemType().equals("2");
		show(R.id.rejectBt, !cancelled && self && "N".equals(status));
		show(R.id.sucBt, !cancelled && !self && "N".equals(status));
		show(R.id.reBt, !cancelled && !self && "N".equals(status));
		show(R.id.reBt2, !cancelled && !self && "Y".equals(status));

		findViewById(R.id.closeBt).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	/**
	 * Builds the body of a status call from lt_idx, mem_idx and the new lt_status. For a hold,
	 * askHold later puts lt_r_bigo into this same map.
	 */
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
				new StatusUpdateTask(STATUS_PATH, statusParams("C")).execute();
				break;
			case R.id.sucBt:
				new StatusUpdateTask(STATUS_PATH, statusParams("Y")).execute();
				break;
			case R.id.reBt2:
				new StatusUpdateTask(STATUS_PATH, statusParams("CA")).execute();
				break;
			case R.id.reBt:
				askHold(STATUS_PATH, statusParams("R"), "lt_r_bigo");
				break;
			// closeBt and close land here and finish without setResult, so the caller receives
			// RESULT_CANCELED and no "result" extra.
			default:
				finish();
				break;
		}
	}
}
