/*
 * Presents the entry screen that starts one of four account flows (the app's own sign-up, Naver
 * OAuth, Kakao session login and Facebook login) and replays a saved login when auto-login was
 * left on. The own, Naver and Facebook flows end by opening MainAgreeActivity with a join_type
 * string from "0" to "3" plus any profile fields the provider returned, while Kakao hands off to
 * KakaoSignupActivity. On creation, the login_l JSON stored in PrefsStore is read, and when its
 * auto-login flag is "1" the saved values are posted again through SignupTask. SignupTask
 * interprets the server's numeric result, fills the UserSession singleton, writes the response
 * back to login_l and opens MainHomeActivity. SDK results come back through onActivityResult,
 * which offers them to the Kakao session first, then to the Google handler for code 123, then to
 * the Facebook callback manager.
 */
package com.synovel.aio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.synovel.aio.application.KakaoSignupActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all five buttons; onClick dispatches on the view id.
 */
public class MainActivity extends Activity implements  View.OnClickListener{
    /**
     * Naver API 활용 변수 선언
     */
    private static String naverClientId = "";
    private static String naverClientSecret = "";
    private static String naverClientName = "";
    /**
     * Static, so the listener and NaverProfileTask reach the same module; it is reassigned each
     * time initNaverLogin runs.
     */
    private static OAuthLogin naverLoginModule;

    private Button    joinSjtButton, naverJoinButton, loginMainButton;
    private TextView joinTextView;
    private LoginButton facebookLoginButton;
    private com.kakao.usermgmt.LoginButton kakaoLoginButton;
    private Button    kakaoJoinButton;
    private Button    facebookJoinButton;

    /**
     * 회원가입 방식(자체 : 0, 네이버 : 1, 페이스북 : 2, 카카오톡 : 3)
     */
    private final int joinTypeSjt = 0;
    /**
     * The same 0 to 3 codes also appear as literal strings in login_l's join_type and as
     * SignupTask's joinType argument, so all three places must stay in step.
     */
    private final int joinTypeNaver = 1;
    private final int joinTypeFacebook = 2;
    private final int joinTypeKakao = 3;

    //자동로그인
    private PrefsStore preferences = null;

    //페이스북 콜백매니저
    private CallbackManager facebookCallbackManager;

    //카카오 로그인콜백
    private KakaoSessionCallback kakaoSessionCallback;

    //페이스북 로그인콜백
    private FacebookLoginCallback facebookLoginCallback;

    /**
     * The Naver SDK calls this after startOauthLoginActivity ends. On success, the token getters
     * are called and their return values are not kept, and the profile fetch is handed to
     * NaverProfileTask. On failure, the error code and description are read and the user sees no
     * message.
     */
    public OAuthLoginHandler naverLoginListener = new OAuthLoginHandler() {
        @Override
        public void run(boolean success) {
            if(success) {
                naverLoginModule.getAccessToken(MainActivity.this);
                naverLoginModule.getRefreshToken(MainActivity.this);
                naverLoginModule.getExpiresAt(MainActivity.this);
                naverLoginModule.getTokenType(MainActivity.this);

                // execute() runs doInBackground on a worker thread, so the profile API call stays
                // off the UI thread.
                new NaverProfileTask().execute();
            } else {
                naverLoginModule.getLastErrorCode(MainActivity.this).getCode();
                naverLoginModule.getLastErrorDesc(MainActivity.this);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //http 연결
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Replaces the UI thread policy with one that permits everything, so StrictMode does not
        // flag network or disk work done on this thread.
        StrictMode.setThreadPolicy(policy);

        PackageInfo packageInfo ;
        try {
            // GET_SIGNATURES fills packageInfo.signatures. Each certificate is SHA-1 hashed and
            // logged in Base64; flag 0 is Base64.DEFAULT, which ends the text with a newline.
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            for ( android.content.pm.Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY KEY HASH:", "MY KEY HASH: " + Base64.encodeToString(md.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

        // Must run before the findViewById calls below, which would otherwise find no views.
        setContentView(R.layout.activity_main);

        // 자체 회원가입버튼
        joinSjtButton = (Button) findViewById(R.id.join_sjt);

        //페이스북 회원가입버튼
        facebookJoinButton = (Button) findViewById(R.id.join_facebook);

        //페이스북 콜백매니저
        facebookCallbackManager = CallbackManager.Factory.create();


        //카카오 로그인버튼
        kakaoLoginButton = (com.kakao.usermgmt.LoginButton) findViewById(R.id.btn_kakao_login);
        // Requests a Kakao logout every time this screen is created, before the session is
        // checked; the completion callback does nothing.
        com.kakao.usermgmt.UserManagement.getInstance().requestLogout(new com.kakao.usermgmt.callback.LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
            }
        });

        Session.getCurrentSession().checkAndImplicitOpen();
        kakaoSessionCallback = new KakaoSessionCallback();
        // The same instance is removed in onDestroy; keeping it in a field is what makes that
        // removal possible.
        Session.getCurrentSession().addCallback(kakaoSessionCallback);


        //페이스북 로그인콜백
        facebookLoginCallback = new FacebookLoginCallback();

        //페이스북 로그인버튼
        facebookLoginButton = (LoginButton) findViewById(R.id.login_button);
        // Only public_profile is requested, so the email field asked for in requestUserProfile can
        // be absent, and the callback there falls back to a placeholder.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile"));
        // facebookLoginCallback only receives results if onActivityResult forwards them to
        // facebookCallbackManager.
        facebookLoginButton.registerCallback(facebookCallbackManager, facebookLoginCallback);


        //카카오 회원가입버튼
        kakaoJoinButton = (Button)findViewById(R.id.join_k);
        kakaoJoinButton.setOnClickListener(this);

        // 네이버 회원가입버튼
        naverJoinButton = (Button) findViewById(R.id.join_naver);

        //회원가입 텍스트
        joinTextView = (TextView) findViewById(R.id.join_tv);

        //로그인 텍스트
        loginMainButton = (Button) findViewById(R.id.login_main);

        joinSjtButton.setOnClickListener(this);
        // Runs here and again on every Naver button click, so the static module is always set up
        // with this activity.
        initNaverLogin();



        naverJoinButton.setOnClickListener(this);
        facebookJoinButton.setOnClickListener(this);
        loginMainButton.setOnClickListener(this);

        //prefence객체화
        preferences = new PrefsStore(this);

        //prefence에서 값을 꺼내서 자동로그인값이 1일경우 해당값들을 웹서버로 넘긴다
        try {
            // Auto-login: login_l holds the response JSON saved by an earlier successful
            // SignupTask, and it is replayed only when its flag is "1". The stored join_type
            // string picks which saved fields go into signupParam and which endpoint SignupTask
            // posts to.
            if(!preferences.getValue("login_l").equals("")){
                JSONObject prefJson = new JSONObject(preferences.getValue("login_l"));
                if(prefJson.has("") && prefJson.getString("").equals("1")){
                    HashMap<String, String> signupParam = new HashMap<String, String>();

                    //sjt
                    if(prefJson.getString("join_type").equals("0")){
                        // The own-account path replays two stored values, while each provider path
                        // replays one. A key missing from prefJson makes getString throw
                        // JSONException, which is caught below.
                        signupParam.put("", prefJson.getString(""));
                        signupParam.put("", prefJson.getString(""));
                        signupParam.put("ag_regid", FirebaseInstanceId.getInstance().d());
                        // This activity is passed as the Context that SignupTask uses for its
                        // progress dialog and toasts.
                        new SignupTask(0,this, signupParam).execute();
                    }
                    //naver
                    else if(prefJson.getString("join_type").equals("1")){
                        signupParam.put("", prefJson.getString(""));
                        signupParam.put("ag_regid", FirebaseInstanceId.getInstance().d());
                        new SignupTask(1,this, signupParam).execute();
                    }
                    //facebook
                    else if(prefJson.getString("join_type").equals("2")){
                        signupParam.put("", prefJson.getString(""));
                        signupParam.put("ag_regid", FirebaseInstanceId.getInstance().d());
                        new SignupTask(2,this, signupParam).execute();
                    }
                    //카카오톡
                    else if(prefJson.getString("join_type").equals("3")){
                        signupParam.put("", prefJson.getString(""));
                        signupParam.put("ag_regid", FirebaseInstanceId.getInstance().d());
                        new SignupTask(3,this, signupParam).execute();
                    }
                }
            }
        } catch (Exception e1) {
            // Bad JSON or a missing key is only printed; no auto-login happens and the screen
            // stays up for a manual choice.
            e1.printStackTrace();
        }
    }



    @Override
    public void onClick(View nowView){
        switch (nowView.getId()){

            case R.id.join_sjt:
                //자체 회원가입
                Intent signupIntent = new Intent(MainActivity.this, MainAgreeActivity.class);
                // join_type is sent as the string "0", matching the string form used by the
                // provider flows. name and email are sent empty, so MainAgreeActivity always
                // receives the same extra keys.
                signupIntent.putExtra("join_type", ""+joinTypeSjt);
                signupIntent.putExtra("","");
                signupIntent.putExtra("name","");
                signupIntent.putExtra("email","");
                MainActivity.this.startActivity(signupIntent);
                break;
            case R.id.join_naver :
                //네이버 회원가입 시도
                initNaverLogin();
                // naverLoginListener receives the outcome once the Naver login activity closes.
                naverLoginModule.startOauthLoginActivity(MainActivity.this,naverLoginListener);
                break;
            case R.id.join_k :
                // Delegates to the Kakao SDK button, so the SDK runs its own login; success
                // arrives in KakaoSessionCallback.onSessionOpened.
                kakaoLoginButton.performClick();
                break;
            case R.id.join_facebook :
                // Delegates to the SDK login button; the result reaches facebookLoginCallback
                // through onActivityResult.
                facebookLoginButton.performClick();
                break;
            case R.id.login_main:
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                // finish removes this screen, so pressing back from LoginActivity does not return
                // here.
                finish();
                break;
        }
    }

    /* 회원가입 로그인 정보를 웹서버로 보내주기위한 비동기 클래스 */
    private class SignupTask extends AsyncTask<Void, Void, Void>{
        /**
         * Created in onPreExecute and dismissed in onPostExecute. Both run on the UI thread and in
         * that order, so the dialog exists whenever onPostExecute dismisses it.
         */
        private ProgressDialog progressDialog;  // 프로그래스 다이얼로그
        private HashMap<String, String> requestParams = new HashMap<String, String>(); // 요청 파라미터
        /**
         * Written by doInBackground on the worker thread and read in onPostExecute; AsyncTask
         * guarantees that ordering, so no extra synchronisation is used.
         */
        private String responseBody;    // 응답 내용
        private String serverUrl = "";  // HTTP 요청 URL
        private int joinType = 0;  //가입타입([0:자체, 1:네이버, 2:페이스북, 3:카카오톡])

        private Context      context;

        /**
         * The switch picks the endpoint by join type. A joinType outside 0 to 3 leaves serverUrl
         * at its initial value and also skips all response handling in onPostExecute.
         */
        public SignupTask(int joinType, Context ctx, HashMap<String, String> params){
            context = ctx;
            requestParams = params;
            this.joinType = joinType;

            switch (this.joinType){
                case 0:     // 자체
                    serverUrl = UrlBuilder.aioUrl("");
                    break;

                case 1:     // 네이버
                    serverUrl = UrlBuilder.aioUrl("");
                    break;
                case 2:     // 페이스북
                    serverUrl = UrlBuilder.aioUrl("");
                    break;
                case 3:     // 카카오톡
                    serverUrl = UrlBuilder.aioUrl("");
                    break;
            }
        }

        /**
         * 구현된 api를 호출한다
         */
        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // A blocking call on the worker thread; the raw body is kept for onPostExecute to
            // parse.
            responseBody = httpClient.request(serverUrl, 2, requestParams);

            return null;
        }

        /**
         * 결과값을 분석한다(result)
         * 1:성공, 0:에러, 2:인증권한 없음, 3:관리자 미승인, 4:관리자 승인 보류
         * @param result
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // 로딩 다이얼로그 중지
            progressDialog.dismiss();

            PackageInfo packageInfo ;
            JSONObject responseJson,resultJson;

            // All four join types share one handling path; any other value skips straight past it.
            switch (joinType){
                case 0:
                case 1:
                case 2:
                case 3:
                    try {
                        // A body that is not a JSON object makes this constructor throw, and the
                        // outer catch shows the credential toast. The result value 0, 2, 3 or 4
                        // shows its own toast and stays on this screen; any other value, 1 in the
                        // documented set, goes on to the version check.
                        responseJson = new JSONObject(responseBody);

                        //0일 경우 에러
                        if(responseJson.getInt("result") == 0){
                            Toast.makeText(context, "로그인에 실패하였습니다\n아이디 혹은 비밀번호를 확인해주세요", Toast.LENGTH_SHORT).show();
                        }
                        //2일 경우 로그인 권한이 없음
                        else if(responseJson.getInt("result") == 2){
                            Toast.makeText(context, "로그인 권한이 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                        //3일 경우 관리자 아직 승인전
                        else if(responseJson.getInt("result") == 3){
                            Toast.makeText(context, "관리자가 아직 승인전입니다.", Toast.LENGTH_SHORT).show();
                        }
                        //4일 경우 관리자 승인 보류
                        else if(responseJson.getInt("result") == 4){
                            Toast.makeText(context, "관리자가 승인을 보류했습니다.", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // If the lookup fails, packageInfo stays null, the versionCode read
                            // below throws, and the outer catch handles it.
                            packageInfo = null;
                            try {
                                packageInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("",e.getMessage());
                            }

                            final int version;
                            // Login continues only when the server's minimum version is at most
                            // the installed versionCode. For example, a minimum of 12 with
                            // versionCode 15 proceeds, while a minimum of 16 shows the update
                            // toast. A non-numeric minimum makes parseInt throw into the outer
                            // catch.
                            version = packageInfo.versionCode;
                            //앱 버전이 응답의 최소버전 이상인 경우
                            if(Integer.parseInt(responseJson.getString("")) <= version){
                                //정상 로그인
                                if(responseJson != null){
                                    // serv_idx is a comma-separated list. The loop splits it again
                                    // on each pass and compares every entry with "1"; for example,
                                    // "3,1,5" gives three entries with a match at index 1.
                                    String loginCheck ="";
                                    //로그인 권한이 있는지 없는지 확인한다
                                    for(int i=0; i<responseJson.getString("serv_idx").split("\\,").length; i++){
                                        if(responseJson.getString("serv_idx").split("\\,")[i].equals("1")){
                                            loginCheck = "";
                                        }
                                    }

                                    //자동로그인값 체크
                                    JSONObject prefJson = new JSONObject(preferences.getValue("login_l"));
                                    Log.e("","==>11 ");
                                    Log.e("","==> "+prefJson.getString("") );
                                    Log.e("","==>22 ");
                                    if(prefJson.has("") && prefJson.getString("").equals("1")){
                                        // Copies the auto-login flag into the response, so the
                                        // copy written to login_l below keeps auto-login on for
                                        // the next launch.
                                        responseJson.put("", "1");
                                    }
                                    //정상로그인인경우(1)
                                    if(loginCheck.equals("")){
                                        // Copies member fields into the process-wide UserSession
                                        // singleton. Each getString throws when its key is absent,
                                        // which aborts the whole login into the outer catch.
                                        UserSession.getInstance().setMemIdx(responseJson.getString(""));
                                        UserSession.getInstance().setMemNickname(responseJson.getString(""));
                                        UserSession.getInstance().setMemEmail(responseJson.getString("mem_email"));
                                        UserSession.getInstance().setMemName(responseJson.getString(""));
                                        UserSession.getInstance().setMemTelnum(responseJson.getString("mem_telnum"));
                                        UserSession.getInstance().setMemGrade(responseJson.getString("mem_grade"));
                                        UserSession.getInstance().setMemId(responseJson.getString(""));
                                        UserSession.getInstance().setMemAddress(responseJson.getString(""));
                                        UserSession.getInstance().setMallName(responseJson.getString("mall_nm"));
                                        UserSession.getInstance().setMallDomain(responseJson.getString("mall_domain"));
                                        UserSession.getInstance().setRankIdx(responseJson.getString("rank_idx"));
                                        UserSession.getInstance().setJiIdx(responseJson.getString("ji_idx"));
                                        UserSession.getInstance().setDpIdx(responseJson.getString("dp_idx"));
                                        UserSession.getInstance().setJiVal(responseJson.getString("ji_val"));
                                        UserSession.getInstance().setDpVal(responseJson.getString("dp_val"));
                                        UserSession.getInstance().setServerNo(responseJson.getString(""));
                                        UserSession.getInstance().setMailUseNo(responseJson.getString(""));
                                        UserSession.getInstance().setLoginCount(responseJson.getString(""));
                                        // put overwrites existing keys. These lines store request
                                        // values, and re-store response values, in the JSON that
                                        // becomes login_l, which the auto-login block in onCreate
                                        // later replays.
                                        responseJson.put("", requestParams.get(""));
                                        responseJson.put("", requestParams.get(""));
                                        responseJson.put("", responseJson.getString(""));
                                        responseJson.put("", responseJson.getString(""));
                                        responseJson.put("", responseJson.getString(""));
                                        responseJson.put("dp_idx", responseJson.getString("dp_idx"));
                                        responseJson.put("use_bc", responseJson.getString("use_bc"));
                                    }

                                    // These main-member fields and the join type are set on every
                                    // login that reaches this point, whatever the serv_idx check
                                    // found.
                                    UserSession.getInstance().setMainMemIdx(responseJson.getString(""));
                                    UserSession.getInstance().setMainMemId(responseJson.getString(""));
                                    UserSession.getInstance().setMainMemNickname(responseJson.getString(""));
                                    UserSession.getInstance().setMainMemName(responseJson.getString(""));
                                    UserSession.getInstance().setMainMemTelnum(responseJson.getString("m_mem_telnum"));
                                    UserSession.getInstance().setServIdx(responseJson.getString("serv_idx"));
                                    UserSession.getInstance().setJoinType(responseJson.getString("join_type"));

                                    responseJson.put("", requestParams.get(""));
                                    responseJson.put("", requestParams.get(""));
                                    responseJson.put("", responseJson.getString(""));
                                    responseJson.put("", responseJson.getString(""));
                                    responseJson.put("", responseJson.getString(""));
                                    responseJson.put("", responseJson.getString(""));
                                    responseJson.put("m_mem_telnum", responseJson.getString("m_mem_telnum"));
                                    responseJson.put("serv_idx", responseJson.getString("serv_idx"));
                                    responseJson.put("join_type", responseJson.getString("join_type"));
                                    // Saves the whole modified response; onCreate reads it back on
                                    // the next launch.
                                    preferences.putString2("login_l", responseJson.toString());
                                    Intent loginIntent = new Intent(MainActivity.this, MainHomeActivity.class);
                                    loginIntent.putExtra("menu", "home");
                                    // The null check is required because switching on a null
                                    // String throws NullPointerException. Types other than notice
                                    // keep the default home intent built above.
                                    if(MainActivity.this.getIntent().getStringExtra("type") != null){
                                        switch (MainActivity.this.getIntent().getStringExtra("type")){
                                            case "notice" :
                                                loginIntent = new Intent(MainActivity.this, MainHomeActivity.class);
                                                loginIntent.putExtra("menu", "");
                                                // A notice launch opens home with the br_idx taken
                                                // from the intent that started this screen.
                                                loginIntent.putExtra("br_idx",MainActivity.this.getIntent().getStringExtra("br_idx"));
                                                MainActivity.this.getIntent().getExtras().clear();
                                                break;
                                        }
                                    }else{
                                        Log.e("??","");
                                        loginIntent = new Intent(MainActivity.this, MainHomeActivity.class);
                                        loginIntent.putExtra("menu", "home");
                                        // Without a type, page is forwarded, and key is forwarded
                                        // only when page is also present.
                                        if(MainActivity.this.getIntent().getStringExtra("page") != null){
                                            Log.e("??",MainActivity.this.getIntent().getStringExtra("page"));
                                            loginIntent.putExtra("page",MainActivity.this.getIntent().getStringExtra("page"));
                                            if(MainActivity.this.getIntent().getStringExtra("key") != null){
                                                loginIntent.putExtra("key",MainActivity.this.getIntent().getStringExtra("key"));
                                            }
                                        }
                                    }
                                    startActivity(loginIntent);
                                    finish();
                                    // finish plus a zero transition swaps this screen for home
                                    // with no animation, and back does not return here.
                                    overridePendingTransition(0, 0);
                                }else{
                                    // 로그인 정보 불일치인 경우
                                    Toast.makeText(getApplicationContext(), "아이디와 패스워드를 확인해주세요.", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                //업데이트 실행
                                Toast.makeText(getApplicationContext(), "앱 업데이트를 진행해주세요.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {
                        // 로그인 정보 불일치인 경우
                        e.printStackTrace();
                        // Parsing errors, missing keys, a failed version read and a bad response
                        // all end here with the same message.
                        Toast.makeText(getApplicationContext(), "아이디와 패스워드를 확인해주세요.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }

        /**
         * 실행 전 처리과정
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 로딩 다이얼로그 실행
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.show();
        }
    }

    /*************** 1.네이버 로그인관련 *********************/

    /* 네이버 로그인 로직 구현 */

    /**
     * 네이버 모듈 초기화
     */
    private void initNaverLogin(){

        // init OAuthLogin
        naverLoginModule = OAuthLogin.getInstance();
        // OAuthLogin.getInstance returns a shared instance, so init binds that shared module to
        // this activity with the client credentials before any login or token call.
        naverLoginModule.init(this, naverClientId, naverClientSecret, naverClientName);
        naverLoginModule.getAccessToken(this);
        naverLoginModule.getRefreshToken(this);
        naverLoginModule.getExpiresAt(this);
        naverLoginModule.getTokenType(this);
    }

    /**
     * 프로파일 준비
     */
    private class NaverProfileTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... Void) {
            String accessToken = naverLoginModule.getAccessToken(MainActivity.this);
            String url = "https://openapi.naver.com/v1/nid/me";
            // Uses the token held by the module set up in initNaverLogin. The body is returned to
            // onPostExecute, and the null check there covers the case where there is none.
            String at = naverLoginModule.requestApi(MainActivity.this, accessToken, url);
            return at;
        }
        @Override
        protected void onPostExecute(String content) {
            // no answer (e.g. no network): it ends as a failed Naver sign-in does
            if (content == null) return;
            Log.e("content",content);

            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(content);
                Log.e("resultcode", jsonObject.getString("resultcode"));

                //정상일경우 json값에 response값들이 들어온다
                if(jsonObject.getString("resultcode").equals("00")){
                    JSONObject resultObject = (JSONObject) jsonObject.get("response");
                    Log.e("",resultObject.getString(""));
                    Log.e("email", resultObject.has("email") ? resultObject.getString("email") : "");
                    // decode turns %XX sequences and plus signs into characters; for example,
                    // "a+b%21" becomes "a b!". The checked UnsupportedEncodingException forces the
                    // catch below even for UTF-8.
                    Log.e("name", URLDecoder.decode((resultObject.has("name") ? resultObject.getString("name") : ""),"UTF-8"));

                    //회원가입페이지로 이동[이메일, 아이디, 이름, 회원가입타입([0:자체, 1:네이버, 2:페이스북, 3:카카오톡])]
                    Intent intent = new Intent(MainActivity.this,MainAgreeActivity.class);
                    // The literal "1" matches joinTypeNaver.
                    intent.putExtra("join_type", "1");
                    intent.putExtra("",resultObject.getString(""));
                    intent.putExtra("email", (resultObject.has("email") ? resultObject.getString("email") : ""));
                    intent.putExtra("name",URLDecoder.decode((resultObject.has("name") ? resultObject.getString("name") : ""),"UTF-8"));
                    MainActivity.this.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /*************** 2.카카오톡 로그인관련 *********************/
    /* 카카오톡 로그인 로직 구현 */
    /**
     *  * 세션 콜백 클래스      */
    private class KakaoSessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {
            // 로그인 요청이 성공한 경우에 넘어옴.
            launchKakaoSignup();
        }

        @Override
        public void onSessionOpenFailed(com.kakao.util.exception.KakaoException exception) {
            // A failed session is only logged; the user sees no message.
            if (exception != null) {
                com.kakao.util.helper.log.Logger.e(exception);
            }
        }
    }

    /**
     * 카카오톡 1.자동로그인체크 실행
     */
    protected void launchKakaoSignup() {
        final Intent intent = new Intent(this, KakaoSignupActivity.class);
        // setFlags replaces any flags on the intent. This screen is not finished, so it stays
        // below KakaoSignupActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("","1");

        startActivity(intent);
    }

    /*************** 3.페이스북로그인관련 *********************/
    /* 페이스북 로그인 로직 구현 */

    public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

        public void requestUserProfile(AccessToken accessToken) {
            // The me request runs asynchronously; onCompleted fires once the Graph API answers.
            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // a failed request gives no object: told like a failed login
                            if (object == null) {
                                // Reuses onError, so a failed profile fetch shows the same toast
                                // as a failed login.
                                onError(new FacebookException(response.toString()));
                                return;
                            }
                            Log.e("result",object.toString());
                            try {
                                //회원가입페이지로 이동[이메일, 아이디, 이름, 회원가입타입([0:자체, 1:네이버, 2:페이스북, 3:카카오톡])]
                                Intent intent = new Intent(MainActivity.this,MainAgreeActivity.class);
                                intent.putExtra("join_type", ""+joinTypeFacebook);
                                intent.putExtra("",object.getString(""));
                                // A missing email is sent as "@" rather than left empty, while a
                                // missing name is sent as an empty string.
                                intent.putExtra("email",(object.has("email") ? object.getString("email") : "@"));
                                intent.putExtra("name",(object.has("name") ? object.getString("name") : ""));
                                MainActivity.this.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

            Bundle parameters = new Bundle();
            // Five fields are requested, but only name and email are read, and only when present.
            parameters.putString("fields", "id,name,email,gender,birthday");
            request.setParameters(parameters);
            request.j();
        }

        @Override
        public void onError(FacebookException error) {
            Toast.makeText(MainActivity.this, "onError : " + error.getMessage() , Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(LoginResult result) {
            Log.e("Callback :: ", "onSuccess");
            // The profile request needs the token from this result; without it no sign-up screen
            // opens.
            requestUserProfile(result.getAccessToken());
        }
        @Override
        public void onCancel() {
            // Cancelling only logs; the screen stays as it was.
            Log.e("Callback :: ", "onCancel");
        }
    }

    /**
     * 회원가입처리
     * @param requestCode : 요청코드
     * @param resultCode : 결과코드
     * @param data : Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.e("onResult", "main");
        Log.e("requestCode",""+requestCode);
        // 카카오 로그인 결과 처리
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        //구글 아이디인증후 리턴
        if (requestCode == 123){
            // Request code 123 is treated as a Google sign-in result and passed to
            // handleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.e("",result.toString());
            handleSignInResult(result);
        }

        //페이스북 콜백 리턴
        else if(requestCode != 0){
            // Every other non-zero code goes to the Facebook callback manager; code 0 reaches
            // neither handler.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // 세션 연결 콜백 삭제
        Session.getCurrentSession().removeCallback(kakaoSessionCallback);

    }

    /*************** 4.구글로그인관련 *********************/
    /* 구글 로그인 로직 구현 */
// [START handleSignInResult]
    private void handleSignInResult(GoogleSignInResult result) {
        Log.e("OAuthSampleActivity", "handleSignInResult:" + result.isSuccess());
        // A failed result is logged and otherwise ignored.
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();

            // name, email 정보
            String name = acct.e();
            String email = acct.c();
            String token = acct.a();
            // Each of the three values becomes an empty string when null. The values are only
            // logged here and are not passed on to any sign-up screen.
            name = name == null ? "" : name;
            email = email == null ? "" : email;
            token = token == null ? "" : token;

            Log.e("OAuthSampleActivity", "[1] Name : " + name + " | [2] Email : " + email + "" + token);

        }
    }
// [END handleSignInResult]
}
