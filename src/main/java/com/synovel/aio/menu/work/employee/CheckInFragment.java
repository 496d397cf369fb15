/*
 * A dialog for an absence or late-arrival reason, used in two ways depending on the arguments.
 * With a bundle, it fills the date line, checks the saved reason button, locks every input and
 * hides save. Without one, the member picks a reason and writes a note. Save sends the chosen
 * button's position as be, along with session fields, to no_insert.work in NoInsertTask; on result
 * "1" it calls the target fragment's onResume to reload it and then dismisses. The dialog also
 * dismisses itself whenever it is paused.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 미출근/지각 사유서. With arguments (be, wk_no_bigo, reg_dt, dt, as read from noView.work) it only
 * shows a saved reason; without them the member picks a reason kind (be: 0 병가, 1 지각, 2 외근,
 * 3 기타), writes a note and saves it, and the target fragment is reloaded.
 */
public class CheckInFragment extends DialogFragment implements View.OnClickListener {

	private RadioGroup		beGroup;
	private EditText		bigoEditText;
	private Button			saveButton;
	private ImageView		closeButton;

	/**
	 * Dismissing on pause means the dialog is not restored after the user leaves the screen and
	 * comes back.
	 */
	@Override
	public void onPause() {
		dismiss();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_empl_no, container, false);

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		closeButton		= (ImageView) view.findViewById(R.id.closeBt);
		beGroup			= (RadioGroup) view.findViewById(R.id.be_sel);
		bigoEditText	= (EditText) view.findViewById(R.id.wk_no_bigo);
		saveButton		= (Button) view.findViewById(R.id.saveBt);
		TextView dateText	= (TextView) view.findViewById(R.id.dt);

		saveButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		Bundle args = getArguments();
		if (args != null) {
			// 저장된 사유서 보기: 입력 없이 내용만 보여줌
			dateText.setText(args.getString("dt") + " (" + args.getString("reg_dt") + ")");
			String be = args.getString("be");
			// Only the button whose position, as text, equals be is checked, so be "1" checks the
			// second button (지각); an unknown or missing be leaves every button unchecked. All of
			// the buttons are disabled.
			for (int i = 0; i < beGroup.getChildCount(); i++) {
				RadioButton button = (RadioButton) beGroup.getChildAt(i);
				button.setChecked(String.valueOf(i).equals(be));
				button.setEnabled(false);
			}
			bigoEditText.setText(args.getString("wk_no_bigo"));
			bigoEditText.setEnabled(false);
			// View mode has no save path, so only the close button does anything.
			saveButton.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (getDialog() == null) return;

		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Width is 90% and height is 60% of the display, so 1080 x 1920 gives 972 x 1152 pixels.
		getDialog().getWindow().setLayout((int) (display.getWidth() * 0.9), (int) (display.getHeight() * 0.6));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.saveBt:
				// This is -1 when nothing is picked, because findViewById of the no-selection id
				// returns null and indexOfChild(null) returns -1.
				int checked = beGroup.indexOfChild(beGroup.findViewById(beGroup.getCheckedRadioButtonId()));
				if (checked < 0) {
					Toast.makeText(getActivity(), "사유를 선택해주세요.", Toast.LENGTH_SHORT).show();
					break;
				}

				HashMap<String, String> param = new HashMap<String, String>();
				// Member, company and department all come from the UserSession singleton; the note
				// may be empty.
				param.put("mem_idx", UserSession.getInstance().getMainMemIdx());
				param.put("mem_id", UserSession.getInstance().getMemId());
				param.put("mem_nm", UserSession.getInstance().getMemName());
				param.put("com_idx", UserSession.getInstance().getMallIdx());
				param.put("dp_idx", UserSession.getInstance().getDpIdx());
				// The reason code is the button's position, the same numbering used to check a
				// button when a saved reason is shown.
				param.put("be", String.valueOf(checked));
				param.put("wk_no_bigo", bigoEditText.getText().toString());

				new NoInsertTask(param).execute();
				break;
			case R.id.closeBt:
				dismiss();
				break;
		}
	}

	private class NoInsertTask extends AsyncTask<Void, Void, Void> {
		private String						response;
		private HashMap<String, String>		params;
		private ProgressDialog				progressDialog;

		NoInsertTask(HashMap<String, String> params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(getActivity());
			this.progressDialog.setMessage("잠시만 기다려주세요");
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			response = new HttpClient().request(UrlBuilder.aioUrl("/m/present/no_insert.work"), 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			this.progressDialog.dismiss();
			try {
				// Any result other than "1", or a reply that fails to parse, keeps the dialog open
				// so the member can try again.
				if (new JSONObject(response).getString("result").equals("1")) {
					Toast.makeText(getActivity(), "사유서가 정상 저장되었습니다.", Toast.LENGTH_SHORT).show();
					if (getTargetFragment() != null) {
						// Calling onResume directly reruns the target's resume code to reload its
						// data, outside the normal lifecycle.
						getTargetFragment().onResume();
					}
					dismiss();
				} else {
					Toast.makeText(getActivity(), "등록에 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The activity can be null once the fragment is detached, for example after
				// onPause has dismissed it before the reply arrives.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "등록에 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
