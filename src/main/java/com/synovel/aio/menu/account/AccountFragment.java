/*
 * Shows the signed-in member's ID, name, email and phone from the UserSession singleton as
 * editable fields, and sends changes to the server through the inner ServerTask. All clicks arrive
 * at onClick. Save builds a parameter map for the info-update task, and the two picker buttons
 * fill the email-domain field and the phone-prefix field. The password button starts a two-step
 * flow: task 2 checks the current password, and its reply opens a dialog that runs task 3 with the
 * new one. The fields currentPassword and newPassword carry values between those steps, and back
 * navigation replaces the content frame with SettingsFragment.
 */
package com.synovel.aio.menu.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.IntroActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

	private Button phonePrefixButton;
	private Callback listener;
	/**
	 * Created in onCreateView, then read and cleared after a successful info update.
	 */
	private PrefsStore localStore=null;
	/**
	 * Index 0 is a placeholder that the picker ignores. The last entry clears the domain field so
	 * the user can type a domain, and every other entry is copied into the field as it is.
	 */
	private String[] emailDomains = {"선택", "naver.com", "gmail.com", "nate.com", "hanmail.net", "daum.net", "yahoo.co.kr", "paran.com", "empas.com", "직접입력" };
	private String[] phonePrefixes = {"010", "011", "016", "017", "018", "019"};
	/**
	 * These codes choose both the endpoint in the ServerTask constructor and the reply branch in
	 * onPostExecute. Callers pass the literals 1, 2 and 3, so those literals must stay equal to
	 * these constants.
	 */
	private final int TASK_FIND_ID = 0;
	private final int TASK_UPDATE_INFO = 1;
	private final int TASK_REQUEST_PASSWORD = 2;
	private final int TASK_CHANGE_PASSWORD = 3;
	private Button saveButton;
	private EditText nameInput, emailDomainInput, emailInput, phoneMiddleInput, phoneLastInput;
	private TextView idText, passwordNoticeText;
	private Button passwordChangeButton;
	private Button emailDomainButton;

	public AccountFragment() {
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_config_acc, container, false);
		localStore = new PrefsStore(getActivity());
		
		idText = (TextView)view.findViewById(R.id.mem_id);
		passwordChangeButton = (Button)view.findViewById(R.id.mem_pw_bt);
		
		nameInput = (EditText)view.findViewById(R.id.mem_nm);
		emailInput = (EditText)view.findViewById(R.id.mem_email1);
		emailDomainInput = (EditText)view.findViewById(R.id.mem_email2);
		emailDomainButton = (Button)view.findViewById(R.id.mem_email_sel);
		phonePrefixButton = (Button)view.findViewById(R.id.mem_telnum1);
		phoneMiddleInput = (EditText)view.findViewById(R.id.mem_telnum2);
		phoneLastInput = (EditText) view.findViewById(R.id.mem_telnum3);
		passwordNoticeText = (TextView)view.findViewById(R.id.mem_pw_bt2);
		
		// EditText에 내용 SET
		idText.setText(UserSession.getInstance().getMemId());
		nameInput.setText(UserSession.getInstance().getMemName());
        Log.e("aa",String.valueOf(UserSession.getInstance().getMemName()));
        Log.e("aazz",String.valueOf(UserSession.getInstance().getMemEmail()));
		if(UserSession.getInstance().getMemEmail() != null) {
			if(UserSession.getInstance().getMemEmail().split("\\@").length == 2) {
				emailInput.setText(UserSession.getInstance().getMemEmail().split("\\@")[0]);
				emailDomainInput.setText(UserSession.getInstance().getMemEmail().split("\\@")[1]);
			}
		}
		// "010-1234-5678" splits into three parts that fill the prefix button, the middle field
		// and the last field. Any other shape leaves the layout defaults.
		if(UserSession.getInstance().getMemTelnum() != null) {
			if(UserSession.getInstance().getMemTelnum().split("\\-").length == 3){
				phonePrefixButton.setText(UserSession.getInstance().getMemTelnum().split("\\-")[0]);
				phoneMiddleInput.setText(UserSession.getInstance().getMemTelnum().split("\\-")[1]);
				phoneLastInput.setText(UserSession.getInstance().getMemTelnum().split("\\-")[2]);
			}
		}
		// Only join type "0" shows the password button and attaches its click listener. Types "1"
		// to "3" hide the button and show a notice about the linked login. Null or other values
		// leave the layout's visibility unchanged.
		if(UserSession.getInstance().getJoinType() != null) {
			if(UserSession.getInstance().getJoinType().equals("0")) {
				passwordNoticeText.setVisibility(View.GONE);
				passwordChangeButton.setVisibility(View.VISIBLE);
				passwordChangeButton.setOnClickListener(this);
			} else {
				if(UserSession.getInstance().getJoinType().equals("1")) {
					passwordNoticeText.setVisibility(View.VISIBLE);
					passwordChangeButton.setVisibility(View.GONE);
					passwordNoticeText.setText("네이버 연동 회원입니다.");
				} else if(UserSession.getInstance().getJoinType().equals("2")) {
					passwordNoticeText.setVisibility(View.VISIBLE);
					passwordChangeButton.setVisibility(View.GONE);
					passwordNoticeText.setText("페이스북 연동 회원입니다.");
				} else if(UserSession.getInstance().getJoinType().equals("3")) {
					passwordNoticeText.setVisibility(View.VISIBLE);
					passwordChangeButton.setVisibility(View.GONE);
					passwordNoticeText.setText("카카오톡 연동 회원입니다.");
				}
			}
		}
		
		
		emailDomainButton.setOnClickListener(this);
		phonePrefixButton.setOnClickListener(this);


		saveButton = (Button) view.findViewById(R.id.saveBt);
		saveButton.setOnClickListener(this);


		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
			((MainHomeActivity) context).setBackPressHandler(this);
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
		listener = null;
	}



	@Override
	public void handleBack() {
		SettingsFragment fragment = new SettingsFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();		
		transaction.replace(R.id.content_frame, fragment);
		transaction.commit();
		
	}


    @Override
    public void onClick(View targetView) {
        AlertDialog.Builder dialog = null;
        switch (targetView.getId()) {
            case R.id.saveBt:// 수정 완료
                // 서버 보내기

                HashMap<String, String> map = new HashMap<String, String>();
                // The email is joined with '@' and the phone with '-', the same formats
                // onCreateView splits when it loads. Empty parts are still joined: "kim" plus an
                // empty domain sends "kim@".
                map.put("m_mem_id", UserSession.getInstance().getMemId());
                map.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                map.put("m_mem_nm", nameInput.getText().toString());
                map.put("m_mem_email", emailInput.getText().toString()+"@"+emailDomainInput.getText().toString());
                map.put("m_mem_telnum", (phonePrefixButton.getText().toString()) + "-"
                        + (phoneMiddleInput.getText().toString()) + "-"
                        + (phoneLastInput.getText().toString()));

                // Code 1 is TASK_UPDATE_INFO.
                ServerTask task = new ServerTask(1, map);
                task.execute(new Void[0]);
                return;
            case R.id.mem_email_sel:
                dialog = new AlertDialog.Builder(getActivity());
                // A checked item of -1 means no entry is preselected. Choosing index 0 only
                // dismisses the dialog.
                dialog.setSingleChoiceItems(emailDomains, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            return;
                        }
                        if (emailDomains[which].equals("직접입력")) {
                            emailDomainInput.setText("");
                        } else {
                            emailDomainInput.setText(emailDomains[which]);
                        }
                        emailDomainButton.setText(emailDomains[which]);
                    }
                });
                break;
            case R.id.mem_telnum1:
                dialog = new AlertDialog.Builder(getActivity());
                // The first prefix is shown as checked. Any choice overwrites the button label,
                // which save later reads as the first phone part.
                dialog.setSingleChoiceItems(phonePrefixes, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        phonePrefixButton.setText(phonePrefixes[which]);
                    }
                });
                break;
            case R.id.mem_pw_bt:
                // Asks for the current password before anything is changed. Positive and negative
                // buttons are set directly on this builder, so it is shown here instead of at the
                // shared show().
                final EditText passwordInput = new EditText(getActivity());
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
                AlertDialog.Builder alertDig = new AlertDialog.Builder(getActivity());
                alertDig.setTitle("비밀번호 변경");
                alertDig.setMessage("기존 비밀번호를 입력해주세요");
                alertDig.setView(passwordInput);
                alertDig.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("mem_id", UserSession.getInstance().getMemId());
                        map.put("mem_pw", passwordInput.getText().toString());
                        // Kept so the task 3 request can send it as before_mem_pw after the check
                        // succeeds.
                        currentPassword = passwordInput.getText().toString();
                        // Code 2 is TASK_REQUEST_PASSWORD.
                        ServerTask task = new ServerTask(2, map);
                        task.execute(new Void[0]);

                    }
                });
                alertDig.setNegativeButton("취소", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                alertDig.show();
                return;
            default:
                return;
        }
        dialog.show();

    }


	public interface Callback {
	}

	/**
	 * State shared between the password check, the new-password dialog and the reply that saves
	 * the new password to stored login data.
	 */
	String currentPassword = "";
	String newPassword = "";
	/**
	 * One request per instance, because an AsyncTask runs only once. onPreExecute shows a progress
	 * dialog, doInBackground fetches the raw response string, and onPostExecute parses it on the
	 * UI thread and picks a branch by task code.
	 */
	private class ServerTask extends AsyncTask<Void, Void, Void> { 

		private ProgressDialog progressDialog;
		private String response;
		private HashMap<String, String> params = new HashMap<String, String>();
		private String url = null;
		private int task;

		/**
		 * A code outside 0 to 3 leaves url null.
		 */
		public ServerTask(int task, HashMap<String, String> params) {
			this.task = task;
			this.params = params;
			String leafUrl = null;
			switch (task) {
				case TASK_FIND_ID:
                    leafUrl = "/m/login/idpw_search.work";
					break;
				case TASK_UPDATE_INFO:
                    leafUrl = "/m/main/modifyMainMem.work";
					break;
				case TASK_REQUEST_PASSWORD:
                    leafUrl = "/m/mem/new_pw_modify.work";
					break;
				case TASK_CHANGE_PASSWORD:
                    leafUrl = "/m/mem/new_pw_modifyDo.work";
					break;
			}
			if (leafUrl == null)
				return;
			url = UrlBuilder.aioUrl(leafUrl);
		}

		@Override
		protected Void doInBackground(Void... v) {
			HttpClient client = new HttpClient();
			// Only the raw response is stored here. All parsing and UI work waits for
			// onPostExecute.
			response = client.request(url, 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);

			AlertDialog.Builder alertDialog;

			// Dismissed before parsing, so the dialog still closes when the response turns out to
			// be bad.
			progressDialog.dismiss();
			// A response that is not a JSON object, or a missing key, falls to the catch below and
			// shows a toast.
			try {
				JSONObject result = new JSONObject(response);
				switch (task) {
					// Fills the message from reVo.m_mem_email. Confirming returns to
					// SettingsFragment.
					case TASK_FIND_ID: // 임시 비밀번호 설정 페이지 발송
						alertDialog = new AlertDialog.Builder(getActivity());
						alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								SettingsFragment fragment = new SettingsFragment();
								FragmentTransaction transaction = getFragmentManager().beginTransaction();
								transaction.replace(R.id.content_frame, fragment);
								transaction.commit();
							}
						});
						alertDialog.setMessage(nameInput.getText().toString()
								+ " 님의 임시비밀번호 설정페이지가 \n"
								+ ((JSONObject) result.get("reVo")).getString("m_mem_email")
								+ " 로 발송되었습니다.");
						alertDialog.show();
						break;
					case TASK_UPDATE_INFO: // 회원정보 수정
						// "1" leads to sign-out, "3" reports a duplicate email, and "4" reports a
						// duplicate phone. Any other value shows nothing.
						if(result.getString("result").equals("1")) {


							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("수정");
							alertDialog.setMessage("정상 수정되었습니다.\n재로그인 부탁드립니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									try {
										// The stored login is parsed first. A JSONException here
										// skips the back-stack pop, the restart and the removal of
										// "login_l".
										JSONObject loginInfo = new JSONObject(localStore.getValue("login_l"));
										// Flag 1 is POP_BACK_STACK_INCLUSIVE, which pops every
										// entry on the back stack.
										getActivity().getSupportFragmentManager().popBackStack(null,1);
										Intent intent = new Intent(getActivity(),IntroActivity.class);
										// The task is cleared so that IntroActivity starts with no
										// earlier screens behind it.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);

										startActivity(intent);
										localStore.remove("login_l");

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
							alertDialog.show();

						}else if(result.getString("result").equals("3")) {
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("수정");
							alertDialog.setMessage("동일한 메일주소가 존재합니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							alertDialog.show();
						}else if(result.getString("result").equals("4")) {
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("수정");
							alertDialog.setMessage("동일한 전화번호가 존재합니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							alertDialog.show();
						}
						break;




					case TASK_REQUEST_PASSWORD: // 비밀번호 검증 및 변경 요청
						// On "1", opens a dialog with two password fields. Confirming checks that
						// they match and that the length is 6 to 20 characters. For example,
						// "abc12" (5 characters) only gets a toast, and the user must start over.
						// Valid input sends task 3.
						if (result.getString("result").equals("1")) { // 기존 비밀번호가 맞는 경우
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("신규 비밀번호 입력");
							final EditText newPasswordInput = new EditText(getActivity());
							newPasswordInput.setHint("신규 비밀번호");
							final EditText confirmInput = new EditText(getActivity());
							confirmInput.setHint("신규 비밀번호 재입력");
							newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
							confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
							LinearLayout layout = new LinearLayout(getActivity());
							layout.setOrientation(LinearLayout.VERTICAL);
							layout.addView(newPasswordInput);
							layout.addView(confirmInput);
							alertDialog.setView(layout);
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(!newPasswordInput.getText().toString().equals(confirmInput.getText().toString())) {
										Toast.makeText(getActivity(), "비밀번호가 다릅니다.", Toast.LENGTH_SHORT).show();
									} else if(newPasswordInput.getText().toString().length() < 6 || newPasswordInput.getText().toString().length() > 20) {
										Toast.makeText(getActivity(), "비밀번호는 6자 이상 20자 이하로 입력해주세요.", Toast.LENGTH_SHORT).show();
									} else {
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("mem_id", UserSession.getInstance().getMainMemId());
										map.put("mem_pw", newPasswordInput.getText().toString());
										// The old password saved in the first step goes along with
										// the new one.
										map.put("before_mem_pw", currentPassword);
										newPassword = newPasswordInput.getText().toString();
										ServerTask task = new ServerTask(3, map);
										task.execute(new Void[0]);
									}
								}
							});
							alertDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
						} else {
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("비밀번호 변경");
							alertDialog.setMessage("비밀번호가 틀립니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						}
						// Shows whichever of the two dialogs was built above.
						alertDialog.show();
						break;
					case TASK_CHANGE_PASSWORD: // 비밀번호 변경
						// On "0", the stored login JSON gets the new password and the main member
						// ID, so the saved login matches the server. Codes 16, 15, -1 and 25 each
						// show their own message.
						if(result.getString("result").equals("0")) { // 비밀번호 변경 성공
							// If "login_l" is not valid JSON, the exception reaches the outer
							// catch, and the toast appears in place of the success dialog.
							PrefsStore prefsStore = new PrefsStore(getActivity());
							JSONObject loginInfo = new JSONObject(prefsStore.getValue("login_l"));
							loginInfo.put("m_mem_pw", newPassword);
							loginInfo.put("m_mem_id", UserSession.getInstance().getMainMemId());
							prefsStore.putString("login_l", loginInfo.toString());
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("성공");
							alertDialog.setMessage("비밀번호가 정상 변경되었습니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						} else if(result.getString("result").equals("16")) { // P2P 서비스 등록 시 비밀번호와 다른 비밀번호 사용
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("P2P 서비스");
							alertDialog.setMessage("P2P 서비스에 설정된 기존 비밀번호가 다릅니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						} else if(result.getString("result").equals("15")) { // P2P 서비스 사용자 없음
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("가입");
							alertDialog.setMessage("P2P 서비스에 등록된 계정이 존재하지 않습니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						} else if(result.getString("result").equals("-1")) { // P2P 서비스 에러 등록 시
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("가입");
							alertDialog.setMessage("P2P 서비스에 알수 없는 에러입니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						} else if(result.getString("result").equals("25")) { // P2P 서비스 파라미터 에러 시
							alertDialog = new AlertDialog.Builder(getActivity());
							alertDialog.setTitle("가입");
							alertDialog.setMessage("잘못된 파라미터 입니다.");
							alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						} else {
							// An unlisted result code ends here without any dialog.
							return;
						}
						alertDialog.show();
						break;
				}

			} catch (Exception e) { // 응답 처리 실패 시 안내
				Toast.makeText(getActivity(), "요청 처리 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.show();
		}
	}
}
