/*
 * Runs the login screen: ID and password sign-in plus Naver, Facebook and Kakao sign-in, and every
 * route ends in a LoginRequestTask that sends its parameters to a server URL chosen by a type
 * constant. onCreate inflates the layout, looks up the views, wires one shared click listener and
 * logs out of Kakao and Naver, so those flows start from a signed-out state. Provider results come
 * back through callbacks that gather parameters and start the task: the Naver handler and profile
 * task, the Facebook callback and Graph request, and the Kakao session callback with
 * onActivityResult. The task's onPostExecute reads the result code, then fills UserSession, saves
 * the response JSON in PrefsStore and opens MainHomeActivity, or shows a toast explaining the
 * refusal.
 */
package com.synovel.aio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kakao.auth.Session;
import com.kakao.usermgmt.LoginButton;
import com.synovel.aio.application.KakaoLoginupActivity;
import com.synovel.aio.common.ActivityRef;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner task and callback classes are non-static, so each one reaches these fields through
 * this activity instance and keeps it referenced while it is pending.
 */
public class LoginActivity extends Activity {

    private ActivityRef appHelper = null;

    private ScalableLayout scalableLayout = null;           // 전체 레이아웃
    private EditText idEditText = null;                     // 아이디
    private EditText pwEditText = null;                     // 비밀번호
    /**
     * Read only after a successful login, where its state is written into the saved JSON as "1"
     * when checked and "0" otherwise.
     */
    private CheckBox autoLoginCheck;                        //자동로그인 체크박스

    /**
     * Receives the whole login response JSON under the key "login_l" once a login succeeds.
     */
    private PrefsStore prefStore = null;                    // 로그인성공후, 저장될 정보 세션저장
    private Button loginButton = null;                      // 로그인버튼
    private TextView joinText = null;                       // 회원가입 텍스트뷰
    private TextView findPwdText = null;                    // 비밀번호 찾기
    private TextView findIdText = null;                     // 아이디 찾기
    private boolean loginFlag = false;                      // 로그인체크

    /**
     * Each constant picks a URL in the LoginRequestTask constructor and a branch in its
     * onPostExecute; NORMAL, NAVER, FACEBOOK and KAKAO share one response branch, while AGREE has
     * its own.
     */
    private final int TYPE_NORMAL = 0;                      // 일반 로그인 타입
    private final int TYPE_AGREE = 1;                       // 동의서 타입
    private final int TYPE_NAVER = 2;                       // 네이버 타입
    private final int TYPE_FACEBOOK = 3;                    // 페이스북 타입
    private final int TYPE_KAKAO = 4;                       // 카카오톡 타입

    /**
     * Static and reassigned by initNaverLogin on every onCreate; naverCallback and
     * NaverProfileTask both read tokens and errors through it.
     */
    private static com.nhn.android.naverlogin.OAuthLogin naverLogin;

    /**
     * Passed unchanged to OAuthLogin.init in initNaverLogin.
     */
    private static String naverClientId= "";
    private static String naverClientSecret= "";
    private static String naverClientName= "";

    //네이버 로그인 버튼
    private Button naverLoginButton;

    //카카오톡 로그인 버튼
    private com.kakao.usermgmt.LoginButton kakaoLoginButton;
    /**
     * Kept in a field so onDestroy can remove the same instance that initViews registered on the
     * Kakao session.
     */
    private KakaoSessionCallback kakaoCallback;

    //페이스북 로그인 버튼
    private com.facebook.login.widget.LoginButton facebookLoginButton;
    /**
     * The visible buttons; clicks on them are forwarded to the SDK login buttons through
     * performClick.
     */
    private Button facebookButton, kakaoButton;

    //페이스북 받아올 콜백매니저
    private CallbackManager callbackManager;
    /**
     * Registered on facebookLoginButton through callbackManager, which only delivers results once
     * onActivityResult hands them on.
     */
    private FacebookLoginCallback facebookCallback;

    @Override
    public void onBackPressed() {

        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task comes to the front
        // and the activities above it are cleared; finish also removes this screen when no such
        // instance existed.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces this thread's StrictMode policy with one that permits every operation, so work
        // run on the main thread is not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        LoginManager.a().b();

        // Must come before initViews, because findViewById only finds views from the inflated
        // layout.
        setContentView(R.layout.login);

        prefStore = new PrefsStore(this);                   // 세션저장

        appHelper = new ActivityRef(this);                  // 앱헬퍼

        // initViews must run before bindClickListeners, which sets listeners on the fields it
        // fills; in the other order those calls would hit null references.
        initViews();                                        // 각각 id들을 가져와서 변수화
        bindClickListeners();                               // 버튼을 눌렀을 때의 이벤트 액션

        // naverLogin is only used when the Naver button is clicked, so initialising it after the
        // listeners are bound is enough.
        initNaverLogin();
    }



    /**
     * 각각 id들을 가져와서 변수화
     */
    private void initViews() {

        autoLoginCheck = (CheckBox)findViewById(R.id.auto_chk);
        idEditText = (EditText) findViewById(R.id.mem_id);
        pwEditText = (EditText) findViewById(R.id.mem_pw);

        naverLoginButton = (Button) findViewById(R.id.login_naver);

        loginButton = (Button) findViewById(R.id.login_main_login);
        joinText = (TextView) findViewById(R.id.login_main_join);
        findPwdText = (TextView) findViewById(R.id.login_main_find_pwd);
        findIdText = (TextView) findViewById(R.id.login_main_find_id);

        //카카오톡
        kakaoLoginButton = (LoginButton) findViewById(R.id.btn_kakao_login);
        // Starts a Kakao logout with an empty completion handler, so a Kakao session from before
        // does not carry over into this screen.
        com.kakao.usermgmt.UserManagement.getInstance().requestLogout(new com.kakao.usermgmt.callback.LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
            }
        });
        Session.getCurrentSession().checkAndImplicitOpen();
        kakaoCallback = new KakaoSessionCallback();
        // Once the shared Kakao session opens, kakaoCallback.onSessionOpened starts
        // KakaoLoginupActivity through openKakaoLogin.
        Session.getCurrentSession().addCallback(kakaoCallback);

        //페이스북
        facebookButton = (Button)findViewById(R.id.login_fb);
        kakaoButton = (Button)findViewById(R.id.login_k);

        // The manager is created first because registerCallback below needs it to route results to
        // facebookCallback.
        callbackManager = CallbackManager.Factory.create();
        facebookCallback = new FacebookLoginCallback();
        facebookLoginButton = (com.facebook.login.widget.LoginButton) findViewById(R.id.login_button);

        // Requests the email permission because requestProfile later reads the email field and
        // stops without it.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        facebookLoginButton.registerCallback(callbackManager, facebookCallback);


    }

    /**
     * 버튼을 눌렀을 때의 이벤트 액션
     */
    private void bindClickListeners() {
        // All seven views share one listener, which tells them apart by view id.
        loginButton.setOnClickListener(clickListener);                      // 버튼을(클릭,)을 누를 때 이벤트 액션을 clickListener로 작용한다
        joinText.setOnClickListener(clickListener);                         // 회원가입 텍스트(클릭)하면 이벤트액션 clickListener로 작용
        findPwdText.setOnClickListener(clickListener);                      // 비번 찾기 텍스트(클릭)하면 이벤트액션 clickListener로 작용
        findIdText.setOnClickListener(clickListener);                      // 아이디 찾기 텍스트(클릭)하면 이벤트액션 clickListener로 작용
        naverLoginButton.setOnClickListener(clickListener);
        facebookButton.setOnClickListener(clickListener);
        kakaoButton.setOnClickListener(clickListener);
    }

    /**
     * 각각 이벤트 처리하기
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // The listener is a field initialised while the activity object is constructed, so it
        // already exists when onCreate calls bindClickListeners.
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.login_main_login:{      // 로그인
                    attemptLogin();
                    break;
                }
                case R.id.login_main_join:{       // 회원가입

                    // The join text opens MainActivity and finishes this screen, the same target
                    // the back button uses.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                case R.id.login_main_find_pwd:{    // 비번 찾기
                    Intent intent = new Intent(LoginActivity.this, PwModifyActivity.class);
                    // The find-password and find-ID screens each receive an empty "type" extra.
                    intent.putExtra("type", "");
                    startActivity(intent);
                    finish();
                    break;
                }
                case R.id.login_main_find_id:{ //아이디 찾기
                    Intent intent = new Intent(LoginActivity.this, IdpwFindActivity.class);
                    intent.putExtra("type", "");
                    startActivity(intent);
                    finish();
                    break;
                }

                case R.id.login_naver:{ //네이버 아이디로 로그인하기
                    // naverLogin was set by initNaverLogin in onCreate; the outcome of the OAuth
                    // screen is delivered to naverCallback.
                    naverLogin.startOauthLoginActivity(LoginActivity.this, naverCallback);
                    break;
                }

                case R.id.login_k: { //카카오톡
                    // Forwards the click to the Kakao SDK button so the SDK runs its own flow; the
                    // result returns through the session callback and onActivityResult.
                    kakaoLoginButton.performClick();
                    break;
                }

                case R.id.login_fb: {     //페이스북
                    // Forwards the click to the Facebook SDK button; its result comes back through
                    // onActivityResult, callbackManager and then facebookCallback.
                    facebookLoginButton.performClick();
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 로그인 요청
     */

    private class LoginRequestTask extends AsyncTask<Void,  Void, Void> {
        /**
         * Runs one sign-in request: onPreExecute shows a progress dialog, doInBackground sends
         * params to url, and onPostExecute interprets the reply by requestType.
         */
        private int requestType = 0;
        private Context context;
        private ProgressDialog progressDialog;                  // 이때는 잠시마 기다려주세여가 떠있음
        private HashMap<String, String> params = new HashMap<String, String>(); // 요청 파라미터
        /**
         * Stays empty for an unrecognised type, because the constructor returns before UrlBuilder
         * runs.
         */
        private String url = "";
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that
         * order and makes the value visible to the UI thread.
         */
        private String response;

        /**
         * 생성자
         * @param requestType 요청타입
         * @param context 컨텍스트
         */
        public LoginRequestTask(int requestType, Context context,  HashMap<String, String>params)
        {
            this.context = context;
            this.params = params;
            this.requestType = requestType;

            // Chooses the endpoint path for the request type, and the default case leaves url
            // unbuilt.
            switch(this.requestType) {
                case TYPE_NAVER:
                    url = "";
                    break;
                case TYPE_FACEBOOK:
                    url = "";
                    break;
                case TYPE_AGREE:
                    url="";
                    break;
                case TYPE_NORMAL:
                    url = "";

                    break;
                case TYPE_KAKAO:
                    url="";
                    break;
                default:
                    return;
            }

            // Turns the chosen path into the full request address through UrlBuilder.aioUrl.
            url = UrlBuilder.aioUrl(url);
        }

        // HTTP 통신
        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // Runs off the UI thread; the raw reply is only stored here, and parsing waits for
            // onPostExecute on the UI thread.
            response = httpClient.request(url, 2, this.params);

            return null;
        }

        // 응답처리
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // progressDialog is always set by the time this runs, because AsyncTask calls
            // onPreExecute before doInBackground.
            progressDialog.dismiss();

            // The four sign-in types differ only in URL and parameters, so they share this
            // handling.
            switch(requestType) {
                case TYPE_NORMAL:
                case TYPE_NAVER:
                case TYPE_FACEBOOK:
                case TYPE_KAKAO:{
                    try {
                        JSONObject jsonResult = new JSONObject(response);    // json타입으로 결과값들을 받는다.
                        Toast toast = null;                                  // toast는 뷰를 생성하고 시간에따라 사라진다.
                        // Result codes 0, 2, 3 and 4 each choose a refusal message, and any other
                        // value continues to the version check; for example 3 shows the "not yet
                        // approved" toast, while 1 goes on. A missing "result" field throws and
                        // lands in the catch below.
                        if (jsonResult.getInt("result") == 0) {              // jsonResult를 getint로 result값으로 각각 toast 지정하기
                            toast = Toast.makeText(context, "로그인에 실패하였습니다\n아이디 혹은 비밀번호를 확인해주세요", Toast.LENGTH_SHORT);
                        } else if (jsonResult.getInt("result") == 2) {
                            toast = Toast.makeText(context, "로그인 권한이 없습니다.",
                                    Toast.LENGTH_SHORT);
                        } else if (jsonResult.getInt("result") == 3) {
                            toast = Toast.makeText(context, "관리자가 아직 승인전입니다.",
                                    Toast.LENGTH_SHORT);
                        }else if (jsonResult.getInt("result") == 4) {
                            toast = Toast.makeText(context, "관리자가 승인을 보류했습니다.",
                                    Toast.LENGTH_SHORT);
                        } else {

                            PackageInfo info = null;            //info = 패키지 사용 매개변수사용
                            try {
                                // Flags 0 are enough, because only versionCode is read from the
                                // package info.
                                info = getPackageManager().getPackageInfo(getPackageName(), 0); // 버전 및 버전 코드가져오기
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("", e.getMessage());
                            }

                            // Compares a server-sent version number with this build's versionCode;
                            // for example server 12 against versionCode 15 continues, while server
                            // 20 shows the update toast.
                            if (Integer.parseInt(jsonResult.getString("")) <= info.versionCode) { // 서버의 버전 값이 VERSIONCODE보다 작거나 같으면

                                if (jsonResult != null) {
                                    String jsonArray = "";
                                    // Splits serv_idx on commas, so "1,3" yields "1" and "3", and
                                    // compares each entry with "1".
                                    for (int i = 0; i < jsonResult.getString("serv_idx").split("\\,").length; i++) {
                                        if (jsonResult.getString("serv_idx").split("\\,")[i].equals("1")) {
                                            jsonArray = "";
                                        }
                                    }
                                    // Records the auto-login choice in the JSON before it is saved
                                    // to preferences.
                                    jsonResult.put("", (autoLoginCheck.isChecked() ? "1" : "0"));

                                    if (jsonArray.equals("")) {    // 세션에 값들을 저장하고 jsonResult에 각각 put으로 값들 지정
                                        // Copies member and mall fields into the UserSession
                                        // singleton; each getString throws JSONException when its
                                        // field is absent, which sends control to the catch below.
                                        UserSession.getInstance().setMemIdx(jsonResult.getString(""));
                                        UserSession.getInstance().setMemId(jsonResult.getString(""));
                                        UserSession.getInstance().setMemEmail(jsonResult.getString("mem_email"));
                                        UserSession.getInstance().setMemName(jsonResult.getString(""));
                                        UserSession.getInstance().setMemTelnum(jsonResult.getString("mem_telnum"));
                                        UserSession.getInstance().setMemGrade(jsonResult.getString("mem_grade"));
                                        UserSession.getInstance().setMallIdx(jsonResult.getString(""));
                                        UserSession.getInstance().setMallId(jsonResult.getString(""));
                                        UserSession.getInstance().setMallName(jsonResult.getString("mall_nm"));
                                        UserSession.getInstance().setMallDomain(jsonResult.getString("mall_domain"));
                                        UserSession.getInstance().setRankIdx(jsonResult.getString("rank_idx"));
                                        UserSession.getInstance().setJiIdx(jsonResult.getString("ji_idx"));
                                        UserSession.getInstance().setDpIdx(jsonResult.getString("dp_idx"));
                                        UserSession.getInstance().setJiVal(jsonResult.getString("ji_val"));
                                        UserSession.getInstance().setDpVal(jsonResult.getString("dp_val"));
                                        UserSession.getInstance().setMemType(jsonResult.getString(""));
                                        UserSession.getInstance().setMemStatus(jsonResult.getString(""));
                                        UserSession.getInstance().setMemDept(jsonResult.getString(""));

                                        // These puts change the JSON that is saved later, adding
                                        // values taken from the request parameters.
                                        jsonResult.put("", params.get(""));
                                        jsonResult.put("", params.get(""));
                                        jsonResult.put("", jsonResult.getString(""));
                                        jsonResult.put("", jsonResult.getString(""));
                                        jsonResult.put("", jsonResult.getString(""));
                                        jsonResult.put("dp_idx", jsonResult.getString("dp_idx"));
                                        jsonResult.put("use_bc", jsonResult.getString("use_bc"));
                                    }
                                    Log.e("aa", jsonResult.getString(""));
                                    Log.e("aa", jsonResult.getString(""));

                                    // Stores the main-member fields, serv_idx and join_type on
                                    // every successful login; the numeric result is stored as
                                    // text, so 1 becomes "1".
                                    UserSession.getInstance().setMainMemIdx(jsonResult.getString(""));
                                    UserSession.getInstance().setMainMemId(jsonResult.getString(""));
                                    UserSession.getInstance().setMainMemName(jsonResult.getString(""));
                                    UserSession.getInstance().setMainMemEmail(jsonResult.getString(""));
                                    UserSession.getInstance().setMainMemTelnum(jsonResult.getString("m_mem_telnum"));
                                    UserSession.getInstance().setServIdx(jsonResult.getString("serv_idx"));
                                    UserSession.getInstance().setLoginResult(jsonResult.getInt("result")+"");
                                    UserSession.getInstance().setJoinType(jsonResult.getString("join_type"));

                                    jsonResult.put("", params.get(""));
                                    jsonResult.put("", params.get(""));
                                    jsonResult.put("", jsonResult.getString(""));
                                    jsonResult.put("", jsonResult.getString(""));
                                    jsonResult.put("", jsonResult.getString(""));

                                    jsonResult.put("", jsonResult.getString(""));
                                    jsonResult.put("m_mem_telnum", jsonResult.getString("m_mem_telnum"));
                                    jsonResult.put("serv_idx", jsonResult.getString("serv_idx"));
                                    jsonResult.put("join_type", jsonResult.getString("join_type"));

                                    // Saves the whole JSON, including every put above, under the
                                    // key "login_l".
                                    prefStore.putString("login_l", jsonResult.toString()); // 로그인 정보 저장
                                    Intent loginIntent = null;

                                    // The "type" extra comes from the intent that opened this
                                    // screen: "notice" opens MainHomeActivity with br_idx
                                    // forwarded, and no extra opens it with menu "home".
                                    if (getIntent().getStringExtra("type") != null) {
                                        String brand = getIntent().getStringExtra("type");

                                        switch (brand) {
                                            case "notice": {
                                                loginIntent = new Intent(LoginActivity.this, MainHomeActivity.class);
                                                loginIntent.putExtra("menu", "");
                                                loginIntent.putExtra("br_idx", getIntent().getStringExtra("br_idx"));
                                                getIntent().getExtras().clear();
                                                break;
                                            }
                                        }
                                    } else {
                                        loginIntent = new Intent(LoginActivity.this, MainHomeActivity.class);
                                        loginIntent.putExtra("menu", "home");
                                    }

                                    startActivity(loginIntent);
                                    // finish removes the login screen from the back stack, and
                                    // overridePendingTransition(0,0) right after it suppresses the
                                    // switch animation. The return skips toast.show, since toast
                                    // is still null on this path.
                                    finish();

                                    overridePendingTransition(0,0);
                                    return;

                                } else {
                                    toast = Toast.makeText(getApplicationContext(), "아이디와 패스워드를 확인해주세요.", Toast.LENGTH_SHORT);
                                }
                            }else{
                                toast = Toast.makeText(getApplicationContext(), "앱 업데이트를 진행해주세요.", Toast.LENGTH_SHORT);
                            }
                        }

                        // Every path above that reaches this line has assigned toast.
                        toast.show();

                    } catch (Exception e) {
                        // A missing field, a reply that is not JSON or an unexpected type all end
                        // here, and the user sees a generic "check your ID and password" message.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "아이디와 패스워드를 확인해주세요.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case TYPE_AGREE:{
                    try{
                        JSONObject jsonResult= new JSONObject(response);
                        // Opens Agree2Activity only when the field is present and not JSON null;
                        // unlike the login branch, this screen is not finished.
                        if(jsonResult.has("")==true&&jsonResult.isNull("")==false){
                            Intent intent = new Intent(LoginActivity.this, Agree2Activity.class);
                            intent.putExtra("", jsonResult.get("").toString());
                            startActivity(intent);
                        }
                        else{
                            Toast toast= null;
                            toast = Toast.makeText(context, "등록된 코드값이 없습니다.\n다시 입력해주세요.", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                    }

                    break;
                }


            }

        }

        // 실행중 처리
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Every caller in this file passes the activity as context, which a dialog window
            // needs.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.show();
        }
    }

    /**
     * 네이버 로그인 초기화
     */
    private void initNaverLogin() {

        // Calls logout and logoutAndDeleteToken before init on every onCreate, so the Naver button
        // starts a new authorisation instead of reusing saved tokens.
        naverLogin = com.nhn.android.naverlogin.OAuthLogin.getInstance();

        naverLogin.logout(this);
        naverLogin.logoutAndDeleteToken(this);

        naverLogin.init(this, naverClientId, naverClientSecret, naverClientName);
    }

    /**
     * Runs when the Naver OAuth screen finishes: success starts NaverProfileTask, and failure
     * shows the SDK's last error code and description.
     */
    private com.nhn.android.naverlogin.OAuthLoginHandler naverCallback = new com.nhn.android.naverlogin.OAuthLoginHandler() {

        @Override
        public void run(boolean success) {

            if (success) {

                String accessToken = naverLogin.getAccessToken(LoginActivity.this);            //접근토큰 가져오기
                String refreshToken = naverLogin.getRefreshToken(LoginActivity.this);            //갱신토큰 가져오기
                long expiresAt = naverLogin.getExpiresAt(LoginActivity.this);
                String tokenType = naverLogin.getTokenType(LoginActivity.this);

                //네이버 프로필 조회 Task
                new NaverProfileTask().execute();


            } else {
                String errorCode = naverLogin.getLastErrorCode(LoginActivity.this).getCode();
                String errorDesc = naverLogin.getLastErrorDesc(LoginActivity.this);
                Toast.makeText(LoginActivity.this, "errorCode:" + errorCode + ", errorDesc:" + errorDesc,
                        Toast.LENGTH_SHORT).show();

            }
        }
    };


    /**
     * Naver 아이디로 로그인 네이버 프로필 가져오기 TASK
     * */

    private class NaverProfileTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(Void... voids) {
            // requestApi is a network call, so it runs in doInBackground; onPostExecute receives
            // its body.
            String access_token = naverLogin.getAccessToken(LoginActivity.this);

            String profileFlag = naverLogin.requestApi(LoginActivity.this, access_token, "https://openapi.naver.com/v1/nid/me");
            return profileFlag;
        }

        @Override
        protected void onPostExecute(String s) {

            String content = s;

            // no answer (e.g. no network): told like a failed login
            if (content == null) {
                Toast.makeText(LoginActivity.this, "errorCode:" + naverLogin.getLastErrorCode(LoginActivity.this).getCode()
                        + ", errorDesc:" + naverLogin.getLastErrorDesc(LoginActivity.this), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("content", content);

            try {
                JSONObject object = new JSONObject(content);
                Log.e("resultcode", object.getString("resultcode"));

                // Only resultcode "00" continues to the login request; any other code is logged
                // and ends silently, without a toast.
                if (object.getString("resultcode").equals("00")) {

                    JSONObject accountObj = (JSONObject)object.get("response");

                    Log.e("", accountObj.getString(""));

                    HashMap<String, String> naverHash = new HashMap<String, String>();
                    // Builds the Naver request from one account field plus the ag_regid value,
                    // then starts a TYPE_NAVER LoginRequestTask.
                    naverHash.put("", accountObj.getString(""));
                    naverHash.put("ag_regid", FirebaseInstanceId.a().d());
                    new LoginRequestTask(TYPE_NAVER, LoginActivity.this, naverHash).execute();
                    
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 페이스북 로그인
     **/

    public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

        public FacebookLoginCallback() {
            super();
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            // Called through callbackManager after the Facebook SDK login finishes; it hands the
            // result on to requestProfile.
            Log.e("Callback :: ", "onSuccess");

            requestProfile(loginResult.a());
        }

        @Override
        public void onCancel() {
            // A cancelled login is only logged, and the user stays on this screen.
            Log.e("Callback :: ", "onCancel");
        }

        @Override
        public void onError(FacebookException exception) {
            // Also reused by requestProfile when the Graph call returns no object, so both
            // failures show the same toast.
            Toast.makeText(
                    LoginActivity.this
                    , "onError : " + exception.getMessage()
                    , Toast.LENGTH_SHORT).show();
        }

        // 사용자 정보 요청
        public void requestProfile(AccessToken token) {

            // Asks the Graph API for the signed-in user's profile with the fields set below; the
            // callback runs when the reply arrives.
            GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject json, GraphResponse response) {
                    // a failed request gives no object: told like a failed login
                    if (json == null) {
                        onError(new FacebookException(response.toString()));
                        return;
                    }
                    Log.e("result", json.toString());

                    try {
                        // getString throws when a field is absent, for example when the user
                        // declined email, so that user gets no login request and no toast, only a
                        // stack trace.
                        Log.e("", json.getString(""));
                        Log.e("email", json.getString("email"));
                        Log.e("name", json.getString("name"));

                        HashMap<String, String> faceBookHash = new HashMap<String, String>();
                        faceBookHash.put("", json.getString(""));

                        new LoginRequestTask(TYPE_FACEBOOK, LoginActivity.this, faceBookHash).execute();

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Requests five profile fields; only the ID-style field, email and name are read in
            // the callback.
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender,birthday");
            request.setParameters(parameters);
            request.j();
        }
    }

    /**
     * 로그인 시도
     */
    private void attemptLogin() {

        // Checks only for empty input, so a single space has length 1 and passes.
        if(idEditText.getText().toString().length()==0)
        {
            Toast.makeText(LoginActivity.this, "아이디를 입력해주세요", Toast.LENGTH_SHORT).show();
            return;
        }

        if(pwEditText.getText().toString().length()==0)
        {
            Toast.makeText(LoginActivity.this, "비밀번호를 입력해주세요", Toast.LENGTH_SHORT).show();
            return;
        }

        // Sends the two typed values plus ag_regid; the log records only the key names, not the
        // values.
        HashMap<String, String> loginHash = new HashMap<String, String>();
        loginHash.put("", idEditText.getText().toString());
        loginHash.put("", pwEditText.getText().toString());
        loginHash.put("ag_regid", FirebaseInstanceId.a().d());
        Log.e("loginHash", loginHash.keySet().toString());

        new LoginRequestTask(TYPE_NORMAL, this, loginHash).execute();
    }

    /**
     * 카카오톡 로그인
     */

    private class KakaoSessionCallback implements com.kakao.auth.ISessionCallback {

        KakaoSessionCallback(){
            super();
        }

        // 세션이 오픈 되었을 때,
        @Override
        public void onSessionOpened() {
            // 카카오 로그인 화면 실행

            openKakaoLogin();

        }

        // 인증실패 or 세션이 삭제되었을 때, 세션이 정상적으로 열리지 않았을 때
        @Override
        public void onSessionOpenFailed(com.kakao.util.exception.KakaoException exception) {

            // The exception may be null, and a failure is only logged, with no message to the
            // user.
            if(exception != null) {
                com.kakao.util.helper.log.Logger.e(exception);
            }

        }
    }

    /**  KakaoLoginupActivity 실행 */
    protected void openKakaoLogin() {
        // Request code 3000 is the one onActivityResult matches in order to build the Kakao login
        // request from the returned intent.
        final Intent intent = new Intent(this, KakaoLoginupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivityForResult(intent, 3000);
    }

    /** sessionCallback 삭제 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback from the shared Kakao session, so the session stops holding and
        // calling this destroyed activity.
        Session.getCurrentSession().removeCallback(kakaoCallback);
    }

    /** 세션 정보를 받는 Activity 에서는 아래와 같이 intent 를 던져주어야 세션이 정상적으로 열리는지를 체크한다. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Order matters: the Kakao session may consume the result first, then a 3000 result from
        // KakaoLoginupActivity starts a TYPE_KAKAO request, and anything else falls through to
        // callbackManager so a Facebook login result reaches facebookCallback.
        if(Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }else if(requestCode == 3000) {
            HashMap<String, String> kakaoHash = new HashMap<String, String>();
            // Reads a value from the returned intent's extras; the session's ag_regid is added
            // alongside it.
            kakaoHash.put("", data.getStringExtra(""));
            kakaoHash.put("ag_regid", FirebaseInstanceId.a().d());

            new LoginRequestTask(TYPE_KAKAO, LoginActivity.this, kakaoHash).execute();
            return;
        }

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
