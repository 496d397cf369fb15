/*
 * Runs a member sign-up screen: it binds the form views, checks the typed fields, and sends them
 * to the server through the inner JoinTask, which posts a request via HttpClient to a path
 * resolved by UrlBuilder.aioUrl and then reads the JSON codes "result" and "result2" on the UI
 * thread. The intent extra "join_type" is read once in onCreate and decides both which form rows
 * stay visible and which request type the save button sends: "0" runs the full ID and password
 * join, while "1", "2" and "3" send name, email and phone without ID or password. For "0", the ID
 * check request must first come back with result "0", because that reply sets the shared
 * checkResult field, and save requires it to be 1. Depending on the codes, onPostExecute shows a
 * message, finishes the activity, or offers dialog buttons that start another JoinTask of a
 * follow-up type. Each such follow-up rebuilds its payload from whatever the inputs hold at that
 * moment.
 */
package com.synovel.aio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.ssomai.android.scalablelayout.ScalableLayout;
import com.text.span.SpanBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 회원가입 액티비티
 */
public class MainJoinActivity extends Activity implements View.OnClickListener {

	/**
	 * Form inputs bound once in onCreate. The save handler and the retry dialogs inside JoinTask
	 * both read the current text at the moment they build a request, so any edit made between a
	 * first request and a retry changes what the retry sends.
	 */
	private EditText	idInput;				// ID
	private EditText	passwordInput;			// 패스워드
	private EditText	passwordConfirmInput;	// 패스워드 확인
	private EditText	nameInput;					// 회원명
	/**
	 * The local part and the domain are kept in separate inputs and joined with "@" only when a
	 * request map is built; the domain input can be typed directly or filled from the chooser
	 * dialog.
	 */
	private EditText	emailInput;					// 이메일 앞자리
	private EditText	emailDomainInput;			// 이메일 뒷자리
	private Button		emailDomainButton;			// 이메일 선택 버튼
	/**
	 * The text on this button is itself the prefix value that gets sent; it changes only through
	 * the prefix chooser or through the invitation data applied in onCreate.
	 */
	private Button		phonePrefixButton;			// 휴대폰 번호 앞자리 버튼
	private EditText	phoneMiddleInput;			// 휴대폰 번호 중간
	private EditText	phoneLastInput;				// 휴대폰 번호 끝자리
	private Button		saveButton;					// 저장버튼
	
	/**
	 * Field captions. onCreate passes five of them to markLabelError and leaves emailLabel
	 * unmarked, which matches the save handler never checking the email inputs.
	 */
	private TextView idLabel;				// ID
	private TextView pwLabel;				// 패스워드
	private TextView pwReLabel;			// 패스워드 확인
	private TextView nameLabel;					// 회원명
	private TextView emailLabel;					// 이메일 
	private TextView telnumLabel;			// 휴대폰번호
	
	/**
	 * ID and password rows. onCreate hides them for join types "1" to "3", because those save
	 * branches never read the ID or password inputs.
	 */
	private ImageView idIcon;				// ID
	private ScalableLayout idLayout;				// ID
	private ImageView pwIcon1;				// 패스워드
	private ScalableLayout pwLayout;				// 패스워드
	private ImageView pwIcon2;			// 패스워드 확인
	private ScalableLayout pwLayout3;			// 패스워드 확인
	
	/**
	 * Shown only when the invitation extra is present; companyNameView then receives the company
	 * name taken from that JSON.
	 */
	private ScalableLayout inviteLayout;    // 초대받은 경우
	private TextView	   companyNameView; // 초대받은 경우

	private Button dupCheckButton;			// 중복체크 버튼

	/**
	 * Items of the email domain chooser. The index tapped in the dialog indexes this array
	 * directly, so the order here is the order the user sees.
	 */
	private String[] emailDomains = {"","naver.com","gmail.com","","hanmail.net","daum.net","","paran.com","empas.com",""};
	/**
	 * Items of the phone prefix chooser, listed in this order with index 0 preselected.
	 */
	private String[] phonePrefixes = {"010", "011", "016", "017", "018", "019" };

	/**
	 * Request type codes handed to JoinTask. Its constructor picks the request path by them, and
	 * onPostExecute picks the response handling by them. 0 checks the ID, 1 is the full join for
	 * join_type "0", and 2, 3 and 10 are the joins sent for join_type "1", "2" and "3".
	 */
	private final int TYPE_CHECK_ID = 0;
	private final int TYPE_JOIN = 1;
	private final int TYPE_JOIN_SNS_A = 2;
	private final int TYPE_JOIN_SNS_B = 3;
	private final int TYPE_JOIN_RETRY_10 = 10;
	/**
	 * Follow-up types, started only from dialog buttons in onPostExecute. After the full join,
	 * result2 "10"/"12" leads to 6 or 7 and "14" leads to 8 or 9. After the join_type "1" to "3"
	 * requests, the same result2 values lead to 4 and 11.
	 */
	private final int TYPE_4 = 4;
	private final int TYPE_5 = 5;
	private final int TYPE_6 = 6;
	private final int TYPE_7 = 7;
	private final int TYPE_8 = 8;
	private final int TYPE_9 = 9;
	private final int TYPE_11 = 11;

	/**
	 * Filled from the invitation JSON in onCreate and sent with every join and follow-up request;
	 * without an invitation they keep their initial values.
	 */
	private String 	inviteCode 		= "";
	private String 	companyCode 	= "";
	private String	reserved		= "";

	/**
	 * State of the ID check. 0 means not yet checked, 1 means the server answered result "0" for
	 * the last checked ID, and 2 means it answered anything else. The normal save refuses 0 and 2.
	 * Nothing in this class sets it back to 0 when the ID text changes afterwards.
	 */
	private int		checkResult 	= 0;
	/**
	 * Read from an intent extra only when join_type is "1", "2" or "3". It is sent as the first
	 * field of those join requests and of their follow-ups.
	 */
	private String  joinTypeExtra 	= "";
	/**
	 * Replaced in onCreate by the "join_type" intent extra. The save handler compares it with "0"
	 * to "3", and the type 4 and 11 follow-ups send it back under the key join_type.
	 */
	private String	joinType		= "0";

	/**
	 * Called once per caption in onCreate. It rebuilds the caption through SpanBuilder and asks
	 * for the platform holo_red_dark color resource over a two-character range that starts at the
	 * caption's current length.
	 */
	private void markLabelError(TextView label){
		// For a caption of 4 characters, index is 4, so the range passed on is 4 to 6, which
		// begins right after the existing text.
		int index = label.getText().length();

		SpanBuilder.from(label, label.getText() + "")
				.color(android.R.color.holo_red_dark, index, index + 2)
				.apply();
	}

	/**
	 * Used to refuse all-numeric IDs, both in the duplicate check and again at save. Because it
	 * relies on Double.parseDouble, any text Java parses as a double counts as a number: "123456",
	 * "-3.5", "1e10", "Infinity", "NaN", a trailing "d" or "f" such as "123456d", and values
	 * padded with surrounding whitespace.
	 */
	public boolean isNumber(String input){

		try {
			// Only whether parsing succeeds matters; the parsed value is thrown away.
			Double.parseDouble(input);

			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}

	/**
	 * 버튼 이벤트 리스너
	 */
	@Override
	public void onClick(View v) {

		// Shared by the two chooser cases; each case creates a fresh builder, so no dialog
		// settings carry over between clicks.
		AlertDialog.Builder alert_confirm;

		// Only the four buttons registered in onCreate route here, so these case ids must match
		// the ids used there.
		switch (v.getId()) {

			// The ID checks run in this order, and only the first failure shows a toast: blank
			// after trimming, then a raw length outside 6 to 20, then all-numeric. For example,
			// "abc12" (5 characters) stops at the length check, while "abcdef" passes all three
			// and is sent.
			case R.id.btn_dupl :

				// 공백 검사
				if ( idInput.getText().toString().trim().equals("") ) {
					Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();
					// 문자열 길이 검사
				} else if ( idInput.getText().length() <= 5 || idInput.getText().length() >= 21 ) {
					Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();
					// 숫자로만 ID 사용 금지
				} else if (isNumber(idInput.getText().toString())){

					Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();
					// 모든 검사 통과시
				} else {

					// 보낼 데이터 설정
					HashMap<String, String> data = new HashMap<String, String>();
					// Only the ID goes into this request; the reply sets checkResult in
					// onPostExecute.
					data.put("", idInput.getText().toString() );

					// The task runs asynchronously, so checkResult keeps its old value until
					// onPostExecute. A save tap made before the reply arrives is judged by the
					// earlier state.
					new JoinTask(TYPE_CHECK_ID, MainJoinActivity.this, data).execute();

				}

				break;

			// Email domain chooser. The tapped entry fills the domain input, which can still be
			// edited by hand afterwards.
			case R.id.mem_email_sel :

				// 이메일주소 선택 팝업 처리부분
				alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
				// -1 opens the list with no item preselected.
				alert_confirm.setSingleChoiceItems(emailDomains, -1, new DialogInterface.OnClickListener() {

					// 목록 클릭시
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A single-choice list does not close on its own when an item is tapped,
						// so the dialog is dismissed here before the choice is applied.
						dialog.dismiss();

						// Either branch leaves the domain input holding exactly the chosen entry.
						if (!emailDomains[which].equals("")) {
							emailDomainInput.setText(emailDomains[which]);
						} else {
							emailDomainInput.setText("");
						}

						// The button caption mirrors the chosen entry.
						emailDomainButton.setText(emailDomains[which]);
					}

				});

				// 이메일주소 선택 팝업 띄우기
				alert_confirm.show();

				break;
			// Phone prefix chooser. Its preselected index is fixed at 0 and does not follow the
			// button's current text, so reopening the chooser highlights the first prefix again.
			case R.id.mem_telnum1 :

				// 휴대폰번호 앞자리 선택 팝업 처리부분
				alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
				// Index 0 preselects the first prefix in phonePrefixes.
				alert_confirm.setSingleChoiceItems(phonePrefixes, 0, new DialogInterface.OnClickListener() {

					// 목록 클릭시
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The button text is what the save handler concatenates into m_mem_telnum,
						// so this tap directly changes the prefix that gets sent.
						phonePrefixButton.setText(phonePrefixes[which]);
					}

				});

				// 휴대폰번호 앞자리 선택 팝업 띄우기
				alert_confirm.show();

				break;

			// Save. The branch is chosen by joinType: "0" runs the full ID and password checks,
			// while "1", "2" and "3" run the same name and phone checks, send the same payload
			// shape, and differ only in the request type. Any other value sends nothing.
			case R.id.saveBt:

				// Each branch creates its own map, so data stays null only when joinType matches
				// none of them.
				HashMap<String, String> data = null;

				// Full join. The checks run in order and stop at the first failure: password
				// blank, ID blank, confirmation mismatch, password length, ID length, name blank,
				// phone middle or last part blank, ID check state, and finally numeric ID. The
				// email inputs are not checked, so empty inputs send just "@".
				if( joinType.equals("0")) {
					data = new HashMap<String, String>();

					// 공백검사
					if (passwordInput.getText().toString().trim().equals("")) {
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else if (idInput.getText().toString().trim().equals("")) {
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();
					}

					// 비밀번호 일치??
					else if (passwordInput.getText().toString().equals(passwordConfirmInput.getText().toString()) == false) {
						// The two passwords are compared character for character without trimming,
						// so a trailing space in only one field fails here.
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					}

					// 길이 검사
					else if (passwordInput.getText().length() <= 5 || passwordInput.getText().length() >= 21) {
						// Lengths from 6 to 20 inclusive are accepted, counted on the raw text; a
						// 5-character password and a 21-character password are both refused.
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else if (idInput.getText().length() <= 5 || idInput.getText().length() >= 21) {
						// The same 6 to 20 bound is applied to the ID, also measured on the
						// untrimmed text.
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else {

						// Reached only after the ID and password checks pass; name and phone are
						// checked next.
						if (nameInput.getText().toString().trim().equals("")) {
							Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

						} else if (phoneMiddleInput.getText().toString().trim().equals("") || phoneLastInput.getText().toString().trim().equals("")) {
							// Either phone part being blank after trimming stops the save. The
							// prefix itself is not checked, because it is taken from the button
							// caption.
							Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

						} else {

							// Requires a successful ID check reply (checkResult 1). A check that
							// was never made (0) or one that reported a taken ID (2) blocks the
							// save.
							if (checkResult == 0 || checkResult == 2) {
								Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();
							} else if(isNumber(idInput.getText().toString())){
								// Rechecked at save because checkResult can still be 1 from an
								// earlier ID after the text was edited.
								Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();
							} else {

								// 보낼 데이터 설정
								data.put("", idInput.getText().toString().trim());
								data.put("", inviteCode);
								data.put("", companyCode);
								data.put("", passwordInput.getText().toString());
								data.put("", nameInput.getText().toString().trim());
								data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
								// The phone number is built as prefix-middle-last, for example
								// "010-1234-5678". This is the same "-" format that onCreate
								// splits when reading invitation data.
								data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
								// m_regid carries the value returned by FirebaseInstanceId's d()
								// at the moment of the tap.
								data.put("m_regid", FirebaseInstanceId.getInstance().d());

								// 저장 처리 (일반회원 가입 처리)
								new JoinTask(TYPE_JOIN, MainJoinActivity.this, data).execute();

							}

						}

					}

				} else if ( joinType.equals("1") ) {
					// join_type "1": no ID or password is sent, only joinTypeExtra plus the
					// invitation codes, name, email and phone.
					data = new HashMap<String, String>();

					if (nameInput.getText().toString().trim().equals("")) {
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else if (phoneMiddleInput.getText().toString().trim().equals("") || phoneLastInput.getText().toString().trim().equals("")) {
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else {
						// joinTypeExtra goes in first; it was read from the intent in onCreate.
						data.put("", joinTypeExtra);
						data.put("", inviteCode);
						data.put("", companyCode);
						data.put("", nameInput.getText().toString().trim());
						data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
						data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
						data.put("m_regid", FirebaseInstanceId.getInstance().d());

						// Its reply is handled by the TYPE_JOIN_SNS_A case, which sends join_type
						// "1" in its follow-ups.
						new JoinTask(TYPE_JOIN_SNS_A, MainJoinActivity.this, data).execute();


					}
				} else if( joinType.equals("2") ){
					// join_type "2": same checks and payload as "1", but sent as TYPE_JOIN_SNS_B.
					data = new HashMap<String, String>();

					if (nameInput.getText().toString().trim().equals("")) {
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else if (phoneMiddleInput.getText().toString().trim().equals("") || phoneLastInput.getText().toString().trim().equals("")) {
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else {
						data.put("", joinTypeExtra);
						data.put("", inviteCode);
						data.put("", companyCode);
						data.put("", nameInput.getText().toString().trim());
						data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
						data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
						data.put("m_regid", FirebaseInstanceId.getInstance().d());


						// Its reply is handled by the TYPE_JOIN_SNS_B case, whose follow-ups carry
						// join_type "2".
						new JoinTask(TYPE_JOIN_SNS_B, MainJoinActivity.this, data).execute();
					}
				} else if( joinType.equals("3") ) {
					// join_type "3": same checks and payload again, sent as TYPE_JOIN_RETRY_10.
					data = new HashMap<String, String>();

					if (nameInput.getText().toString().trim().equals("")) {
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else if (phoneMiddleInput.getText().toString().trim().equals("") || phoneLastInput.getText().toString().trim().equals("")) {
						Toast.makeText(MainJoinActivity.this, "", Toast.LENGTH_SHORT).show();

					} else {
						data.put("", joinTypeExtra);
						data.put("", inviteCode);
						data.put("", companyCode);
						data.put("", nameInput.getText().toString().trim());
						data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
						data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
						data.put("m_regid", FirebaseInstanceId.getInstance().d());

						// Its reply is handled by the TYPE_JOIN_RETRY_10 case, whose follow-ups
						// carry join_type "3".
						new JoinTask(TYPE_JOIN_RETRY_10, MainJoinActivity.this, data).execute();


					}
				}
				break;
			default :
				break;

		}

	}


	/**
	 * Binds the views, marks the required captions, and registers the click listener. It then
	 * applies any invitation JSON, reads join_type, pre-fills name and email for types "1" to "3",
	 * and hides the ID and password rows for those types. The invitation values are applied first,
	 * so the name and email extras of types "1" to "3" overwrite them. For join_type "0" the
	 * method returns before the hiding step, which leaves every row visible and joinTypeExtra
	 * unchanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout has to be set before any of the findViewById calls below.
		setContentView(R.layout.activity_main_join);

		// On API level 10 and above, the thread policy of the calling thread is replaced with one
		// built by permitAll, which permits every operation StrictMode would otherwise flag.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		dupCheckButton 		= (Button) findViewById(R.id.btn_dupl);

		companyNameView		= (TextView) findViewById(R.id.com_nm);
		// Stays hidden unless invitation data is applied below.
		inviteLayout		= (ScalableLayout) findViewById(R.id.invite_com); // 초대 받은 경우


		idInput 			= (EditText) findViewById(R.id.mem_id);
		passwordInput 		= (EditText) findViewById(R.id.mem_pw);
		passwordConfirmInput = (EditText) findViewById(R.id.mem_pw_confirm);
		nameInput 			= (EditText) findViewById(R.id.mem_nm);
		emailInput 		 	= (EditText) findViewById(R.id.mem_email1);
		emailDomainInput  	= (EditText) findViewById(R.id.mem_email2);
		emailDomainButton 	= (Button)   findViewById(R.id.mem_email_sel);
		phonePrefixButton 	= (Button)   findViewById(R.id.mem_telnum1);
		phoneMiddleInput  	= (EditText) findViewById(R.id.mem_telnum2);
		// Moves focus to the last phone part as soon as the middle part holds exactly 4
		// characters.
		phoneMiddleInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// 중간 번호 4자리 입력 시 끝자리로 이동
				if( phoneMiddleInput.getText().toString().length() == 4 ){
					// This runs on every change, so deleting from 5 characters back to 4 also
					// jumps to the last field. A 3-digit middle part needs a manual move.
					phoneLastInput.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Bound before the invitation data sets the middle part further down, which can fire the
		// watcher above and move focus here.
		phoneLastInput    	= (EditText) findViewById(R.id.mem_telnum3);



		// These rows are hidden at the end of onCreate for join types "1" to "3".
		idIcon = (ImageView) findViewById(R.id.id_sc1);
		idLayout = (ScalableLayout) findViewById(R.id.id_sc);

		pwIcon1 = (ImageView) findViewById(R.id.pw_sc1);
		pwIcon2 = (ImageView) findViewById(R.id.pw_sc2);
		pwLayout = (ScalableLayout) findViewById(R.id.pw_sc);
		pwLayout3 = (ScalableLayout) findViewById(R.id.pw_sc3);


		idLabel 			= (TextView) findViewById(R.id.id_tv);
		pwLabel 			= (TextView) findViewById(R.id.pw_tv);
		pwReLabel 			= (TextView) findViewById(R.id.pw_re_tv);
		nameLabel 			= (TextView) findViewById(R.id.nm_tv);
		emailLabel 		 	= (TextView) findViewById(R.id.email_tv);
		telnumLabel 	  	= (TextView) findViewById(R.id.telnum_tv);

		// Exactly these five captions are marked: ID, password confirmation, password, name and
		// phone.
		markLabelError(idLabel);
		markLabelError(pwReLabel);
		markLabelError(pwLabel);
		markLabelError(nameLabel);
		markLabelError(telnumLabel);

		saveButton 			= (Button) findViewById(R.id.saveBt);


		// Each of the four buttons routes to onClick, which dispatches on the view id.
		dupCheckButton.setOnClickListener(this);		// 회원 중복검사 버튼
		emailDomainButton.setOnClickListener(this);		// 이메일 주소 선택 버튼
		phonePrefixButton.setOnClickListener(this);		// 휴대폰번호 앞자리 버튼
		saveButton.setOnClickListener(this);



		// Invitation data arrives as a JSON string holding name, email, phone, the two codes and a
		// company name. Only JSONException is caught, and the splits below expect the email to
		// contain "@" and the phone to contain two "-".
		if( getIntent().hasExtra("") ){

			try {

				// Parsed from the same extra that was tested just above.
				JSONObject obj 			= new JSONObject(getIntent().getStringExtra(""));

				// Shown before any field is read, so if a later getString throws, the layout stays
				// visible and only the fields set before the failure keep their new values.
				inviteLayout.setVisibility(View.VISIBLE);
				nameInput.setText( obj.getString("") );
				emailInput.setText( obj.getString("mem_email").split("\\@")[0] );
				emailDomainInput.setText( obj.getString("mem_email").split("\\@")[1] );
				// For example, "010-1234-5678" splits into "010", "1234" and "5678", which are
				// written to the prefix button and the two inputs.
				phonePrefixButton.setText( obj.getString("mem_telnum").split("\\-")[0] );
				phoneMiddleInput.setText( obj.getString("mem_telnum").split("\\-")[1] );
				phoneLastInput.setText( obj.getString("mem_telnum").split("\\-")[2] );

				// Kept in fields so that every later join and retry request sends the same codes.
				inviteCode = obj.getString("");
				companyCode	= obj.getString("");
				// The company name is only displayed; it is not sent anywhere.
				companyNameView.setText(obj.getString(""));

			} catch (JSONException e) {
				// A malformed invitation is only logged; the screen stays usable with whatever was
				// already applied.
				e.printStackTrace();
			}


		}

		// Requires the "join_type" extra: the comparisons just below call equals on it directly.
		joinType =  getIntent().getStringExtra("join_type");


		// Types "1", "2" and "3" each pre-fill name and email from extras in the same way. Type
		// "1" tests the email against a different value than types "2" and "3", which skip a bare
		// "@".
		if( getIntent().getStringExtra("join_type").equals("1") ) {

			nameInput.setText( getIntent().getStringExtra("name") );
			// The email is used only when it is present and not the skipped value.
			if( !(getIntent().getStringExtra("email") == null || getIntent().getStringExtra("email").equals("")) ) {
				emailInput.setText( getIntent().getStringExtra("email").split("\\@")[0] );
				emailDomainInput.setText( getIntent().getStringExtra("email").split("\\@")[1] );
			}

		} else if( getIntent().getStringExtra("join_type").equals("2") ) {

			nameInput.setText( getIntent().getStringExtra("name") );
			// Types "2" and "3" skip an email that is exactly "@".
			if( !(getIntent().getStringExtra("email") == null || getIntent().getStringExtra("email").equals("@")) ){
				emailInput.setText( getIntent().getStringExtra("email").split("\\@")[0] );
				emailDomainInput.setText( getIntent().getStringExtra("email").split("\\@")[1] );
			}

		} else if( getIntent().getStringExtra("join_type").equals("3") ) {

			// Same pre-fill as type "2".
			nameInput.setText( getIntent().getStringExtra("name") );
			if( !(getIntent().getStringExtra("email") == null || getIntent().getStringExtra("email").equals("@")) ) {
				emailInput.setText( getIntent().getStringExtra("email").split("\\@")[0] );
				emailDomainInput.setText( getIntent().getStringExtra("email").split("\\@")[1] );
			}

		} else {
			// Any other join type, including "0", returns here, so the ID and password rows stay
			// visible and joinTypeExtra is not read.
			return;
		}

		// Read only for types "1" to "3"; the save branches for those types send it first.
		joinTypeExtra =   getIntent().getStringExtra("");

		// The ID and password rows are hidden because those save branches never read these inputs.
		idIcon.setVisibility(View.GONE);
		idLayout.setVisibility(View.GONE);

		pwIcon1.setVisibility(View.GONE);
		pwIcon2.setVisibility(View.GONE);
		pwLayout.setVisibility(View.GONE);
		pwLayout3.setVisibility(View.GONE);

	}

	/**
	 * One instance carries one request. The constructor maps the type to a path, onPreExecute
	 * shows a progress dialog, doInBackground posts the parameters, and onPostExecute parses the
	 * reply and acts on it. Several reply cases give dialog buttons that start a new instance of a
	 * follow-up type, so a sign-up can run as a chain of tasks, each showing its own progress
	 * dialog.
	 */
	private class JoinTask extends AsyncTask<Void, Void, Void> {

		// 로딩 Dialog
		private ProgressDialog progressDialog;		// 로딩창 생성

		// 요청 데이터 담기
		private HashMap<String, String> params    	= new HashMap<String, String>();
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the value written
		 * on the worker thread visible to the UI thread callback.
		 */
		private String response;

		// URL
		private String url            				= "";

		// 요청 구분자 (0:회원가입중복처리, 1:회원가입)
		private int requestType               		= 0;

		/**
		 * Used only to build the progress dialog; the reply dialogs use the outer activity
		 * directly.
		 */
		private Context context;

		/**
		 * Sets the type, context and parameters first, then resolves the request path for that
		 * type.
		 */
		public JoinTask(int type, Context context, HashMap<String, String> data){

			this.requestType = type;
			this.context = context;
			// The caller's map is kept by reference; each caller builds a fresh map per request.
			this.params = data;

			// Logs the request type at error level under the tag "this.type".
			Log.e("this.type", "" + this.requestType);

			// Each listed type sets its own path before the shared aioUrl call below.
			switch (requestType) {
				case TYPE_CHECK_ID :
					// 회원가입시 아이디 중복 체크 처리
					url = "";

					break;
				case TYPE_JOIN :
					// 일반 회원가입 처리
					url = "";
					break;
				case TYPE_JOIN_SNS_A :
					url = "";

					break;
				case TYPE_JOIN_SNS_B :
					url = "";

					break;
				case TYPE_JOIN_RETRY_10 :
					url = "";
					break;

				// Paths for the follow-up types started from dialog buttons in onPostExecute.
				case TYPE_4 :
					url = "";
					break;
				case TYPE_6 :
					url = "";
					break;
				case TYPE_7 :
					url = "";
					break;
				case TYPE_8 :
					url = "";
					break;
				case TYPE_9 :
					url = "";
					break;
				case TYPE_11 :
					url = "";
					break;

				default :
					// Types with no case here, such as TYPE_5, return before aioUrl runs, so url
					// keeps its initial value.
					return;

			}

			// The per-type path is passed through UrlBuilder.aioUrl, and the result is the URL
			// used in doInBackground.
			url = UrlBuilder.aioUrl(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A new progress dialog is created per task, so each chained follow-up shows and
			// dismisses its own.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// 서버에 데이터 요청하기
			HttpClient httpClient = new HttpClient();
			// Blocks on the worker thread until HttpClient.request returns. Its result is stored
			// for onPostExecute, with 2 passed through unchanged as the second argument.
			this.response = httpClient.request(url, 2, this.params);

			// No value is returned; the outcome travels in the response field.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once doInBackground has finished.
			super.onPostExecute(result);

			// 로딩창 종료
			this.progressDialog.dismiss();

			// Declared outside the try so that every case below can reach them.
			JSONObject  obj = null;
			String result1 	= "";

			// Every branch that reaches a shared show call assigns this builder first, and every
			// branch that does not assign it returns. Java's definite assignment rule depends on
			// that, so a new branch must do one or the other.
			AlertDialog.Builder alert_confirm;

			// 초기화 및 결과 선언
			try {
				// A reply that is not valid JSON throws JSONException, which the catch at the end
				// only logs, so no dialog appears.
				obj 		= new JSONObject(this.response);
				// getString also accepts a numeric JSON value and returns it as text, so a reply
				// carrying 0 as a number still compares equal to "0".
				result1 	= obj.getString("result");

				// The response handling is chosen by the type of the request that produced this
				// reply.
				switch (requestType) {
					// ID check: result "0" means the ID is free; any other value is treated as
					// taken.
					case TYPE_CHECK_ID :

						// 서버 통신 결과값 처리
						// 조회된 값이 없으면 정상
						if ( result1.equals("0") ) {
							// Unlocks the normal save, which requires checkResult to be 1.
							checkResult = 1;

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("등록 가능한 ID 입니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

						}
						// 아래는 모두 비정상
						else {
							// Makes the normal save refuse until a later check succeeds.
							checkResult = 2;

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 ID가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

						}

						// A single show call serves both branches, since each one assigned the
						// builder.
						alert_confirm.show();

						break;

					// Full join. result "2", "3" and "4" report a duplicate ID, email or phone and
					// keep the user on the form. result "1" is broken down further by result2. Any
					// other result shows a failure toast.
					case TYPE_JOIN :
						// 서버 통신 결과값 처리

						// 아이디가 동일
						if ( result1.equals("2") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 ID가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

							// 메일주소 동일
						}
						else if ( result1.equals("3") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 메일주소가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

							// 전화번호 동일
						}
						else if ( result1.equals("4") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 전화번호가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

						}
						else if ( result1.equals("1") ) {

							// result2 "1" is success, and OK finishes the activity. "10"/"12"
							// offer TYPE_6 on the positive button and TYPE_7 on the negative. "14"
							// offers TYPE_8 and TYPE_9. "-1" and "25" finish on OK. Any other
							// result2 returns without a dialog. A missing result2 throws
							// JSONException and is only logged.
							if ( obj.getString("result2").equals("1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("정상적으로 가입되었습니다.");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});
							}
							else if ( obj.getString("result2").equals("10") || obj.getString("result2").equals("12") ) {
								// Both buttons send the same full payload; only the follow-up type
								// differs, 6 for the positive button and 7 for the negative.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										// Built at tap time from the current inputs, including the
										// password, rather than reusing the map sent with the
										// first request.
										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the TYPE_6 case.
										new JoinTask(TYPE_6, MainJoinActivity.this, data).execute();


									}
								});
								// The negative button also sends a request here instead of closing
								// the screen.
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the TYPE_7 case.
										new JoinTask(TYPE_7, MainJoinActivity.this, data).execute();
									}
								});

							}
							else if ( obj.getString("result2").equals("14") ) {
								// Same two-button shape as "10"/"12", but the follow-ups are
								// TYPE_8 and TYPE_9.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the TYPE_8 case.
										new JoinTask(TYPE_8, MainJoinActivity.this, data).execute();


									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the TYPE_9 case.
										new JoinTask(TYPE_9, MainJoinActivity.this, data).execute();
									}
								});

							}
							else if ( obj.getString("result2").equals("-1") ) {
								// "-1" ends the screen once the dialog is confirmed.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

								// 파라미터 다름
							}
							else if ( obj.getString("result2").equals("25") ) {
								// "25" also ends the screen once the dialog is confirmed.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

							}
							else {
								// An unmatched result2 returns before the shared show call, so no
								// dialog appears and the activity stays open.
								return;
							}

							// 서버에 오류가 있을 경우 처리
						} else {
							// Any result other than "1" to "4" lands here. The toast uses the
							// application context because it does not depend on the activity
							// window.
							Toast toast = Toast.makeText(getApplicationContext(), "가입에 실패했습니다.", Toast.LENGTH_SHORT);
							toast.show();

							return;
						}

						// Shows whichever dialog the branches above built.
						alert_confirm.show();

						break;
					// join_type "1" join. The duplicate codes "2" to "4" work as in TYPE_JOIN. For
					// result2, "10"/"12" leads to TYPE_4 and "14" leads to TYPE_11 on the positive
					// button, while the negative button finishes the screen. An unmatched result2
					// shows a dialog carrying the code and then finishes, unlike TYPE_JOIN, which
					// returns silently.
					case TYPE_JOIN_SNS_A :
						// 서버 통신 결과값 처리

						// 아이디가 동일
						if ( result1.equals("2") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 ID가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

							// 메일주소 동일
						}
						else if ( result1.equals("3") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 메일주소가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

							// 전화번호 동일
						}
						else if ( result1.equals("4") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 전화번호가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

						}
						else if ( result1.equals("1") ) {
							if ( obj.getString("result2").equals("1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("정상적으로 가입되었습니다.");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});
							}
							else if ( obj.getString("result2").equals("10") || obj.getString("result2").equals("12") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										// The payload sends joinTypeExtra instead of an ID and
										// password, like the first request did.
										data.put("", joinTypeExtra);
										data.put("", inviteCode);
										data.put("", companyCode);
										// join_type is added explicitly here, while the first join
										// request carried no such key.
										data.put("join_type", "1");
										data.put("", nameInput.getText().toString().trim());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the shared TYPE_4 and TYPE_11
										// case.
										new JoinTask(TYPE_4, MainJoinActivity.this, data).execute();


									}
								});
								// Declining ends the sign-up screen.
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("14") ) {
								// Same shape as "10"/"12", but the follow-up is TYPE_11.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", joinTypeExtra);
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("join_type", "1");
										data.put("", nameInput.getText().toString().trim());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the shared TYPE_4 and TYPE_11
										// case.
										new JoinTask(TYPE_11, MainJoinActivity.this, data).execute();
									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("-1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

								// 파라미터 다름
							}
							else if ( obj.getString("result2").equals("25") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

							}
							else {
								// Fallback for any other result2: the raw code is appended to the
								// message, and OK finishes the screen.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("" + obj.getString("result2"));

								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}

								});

								// Shown here because this branch returns at once.
								alert_confirm.show();

								// Returning skips the shared show call at the end of the case,
								// which would otherwise show this same builder a second time.
								return;
							}

							// 서버에 오류가 있을 경우 처리
						} else {
							Toast toast = Toast.makeText(getApplicationContext(), "가입에 실패했습니다.", Toast.LENGTH_SHORT);
							toast.show();

							return;
						}

						alert_confirm.show();

						break;

					// join_type "2" join. It is handled like the join_type "1" case, except that
					// the follow-ups send join_type "2" and an unmatched result2 returns without
					// any dialog.
					case TYPE_JOIN_SNS_B :
						// 서버 통신 결과값 처리

						// 아이디가 동일
						if ( result1.equals("2") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 ID가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

							// 메일주소 동일
						}
						else if ( result1.equals("3") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 메일주소가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

							// 전화번호 동일
						}
						else if ( result1.equals("4") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 전화번호가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

						}
						else if ( result1.equals("1") ) {
							if ( obj.getString("result2").equals("1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("정상적으로 가입되었습니다.");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});
							}
							else if ( obj.getString("result2").equals("10") || obj.getString("result2").equals("12") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", joinTypeExtra);
										data.put("", inviteCode);
										data.put("", companyCode);
										// join_type "2" is sent back with the follow-up.
										data.put("join_type", "2");
										data.put("", nameInput.getText().toString().trim());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the shared TYPE_4 and TYPE_11
										// case.
										new JoinTask(TYPE_4, MainJoinActivity.this, data).execute();


									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("14") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", joinTypeExtra);
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("join_type", "2");
										data.put("", nameInput.getText().toString().trim());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the shared TYPE_4 and TYPE_11
										// case.
										new JoinTask(TYPE_11, MainJoinActivity.this, data).execute();
									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("-1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

								// 파라미터 다름
							}
							else if ( obj.getString("result2").equals("25") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

							}
							else {
								// Unmatched result2: no dialog is shown and the screen stays open.
								return;
							}

							// 서버에 오류가 있을 경우 처리
						} else {
							Toast toast = Toast.makeText(getApplicationContext(), "가입에 실패했습니다.", Toast.LENGTH_SHORT);
							toast.show();

							return;
						}

						alert_confirm.show();

						break;

					// Shared handling for both follow-ups of the join_type "1" to "3" family. Here
					// result "0" is the success path and is broken down by result2. result "16"
					// asks for extra text and resends the same type. "15", "-1" and "25" finish on
					// OK. Any other result returns without a dialog.
					case TYPE_4 :
					case TYPE_11 :
						// 서버 통신 결과값 처리

						if ( result1.equals("0") ) {

							// result2 "1" is a completed sign-up, and OK finishes the screen.
							if ( obj.getString("result2").equals("1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("정상적으로 가입되었습니다.");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});
							}
							else if ( obj.getString("result2").equals("10") || obj.getString("result2").equals("12") ) {
								// The positive button resends as TYPE_4 and the negative button
								// finishes the screen.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										// The joinType field is sent back, which for these flows
										// holds "1", "2" or "3" from the intent.
										data.put("join_type", joinType);
										data.put("", nameInput.getText().toString().trim());
										// Unlike the first join_type "1" to "3" requests, this
										// payload includes the ID and password inputs, which are
										// hidden for these join types.
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// The reply comes back to this same case, so the answer
										// "10"/"12" can repeat the dialog.
										new JoinTask(TYPE_4, MainJoinActivity.this, data).execute();


									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("14") ) {
								// The positive button resends as TYPE_11 and the negative button
								// finishes the screen.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("join_type", joinType);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// The reply comes back to this same case.
										new JoinTask(TYPE_11, MainJoinActivity.this, data).execute();
									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("-1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

								// 파라미터 다름
							}
							else if ( obj.getString("result2").equals("25") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

							}
							else {
								return;
							}

						} else if ( result1.equals("16") ) {


							// Created per dialog so that the positive button's listener can read
							// the entered text through the final reference.
							final EditText editText = new EditText(MainJoinActivity.this);
							editText.setMaxLines(1);

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							// The input field becomes the dialog's content view, below the
							// message.
							alert_confirm.setView(editText);

							// AlertDialog buttons dismiss the dialog by default, so no explicit
							// dismiss is needed before resending.
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {

									HashMap<String, String> data = new HashMap<String, String>();
									data.put("", idInput.getText().toString());
									data.put("", inviteCode);
									data.put("", companyCode);
									data.put("join_type", joinType);
									data.put("", nameInput.getText().toString().trim());
									// The text typed into the dialog is sent along with the
									// regular fields.
									data.put("", editText.getText().toString());
									data.put("", passwordInput.getText().toString());
									data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
									data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
									data.put("m_regid", FirebaseInstanceId.getInstance().d());

									// requestType is reused, so a TYPE_4 reply resends as TYPE_4
									// and a TYPE_11 reply resends as TYPE_11.
									new JoinTask(requestType, MainJoinActivity.this, data).execute();
								}
							});

							// Declining the input ends the sign-up screen.
							alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();

									finish();
								}
							});

							alert_confirm.show();

							// This branch has already shown its own dialog, so it returns before
							// the shared show call.
							return;
						}
						else if ( result1.equals("15") ) {
							// "15" ends the screen once the dialog is confirmed.
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else if ( result1.equals("-1") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

							// 파라미터 다름
						}
						else if ( result1.equals("25") ) {
							// "25" ends the screen with a message about invalid parameters.
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("잘못된 파라미터 입니다.");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else {
							// Any other result returns without a dialog.
							return;
						}

						// Shows whichever dialog the branches above built.
						alert_confirm.show();

						break;


					// Follow-up after the full join. It has the same result layout as TYPE_4 but
					// sends no join_type. result2 "10"/"12" again offers TYPE_6 or TYPE_7, "14"
					// finishes here instead of chaining, and result "16" resends as TYPE_6 with
					// the typed text.
					case TYPE_6 :
						// 서버 통신 결과값 처리

						if ( result1.equals("0") ) {

							if ( obj.getString("result2").equals("1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("정상적으로 가입되었습니다.");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});
							}
							else if ( obj.getString("result2").equals("10") || obj.getString("result2").equals("12") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Repeats TYPE_6 with a payload rebuilt from the current
										// inputs.
										new JoinTask(TYPE_6, MainJoinActivity.this, data).execute();


									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// The negative button switches to TYPE_7 instead of
										// closing.
										new JoinTask(TYPE_7, MainJoinActivity.this, data).execute();
									}
								});

							}
							else if ( obj.getString("result2").equals("14") ) {
								// Unlike after the first full join, result2 "14" here only
								// finishes the screen.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("-1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

								// 파라미터 다름
							}
							else if ( obj.getString("result2").equals("25") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();


										finish();
									}
								});

							}
							else {
								return;
							}

						} else if ( result1.equals("16") ) {


							// The single-line input is read when the positive button is tapped.
							final EditText editText = new EditText(MainJoinActivity.this);
							editText.setMaxLines(1);

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setView(editText);

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {

									HashMap<String, String> data = new HashMap<String, String>();
									data.put("", idInput.getText().toString());
									data.put("", inviteCode);
									data.put("", companyCode);
									data.put("", nameInput.getText().toString().trim());
									data.put("", editText.getText().toString());
									data.put("", passwordInput.getText().toString());
									data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
									data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
									data.put("m_regid", FirebaseInstanceId.getInstance().d());

									// Resends as TYPE_6 with the entered text added.
									new JoinTask(TYPE_6, MainJoinActivity.this, data).execute();
								}
							});

							alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();

									finish();
								}
							});

							alert_confirm.show();

							return;
						}
						else if ( result1.equals("15") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else if ( result1.equals("-1") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

							// 파라미터 다름
						}
						else if ( result1.equals("25") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("잘못된 파라미터 입니다.");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else {
							return;
						}

						alert_confirm.show();

						break;

					// result "0" alone counts as success here; result2 is not read. "16" asks for
					// text and resends as TYPE_7, and "15", "-1" and "25" finish on OK.
					case TYPE_7 :
						// 서버 통신 결과값 처리

						if ( result1.equals("0") ) {

							// OK on this dialog finishes the screen.
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("정상적으로 가입되었습니다.");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						} else if ( result1.equals("16") ) {


							// The single-line input is read when the positive button is tapped.
							final EditText editText = new EditText(MainJoinActivity.this);
							editText.setMaxLines(1);

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setView(editText);

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {

									HashMap<String, String> data = new HashMap<String, String>();
									data.put("", idInput.getText().toString());
									data.put("", inviteCode);
									data.put("", companyCode);
									data.put("", nameInput.getText().toString().trim());
									data.put("", editText.getText().toString());
									data.put("", passwordInput.getText().toString());
									data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
									data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
									data.put("m_regid", FirebaseInstanceId.getInstance().d());

									// Resends as TYPE_7, so the reply returns to this case.
									new JoinTask(TYPE_7, MainJoinActivity.this, data).execute();
								}
							});

							alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();

									finish();
								}
							});

							alert_confirm.show();

							return;
						}
						else if ( result1.equals("15") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else if ( result1.equals("-1") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

							// 파라미터 다름
						}
						else if ( result1.equals("25") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("잘못된 파라미터 입니다.");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else {
							return;
						}

						alert_confirm.show();

						break;
					// Same layout as TYPE_6, but result2 "10"/"12" offers TYPE_8 or TYPE_9, and
					// "16" resends as TYPE_8.
					case TYPE_8 :

						// 서버 통신 결과값 처리

						if ( result1.equals("0") ) {

							if ( obj.getString("result2").equals("1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("정상적으로 가입되었습니다.");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});
							}
							else if ( obj.getString("result2").equals("10") || obj.getString("result2").equals("12") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Repeats TYPE_8 with a payload rebuilt from the current
										// inputs.
										new JoinTask(TYPE_8, MainJoinActivity.this, data).execute();


									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", idInput.getText().toString());
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("", nameInput.getText().toString().trim());
										data.put("", passwordInput.getText().toString());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// The negative button switches to TYPE_9.
										new JoinTask(TYPE_9, MainJoinActivity.this, data).execute();
									}
								});

							}
							else if ( obj.getString("result2").equals("14") ) {
								// result2 "14" only finishes the screen in this case.
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("-1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

								// 파라미터 다름
							}
							else if ( obj.getString("result2").equals("25") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();


										finish();
									}
								});

							}
							else {
								return;
							}

						} else if ( result1.equals("16") ) {


							final EditText editText = new EditText(MainJoinActivity.this);
							editText.setMaxLines(1);

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setView(editText);

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {

									HashMap<String, String> data = new HashMap<String, String>();
									data.put("", idInput.getText().toString());
									data.put("", inviteCode);
									data.put("", companyCode);
									data.put("", nameInput.getText().toString().trim());
									data.put("", editText.getText().toString());
									data.put("", passwordInput.getText().toString());
									data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
									data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
									data.put("m_regid", FirebaseInstanceId.getInstance().d());

									// Resends as TYPE_8 with the entered text added.
									new JoinTask(TYPE_8, MainJoinActivity.this, data).execute();
								}
							});

							alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();

									finish();
								}
							});

							alert_confirm.show();

							return;
						}
						else if ( result1.equals("15") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else if ( result1.equals("-1") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

							// 파라미터 다름
						}
						else if ( result1.equals("25") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("잘못된 파라미터 입니다.");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else {
							return;
						}

						alert_confirm.show();

						break;

					// Same layout as TYPE_7: result "0" is success without reading result2, and
					// "16" resends as TYPE_9.
					case TYPE_9 :
						// 서버 통신 결과값 처리

						if ( result1.equals("0") ) {

							// OK on this dialog finishes the screen.
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("정상적으로 가입되었습니다.");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						} else if ( result1.equals("16") ) {


							final EditText editText = new EditText(MainJoinActivity.this);
							editText.setMaxLines(1);

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setView(editText);

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {

									HashMap<String, String> data = new HashMap<String, String>();
									data.put("", idInput.getText().toString());
									data.put("", inviteCode);
									data.put("", companyCode);
									data.put("", nameInput.getText().toString().trim());
									data.put("", editText.getText().toString());
									data.put("", passwordInput.getText().toString());
									data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
									data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
									data.put("m_regid", FirebaseInstanceId.getInstance().d());

									// Resends as TYPE_9, so the reply returns to this case.
									new JoinTask(TYPE_9, MainJoinActivity.this, data).execute();
								}
							});

							alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();

									finish();
								}
							});

							alert_confirm.show();

							return;
						}
						else if ( result1.equals("15") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else if ( result1.equals("-1") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

							// 파라미터 다름
						}
						else if ( result1.equals("25") ) {
							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("잘못된 파라미터 입니다.");
							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							});

						}
						else {
							return;
						}

						alert_confirm.show();

						break;

					// join_type "3" join, handled like the join_type "2" case, with follow-ups
					// that send join_type "3" and an unmatched result2 that returns silently.
					case TYPE_JOIN_RETRY_10 :
						// 서버 통신 결과값 처리

						// 아이디가 동일
						if ( result1.equals("2") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 ID가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

							// 메일주소 동일
						}
						else if ( result1.equals("3") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 메일주소가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

							// 전화번호 동일
						}
						else if ( result1.equals("4") ) {

							alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
							alert_confirm.setTitle("");
							alert_confirm.setMessage("동일한 전화번호가 존재합니다.");

							alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

						}
						else if ( result1.equals("1") ) {

							if ( obj.getString("result2").equals("1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("정상적으로 가입되었습니다.");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});
							}
							else if ( obj.getString("result2").equals("10") || obj.getString("result2").equals("12") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", joinTypeExtra);
										data.put("", inviteCode);
										data.put("", companyCode);
										// join_type "3" is sent back with the follow-up.
										data.put("join_type", "3");
										data.put("", nameInput.getText().toString().trim());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the shared TYPE_4 and TYPE_11
										// case.
										new JoinTask(TYPE_4, MainJoinActivity.this, data).execute();


									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("14") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										HashMap<String, String> data = new HashMap<>();

										data.put("", joinTypeExtra);
										data.put("", inviteCode);
										data.put("", companyCode);
										data.put("join_type", "3");
										data.put("", nameInput.getText().toString().trim());
										data.put("", emailInput.getText().toString() + "@" + emailDomainInput.getText().toString());
										data.put("m_mem_telnum", phonePrefixButton.getText().toString() + "-" + phoneMiddleInput.getText().toString() + "-" + phoneLastInput.getText().toString());
										data.put("m_regid", FirebaseInstanceId.getInstance().d());

										// Its reply is handled by the shared TYPE_4 and TYPE_11
										// case.
										new JoinTask(TYPE_11, MainJoinActivity.this, data).execute();
									}
								});
								alert_confirm.setNegativeButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});


							}
							else if ( obj.getString("result2").equals("-1") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

								// 파라미터 다름
							}
							else if ( obj.getString("result2").equals("25") ) {
								alert_confirm = new AlertDialog.Builder(MainJoinActivity.this);
								alert_confirm.setTitle("");
								alert_confirm.setMessage("");
								alert_confirm.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										finish();
									}
								});

							}
							else {
								// Unmatched result2: no dialog is shown and the screen stays open.
								return;
							}

							// 서버에 오류가 있을 경우 처리
						} else {
							// Any result other than "1" to "4" shows the failure toast and
							// returns.
							Toast toast = Toast.makeText(getApplicationContext(), "가입에 실패했습니다.", Toast.LENGTH_SHORT);
							toast.show();

							return;
						}

						// Shows whichever dialog the branches above built.
						alert_confirm.show();

						break;

				}
			} catch (JSONException e) {
				// A malformed reply or a missing key is only printed. The progress dialog was
				// already dismissed, so the user sees no message and the activity stays open.
				e.printStackTrace();
			}
		}

	}

}
