/*
 * Shows a dialog for using a coupon. The dialog is filled with the coupon name from its arguments
 * and with the partner and member names from UserSession. Creating the view starts CouponUseTask
 * in mode 0, which loads the partner's zip code, address, detail, manager and name into the text
 * views. The address button opens AddressActivity, and its result rewrites the zip and address
 * fields and clears the detail. The Use button posts whatever those fields hold at that moment in
 * mode 1, and confirming the success alert notifies the target fragment. The text views are shared
 * state: the lookup reply, the address result and the Use click all touch them.
 */
package com.synovel.aio.menu.coupon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.AddressActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class CouponUseDialog
		extends DialogFragment
		implements View.OnClickListener, MainHomeActivity.BackPressHandler {

	// 쿠폰 명
	private TextView cuNameText;
	// 주소 검색 버튼
	private Button addrButton;
	// 쿠폰 사용하기 버튼
	private Button useButton;
	// 닫기 버튼
	private ImageView closeButton;
	// 제휴처 조회 Code
	private final int modeAdd = 0;
	// 쿠폰 사용하기 Code
	private final int modeUse = 1;
	// 업체 우편번호
	public TextView zipcodeText;
	// 업체 주소 text
	public TextView addrText;
	// 업체 주소 상세
	public TextView addrEtcText;
	// 담당자명
	private TextView memberNameText;
	// 관리사명
	private TextView mngNameText;
	// 제휴처명
	private TextView comNameText;

	/**
	 * Stays empty until it is read from getArguments() at view creation.
	 */
	private String cuIdx = "";

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_cu_use_dialog, container, false);

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// 쿠폰 명
		cuNameText = (TextView) rootView.findViewById(R.id.cu_nm);
		// 쿠폰 사용하기 버튼
		useButton = (Button) rootView.findViewById(R.id.useBt);
		// 주소 검색 버튼
		addrButton = (Button) rootView.findViewById(R.id.addrBt);
		// 업체 우편번호
		zipcodeText = (TextView) rootView.findViewById(R.id.cus_zipcode);
		// 업체 주소
		addrText = (TextView) rootView.findViewById(R.id.cus_addr);
		// 업체 주소 상세
		addrEtcText = (TextView) rootView.findViewById(R.id.cus_addr_etc);
		// 담당자명
		memberNameText = (TextView) rootView.findViewById(R.id.m_mem_nm);
		// 관리사명
		mngNameText = (TextView) rootView.findViewById(R.id.mng_nm);
		// 제휴처명
		comNameText = (TextView) rootView.findViewById(R.id.com_nm);
		// 닫기버튼
		closeButton = (ImageView) rootView.findViewById(R.id.closeBt);


		// The caller must supply "cu_idx" and "cu_nm" in getArguments(). cuIdx is sent as-is when the coupon
		// is used.
		cuIdx = getArguments().getString("cu_idx");
		cuNameText.setText(getArguments().getString("cu_nm"));
		// 제휴처명
		comNameText.setText(UserSession.getInstance().getMallName());
		// 담당자명
		memberNameText.setText(UserSession.getInstance().getMemName());

		// Event Binding
		useButton.setOnClickListener(this);
		addrButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// 제휴처 정보 조회
		HashMap<String, String> data = new HashMap<>();
		// The session's partner index is the lookup's only parameter, and the lookup runs every
		// time the view is created.
		data.put("com_idx", UserSession.getInstance().getMallIdx());

		// When the mode 0 reply arrives, it overwrites the address fields, including anything the
		// user picked before it came back.
		new CouponUseTask(0, data).execute();

		return rootView;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode1, Intent data) {
		switch (requestCode) {
			// Matches the request code used when AddressActivity is started.
			case 55555:
				// A null Intent leaves every field as it was.
				if (data == null) break;
				// The "data" extra is read as a comma-separated string with the zip code first.
				String result = data.getExtras().getString("data");
				// 상세 주소지 초기화
				addrEtcText.setText("");

				try {
					// Only the first comma splits the string. For example, "12345,X,Y" gives zip
					// "12345" and address "X,Y". With no comma, indexOf returns -1, so both fields
					// get the whole string.
					String[] subStr = result.split(",");
					zipcodeText.setText(subStr[0]);
					// 주소 값에서 zipcode 값 제거
					addrText.setText(result.substring(result.indexOf(",") + 1, result.length()));
				}
				catch (Exception e) {
					// If result is null, split throws and only the already-cleared detail field
					// has changed.
					e.printStackTrace();
				}

				break;
		}
	}

	@Override
	public void onAttach(Context activity) {
		// The screen beneath keeps the activity's back handler (see CouponAddDialog).
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();

		// With no dialog there is no window to size, so nothing else runs.
		if (getDialog() == null) {
			return;
		}

		FragmentActivity activity = getActivity();
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = (int) (display.getWidth() * 0.95);
		int height = (int) (display.getHeight() * 0.70);
		getDialog().getWindow().setLayout(width, height);

	}

	@Override
	public void handleBack() {

		// With a dialog, Back only hides it. Without one, content_frame is replaced by a new
		// MainMenuFragment2.
		if (getDialog() != null) {
			getDialog().hide();
		}
		else {
			MainMenuFragment2 fragment2 = new MainMenuFragment2();
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment2);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.closeBt:
				getDialog().hide();
				break;

			case R.id.addrBt:
				// 주소 검색 화면 호출
				Intent intent = new Intent(getActivity(), AddressActivity.class);
				// Starting from the fragment routes the result to this fragment's onActivityResult
				// with code 55555. The pending transition of 0, 0 turns off the switch animation.
				startActivityForResult(intent, 55555);
				getActivity().overridePendingTransition(0, 0);
				break;

			case R.id.useBt:
				HashMap<String, String> useData = new HashMap<>();

				// The fields are read at click time, so the posted address is whatever is shown
				// then: loaded, chosen or edited.
				useData.put("cu_idx", cuIdx);
				useData.put("com_zipcd", zipcodeText.getText().toString());
				useData.put("com_addr", addrText.getText().toString());
				useData.put("com_addr_etc", addrEtcText.getText().toString());
				useData.put("m_mem_idx", UserSession.getInstance().getMemIdx());

				new CouponUseTask(modeUse, useData).execute();

				break;

		}
	}

	private class CouponUseTask extends AsyncTask<Void, Void, Void> {

		// 서버로부터 담아오는 데이터
		private String response;
		// 파라미터로 넘어오는 데이터
		private HashMap<String, String> params = new HashMap<>();
		// 타입 토큰
		int mode = 0;

		// Request URL
		private String url;
		// Loading Dialog
		private ProgressDialog progressDialog;

		CouponUseTask(int mode, HashMap<String, String> params) {
			this.mode = mode;
			this.params = params;

			// An unknown mode returns before url is assigned, so url stays null.
			String path = "";
			switch (mode) {
				case 0:
					path = "/m/event/getCom.work";
					break;

				case 1:
					path = "/m/event/cu_use.work";
					break;

				default:
					return;
			}
			url = UrlBuilder.aioUrl(path);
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
		protected Void doInBackground(Void... param) {
			HttpClient client = new HttpClient();
			response = client.post(url, 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			// The spinner closes before parsing, so it closes even when the reply is bad.
			progressDialog.dismiss();
			try {
				JSONObject resultMap = new JSONObject(response);
				AlertDialog.Builder dialog;

				switch (mode) {
					case 0:
						// Mode 0 expects an "mv" object. The fields are set in order, so if a key
						// is missing, the ones before it are updated and the rest keep their text.
						JSONObject resultObject = resultMap.getJSONObject("mv");
						zipcodeText.setText(resultObject.getString("com_zipcd"));
						addrText.setText(resultObject.getString("com_addr"));
						addrEtcText.setText(resultObject.getString("com_addr_etc"));
						mngNameText.setText(resultObject.getString("mng_nm"));
						comNameText.setText(resultObject.getString("com_nm"));
						break;


					case 1:
						// Only a result of 1 counts as success, and any other number shows the
						// failure alert.
						if (resultMap.getInt("result") == 1) {
							dialog = new AlertDialog.Builder(getActivity());
							dialog.setTitle("쿠폰");
							dialog.setMessage("정상적으로 쿠폰이 사용되었습니다.");
							dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									// getTargetFragment, getTargetRequestCode and getDialog here
									// refer to the enclosing CouponUseDialog.
									Fragment target = getTargetFragment();
									// The dialog only closes when getTargetFragment() is non-null.
									if (target != null) {
										Intent intent = new Intent();
										target.onActivityResult(getTargetRequestCode(), 20000, intent);
										getDialog().hide();
										if (getShowsDialog()) {
											getDialog().hide();
										}
									}
								}
							});
						}
						else {
							dialog = new AlertDialog.Builder(getActivity());
							dialog.setTitle("쿠폰");
							dialog.setMessage("쿠폰사용이 실패했습니다.");
							dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						}

						dialog.show();

						break;
				}
			}
			catch (Exception e) {
				// Bad JSON or a missing key prints the stack trace. When using a coupon, the user
				// is also told that the result could not be confirmed.
				e.printStackTrace();
				// A failure in mode 0 shows nothing to the user beyond the printed stack trace.
				if (mode == modeUse) {
					AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
					errorDialog.setTitle("쿠폰");
					errorDialog.setMessage("쿠폰 사용 결과를 확인할 수 없습니다. 쿠폰 상태를 다시 확인해주세요.");
					errorDialog.setPositiveButton("확인", null);
					errorDialog.show();
				}
			}
		}
	}
}
