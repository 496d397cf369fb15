/*
 * Shows one vacation request built from the launching Intent's extras and changes its status the
 * same way as the overtime popup. It has three differences. A re-apply button (reBt3) returns "re"
 * without any server call. The member's cancel goes to a separate endpoint and carries only the
 * request key. The status calls also carry the company key from the session and the member name. A
 * successful server call closes the popup with result "1".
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
 * 휴가신청 내역: one vacation request, from the extras its list puts. The member cancels an own
 * request that still waits (rejectBt) or asks for a new one after a hold (reBt3, result "re"); a
 * manager approves (sucBt), holds with a reason (reBt) or cancels an approval (reBt2).
 */
public class EmplVacViewActivity extends RequestStatusActivity {

	private static final String STATUS_PATH = "/m/present/vacStatus_update.work";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_empl_vac_view);

		// The date extras get "20" put in front, so a v_want_st_dt of "24.05.01" reads
		// "2024.05.01". vac_tp "1" shows 일수; any other value, including a missing extra, shows
		// 시간대.
		Intent in = getIntent();
		((TextView) findViewById(R.id.req_title)).setText(in.getStringExtra("mem_nm") + "님 휴가신청 내역");
		((TextView) findViewById(R.id.vac_nm)).setText(in.getStringExtra("vac_nm"));
		((TextView) findViewById(R.id.vac_tp)).setText("1".equals(in.getStringExtra("vac_tp")) ? "일수" : "시간대");
		((TextView) findViewById(R.id.v_want_dt)).setText("20" + in.getStringExtra("v_want_st_dt") + " ~ 20" + in.getStringExtra("v_want_ed_dt"));
		((TextView) findViewById(R.id.v_want_bigo)).setText(in.getStringExtra("v_want_bigo"));
		// Both a missing extra and the literal text "null" show as an empty reason.
		String rBigo = in.getStringExtra("v_want_r_bigo");
		((TextView) findViewById(R.id.v_want_r_bigo)).setText(rBigo == null || rBigo.equals("null") ? "" : rBigo);

		String status = in.getStringExtra("v_want_status");
		// use_yn "N" hides every action button and makes the status label read 신청 취소, whatever
		// v_want_status holds.
		boolean cancelled = "N".equals(in.getStringExtra("use_yn"));
		showStatus((TextView) findViewById(R.id.v_want_status), status, cancelled);

		// 본인(직원)은 취소/재신청, 관리자는 승인/보류/승인취소
		boolean self = UserSession.getInstance().getMemType().equals("2");
		// Each button needs one member side and one status. For example, status "R" with member
		// type "2" leaves only reBt3 visible, and status "Y" with any other type leaves only
		// reBt2.
		show(R.id.rejectBt, !cancelled && self && "N".equals(status));
		show(R.id.reBt3, !cancelled && self && "R".equals(status));
		show(R.id.sucBt, !cancelled && !self && "N".equals(status));
		show(R.id.reBt, !cancelled && !self && "N".equals(status));
		show(R.id.reBt2, !cancelled && !self && "Y".equals(status));

		findViewById(R.id.closeBt).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	/**
	 * Body of a status call: the request key, the new v_want_status, com_idx taken from the
	 * session's mall index, and mem_nm from the extras. For a hold, askHold adds v_want_r_bigo to
	 * this same map.
	 */
	private HashMap<String, String> statusParams(String status) {
		HashMap<String, String> map = new HashMap<>();
		map.put("v_want_idx", getIntent().getStringExtra("v_want_idx"));
		map.put("v_want_status", status);
		map.put("com_idx", UserSession.getInstance().getMallIdx());
		map.put("mem_nm", getIntent().getStringExtra("mem_nm"));
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Finishes at once with RESULT_OK and result "re" and sends nothing to the server.
			case R.id.reBt3:
				finishWith("re");
				break;
			// Posts only v_want_idx to vac_reject.work rather than a status code to STATUS_PATH.
			// On success it still finishes with "1" like the other actions.
			case R.id.rejectBt:
				HashMap<String, String> map = new HashMap<>();
				map.put("v_want_idx", getIntent().getStringExtra("v_want_idx"));
				new StatusUpdateTask("/m/present/vac_reject.work", map).execute();
				break;
			case R.id.sucBt:
				new StatusUpdateTask(STATUS_PATH, statusParams("Y")).execute();
				break;
			case R.id.reBt2:
				new StatusUpdateTask(STATUS_PATH, statusParams("CA")).execute();
				break;
			case R.id.reBt:
				askHold(STATUS_PATH, statusParams("R"), "v_want_r_bigo");
				break;
			// closeBt and close finish without setResult, so the caller receives RESULT_CANCELED.
			default:
				finish();
				break;
		}
	}
}
