/*
 * Handles both adding and editing a staff member. onCreateView looks for a member idx in the
 * arguments; if there is one, it stores it in memberIdx and runs a MODE_VIEW task that fills the
 * form. Save checks the name, the phone and the rank choice, then sends the form with the
 * session's company idx to memInsert.work when memberIdx is null, or to memUpdate.work otherwise.
 * The department comes back from JiDpActivity through onActivityResult into deptIdx and the label.
 * The back key and a successful save both replace content_frame with MemberListFragment.
 */
package com.synovel.aio.menu.work;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 직원 등록/수정: name, phone, e-mail, rank (0 전체 관리자, 1 지점/부서 관리자, 2 직원) and the
 * departments picked in JiDpActivity. Without a member idx argument it adds a member; with one
 * (MemberListFragment puts it) it loads that member and saves the changes. Save and Back return to
 * MemberListFragment.
 */
public class MemberAddFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

	/**
	 * Task modes: MODE_VIEW loads one member into the form and MODE_SAVE inserts or updates; the
	 * constructor and onPostExecute both branch on them.
	 */
	private final int MODE_VIEW = 0;
	private final int MODE_SAVE = 1;

	private EditText nameInput, phoneInput, emailInput;
	private RadioGroup rankGroup;
	private TextView deptView;
	/**
	 * Null means add mode; once it is set from the arguments, it also switches the save URL to
	 * update and adds mem_idx to the save request.
	 */
	private String memberIdx = null;
	/**
	 * Department idx sent as dp_idx; it stays "" until a department is picked, and a loaded value
	 * of "null" is also turned into "".
	 */
	private String deptIdx = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mem_add, container, false);

		nameInput = (EditText) view.findViewById(R.id.mem_nm);
		phoneInput = (EditText) view.findViewById(R.id.mem_telnum);
		emailInput = (EditText) view.findViewById(R.id.mem_email);
		rankGroup = (RadioGroup) view.findViewById(R.id.rank_sel);
		deptView = (TextView) view.findViewById(R.id.dp_val);
		deptView.setOnClickListener(this);
		((Button) view.findViewById(R.id.saveBt)).setOnClickListener(this);

		// MemberListFragment puts the member idx under the same key
		if (getArguments() != null && getArguments().getString("") != null) {
			memberIdx = getArguments().getString("");
			// The form stays blank until this task's reply arrives and its onPostExecute fills the
			// fields.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mem_idx", memberIdx);
			new MemberTask(MODE_VIEW, params).execute();
		}
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		((MainHomeActivity) context).setBackPressHandler(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// JiDpActivity answers with result code 100
		if (resultCode == 100 && data != null) {
			// The idx is kept for the save request, while the readable value only goes to the
			// label.
			deptIdx = data.getStringExtra("idx");
			deptView.setText(data.getStringExtra("val"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dp_val:
				// Request code 100 is passed here, but onActivityResult tests the result code and
				// not the request code.
				startActivityForResult(new Intent(getActivity(), JiDpActivity.class), 100);
				break;
			case R.id.saveBt:
				// The checked id is -1 when nothing is picked; findViewById(-1) returns null and
				// indexOfChild(null) returns -1, so rank < 0 below means no choice. Otherwise rank
				// is the button's position in the group, so the third button sends rank_idx "2".
				int rank = rankGroup.indexOfChild(rankGroup.findViewById(rankGroup.getCheckedRadioButtonId()));
				if (nameInput.getText().toString().trim().equals("")) {
					Toast.makeText(getActivity(), "이름을 입력해주세요.", Toast.LENGTH_SHORT).show();
				} else if (phoneInput.getText().toString().trim().equals("")) {
					Toast.makeText(getActivity(), "휴대폰번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
				} else if (rank < 0) {
					Toast.makeText(getActivity(), "권한을 선택해주세요.", Toast.LENGTH_SHORT).show();
				} else {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("com_idx", UserSession.getInstance().getMallIdx());
					params.put("mem_nm", nameInput.getText().toString());
					params.put("mem_telnum", phoneInput.getText().toString());
					// E-mail is optional and is not checked; an empty value is still sent.
					params.put("mem_email", emailInput.getText().toString());
					params.put("rank_idx", String.valueOf(rank));
					params.put("dp_idx", deptIdx);
					// Only an edit sends mem_idx, which matches the update URL the task's
					// constructor picks from the same field.
					if (memberIdx != null) params.put("mem_idx", memberIdx);
					new MemberTask(MODE_SAVE, params).execute();
				}
				break;
		}
	}

	@Override
	public void handleBack() {
		FragmentTransaction fm = getFragmentManager().beginTransaction();
		fm.replace(R.id.content_frame, new MemberListFragment());
		fm.commit();
	}

	private class MemberTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String url;
		private String response;
		private HashMap<String, String> params;
		private int mode;

		/**
		 * The URL is fixed when the task is built, using memberIdx at that moment, so a save after
		 * a member has been loaded goes to memUpdate.work.
		 */
		MemberTask(int mode, HashMap<String, String> params) {
			this.mode = mode;
			this.params = params;
			if (mode == MODE_VIEW) {
				url = UrlBuilder.aioUrl("/m/mem/memView.work");
			} else {
				url = UrlBuilder.aioUrl(memberIdx == null ? "/m/mem/memInsert.work" : "/m/mem/memUpdate.work");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			response = new HttpClient().request(url, 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			progressDialog.dismiss();
			try {
				JSONObject json = new JSONObject(response);
				if (mode == MODE_VIEW) {
					JSONObject mv = json.getJSONObject("mv");
					nameInput.setText(mv.getString("mem_nm"));
					phoneInput.setText(mv.getString("mem_telnum"));
					// The reply gives missing values as the text "null", so these fields are shown
					// blank instead of showing that word.
					emailInput.setText(mv.getString("mem_email").equals("null") ? "" : mv.getString("mem_email"));
					// A rank outside the group's children, such as 3 with three buttons, leaves no
					// button checked; a value that is not a number throws and shows the load
					// failure toast.
					int rank = Integer.parseInt(mv.getString("rank_idx"));
					if (rank >= 0 && rank < rankGroup.getChildCount()) {
						((RadioButton) rankGroup.getChildAt(rank)).setChecked(true);
					}
					deptIdx = mv.getString("dp_idx").equals("null") ? "" : mv.getString("dp_idx");
					deptView.setText(mv.getString("dp_val").equals("null") ? "" : mv.getString("dp_val"));
				} else if (json.getString("result").equals("1")) {
					Toast.makeText(getActivity(), "정상적으로 저장되었습니다.", Toast.LENGTH_SHORT).show();
					handleBack();
				} else if (json.getString("result").equals("2")) {
					Toast.makeText(getActivity(), "동일한 전화번호가 존재합니다.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The toast text depends on which request failed.
				Toast.makeText(getActivity(), mode == MODE_VIEW ? "정보를 불러오지 못했습니다." : "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
