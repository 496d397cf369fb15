/*
 * Shows a dialog for entering a coupon code and registers the code with the server. The dialog
 * window is sized to 95% by 70% of the display in onStart. When Add is tapped, the trimmed code is
 * checked for emptiness, then sent with the session's member index through CouponRegisterTask. The
 * task shows a spinner, posts on a background thread, and back on the UI thread reads result,
 * result2 and result3 from the JSON reply to pick one alert. Confirming the success alert reports
 * to the target fragment and hides this dialog.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class CouponAddDialog
		extends DialogFragment
		implements View.OnClickListener, MainHomeActivity.BackPressHandler {

	// CU 코드 번호
	private EditText codeInput;
	// 추가 버튼
	private Button addButton;
	// 닫기 버튼
	private ImageView closeButton;
	// 쿠폰 등록 Code
	private final int modeRegister;

	// 생성자
	public CouponAddDialog() {
		// Mode 0 is the only mode CouponRegisterTask gives a URL to and handles in onPostExecute.
		modeRegister = 0;
	}


	@Override
	public void onPause() {
		// Every pause dismisses the dialog, so leaving the screen closes it instead of leaving it
		// open underneath.
		dismiss();
		super.onPause();
	}


	// Back goes to the dialog's own window while it shows; the screen beneath keeps the
	// activity's back handler, so Back works there again once the dialog is closed.
	@Override
	public void onAttach(Context activity) {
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

		// Without getDialog() there is no window to resize, so sizing is skipped.
		if (getDialog() == null) {
			return;
		}

		FragmentActivity activity = getActivity();
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Both sizes are fractions of the default display in pixels, truncated by the int cast;
		// for example, 1080 by 1920 gives 1026 by 1344.
		int width = (int) (display.getWidth() * 0.95);
		int height = (int) (display.getHeight() * 0.70);
		getDialog().getWindow().setLayout(width, height);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_cu_add_dialog, container, false);

		// requestFeature has to run before the dialog gets its content, which is why it sits here
		// rather than in onStart.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// 입력 코드
		codeInput = (EditText) rootView.findViewById(R.id.cu_code);
		// 추가버튼
		addButton = (Button) rootView.findViewById(R.id.cu_add_bt);
		// 닫기버튼
		closeButton = (ImageView) rootView.findViewById(R.id.closeBt);

		// Both views share this fragment as their listener, and onClick tells them apart by view
		// id.
		addButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void handleBack() {
		// Back does nothing when getDialog() is null.
		if (getDialog() != null)
			getDialog().hide();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.closeBt:
				// hide() only makes the window invisible, and the fragment stays added.
				getDialog().hide();
				break;

			case R.id.cu_add_bt:
				// Whitespace-only input counts as empty, so "  " trims to "" and gets only a
				// toast, with no request.
				if (codeInput.getText().toString().trim().equals("")) {
					Toast toast = Toast.makeText(getActivity(), "쿠폰 코드를 입력해주세요.", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				else {
					HashMap<String, String> data = new HashMap<>();

					// The trimmed text is sent, so " ABC " is posted as "ABC".
					data.put("cu_code", codeInput.getText().toString().trim());
					data.put("m_mem_idx", UserSession.getInstance().getMemIdx());

					// Each click starts a new task with its own parameter map.
					new CouponRegisterTask(modeRegister, data).execute();
				}

				break;
		}
	}

	// 쿠폰 추가 API 호출
	private class CouponRegisterTask extends AsyncTask<Void, Void, Void> {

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

		/**
		 * mode selects the endpoint, and only mode 0 assigns url.
		 */
		CouponRegisterTask(int mode, HashMap<String, String> params) {
			this.mode = mode;
			this.params = params;

			switch (mode) {
				case 0:
					url = UrlBuilder.aioUrl("/m/event/cu_code_check.work");
					break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			// With cancel turned off, Back cannot close the spinner, so it stays until
			// onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... param) {
			HttpClient client = new HttpClient();
			// This runs off the UI thread, and the reply is kept in a field that onPostExecute
			// reads on the UI thread after this returns.
			response = client.post(url, 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			// The spinner is dismissed before parsing, so it also closes when parsing throws.
			progressDialog.dismiss();
			try {
				JSONObject resultMap = new JSONObject(response);

				switch (mode) {
					case 0:
						AlertDialog.Builder dialog;

						// The outcomes are: result 0 with result2 0 asks to recheck the number,
						// and any nonzero result2 means already registered. When result is nonzero
						// and result2 is 0, result3 of 1 is success and anything else is failure.
						// For example, {"result":1,"result2":0,"result3":1} shows success.
						if (resultMap.getInt("result") == 0) {
							if (resultMap.getInt("result2") == 0) {
								dialog = new AlertDialog.Builder(getActivity());
								dialog.setTitle("쿠폰");
								dialog.setMessage("쿠폰번호를 다시 확인해주세요.");
								dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							}
							else {
								dialog = new AlertDialog.Builder(getActivity());
								dialog.setTitle("쿠폰");
								dialog.setMessage("이미 등록된 쿠폰입니다.");
								dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							}
						}
						else {
							if (resultMap.getInt("result2") != 0) {
								dialog = new AlertDialog.Builder(getActivity());
								dialog.setTitle("쿠폰");
								dialog.setMessage("이미 등록된 쿠폰입니다.");
								dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							}
							else {
								if (resultMap.getInt("result3") == 1) {
									dialog = new AlertDialog.Builder(getActivity());
									dialog.setTitle("쿠폰");
									dialog.setMessage("정상적으로 쿠폰이 등록되었습니다.");
									dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// getTargetFragment and getTargetRequestCode here
											// belong to the enclosing CouponAddDialog.
											Fragment target = getTargetFragment();
											// After a success, the dialog only closes when getTargetFragment() is
											// non-null. Otherwise it stays open.
											if (target != null) {
												Intent intent = new Intent();
												// The target is called directly with its own request
												// code, result code 20000 and an empty Intent.
												target.onActivityResult(getTargetRequestCode(), 20000, intent);
												CouponAddDialog.this.getDialog().hide();
											}
										}
									});
								}
								else {
									dialog = new AlertDialog.Builder(getActivity());
									dialog.setTitle("쿠폰");
									dialog.setMessage("등록이 실패했습니다.");
									dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
								}
							}
						}

						// Each branch above assigns dialog, so exactly one alert is shown per
						// parsed reply.
						dialog.show();

						break;
				}
			}
			catch (Exception e) {
				// Unparsable JSON or a missing key ends here. The stack trace is printed and
				// the user is told that the registration could not be completed.
				e.printStackTrace();
				// getActivity() is checked because the fragment can be detached by the time the
				// request finishes.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "쿠폰 등록 중 오류가 발생했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
