/*
 * Runs the SMS code check that completes a phone sign-up. onCreate reads the sign-up values from
 * the launching intent, wires the clickable views and starts a three-minute countdown. The
 * register button and the resend link each start an AuthCodeTask, which shows a progress dialog,
 * posts to the server off the UI thread and then acts on the integer "result" in the JSON reply. A
 * register result of 1 opens PhoneRegSuccess2Activity, while an expired countdown sends the user
 * back to MainAgreeActivity. The timer field is shared state: a successful resend cancels and
 * replaces it, and onDestroy cancels it.
 */
package com.synovel.aio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Listens for clicks on its own views; onClick dispatches on the clicked view's id.
 */
public class PhoneAuth2Activity extends Activity implements View.OnClickListener{
    private String signupToken;
    private String phoneNumber;
    private String joinType;
    private String email;
    private String userName;
    private TextView timerText;            //타이머
    private TextView resendText;        //재전송
    private EditText authCodeInput;            //인증번호 입력
    private ImageView closeImage;        //x
    private Button regButton;            //회원가입 버튼
    private TextView phoneInfoText;        //인증안내
    /**
     * These are final with constant initializers, so they count as compile-time constants and can
     * serve as case labels in AuthCodeTask's switch statements. 0 selects the register request and
     * 1 selects the resend request.
     */
    private final int modeRegister = 0;
    private final int modeResend= 1;

    /**
     * Countdown length in milliseconds, set in onCreate before the first startTimer call.
     * startTimer reads it each time, so every restart runs the full span.
     */
    private int timeoutMillis;
    CountDownTimer timer;    //타이머 카운터

    /**
     * One tick per 1000 ms, so onTick refreshes the timer text about once a second.
     */
    final int tickIntervalMillis= 1000;



    //타이머 관련
    public void startTimer(){
        // Replaces the timer field with a fresh countdown. Callers must cancel any running one
        // first, or the old timer keeps ticking and still reaches onFinish.
        timer = new CountDownTimer(timeoutMillis, tickIntervalMillis){
            @Override
            public void onTick(long millisUntilFinished){
                // Splits the remaining time into minutes and leftover seconds. With 125000 ms
                // left, 125 s gives 2 min and 125 - 120 = 5 s, and the text shows the two numbers
                // joined with no separator, "25".
                long secUntilFinished =millisUntilFinished/1000;
                long minUntilFinished =secUntilFinished/60;
                secUntilFinished = secUntilFinished - (minUntilFinished*60);

                if(secUntilFinished>=10){
                    timerText.setText(minUntilFinished+""+secUntilFinished);
                }else {
                    timerText.setText(minUntilFinished+""+secUntilFinished);
                }
            }

            @Override
            public void onFinish(){
                // Time ran out without a successful register reply. This opens MainAgreeActivity,
                // passing along values this screen received, and finish() closes this screen so it
                // does not stay behind the new one.
                Intent intent = new Intent(PhoneAuth2Activity.this, MainAgreeActivity.class);
                intent.putExtra("",signupToken);
                intent.putExtra("join_type",joinType);
                intent.putExtra("",phoneNumber);
                intent.putExtra("email", email);
                intent.putExtra("name", userName);
                startActivity(intent);
                finish();
            }
        }.start();
    }



    //클릭인벤트 처리
    @Override
    public void onClick(View v) {
        AuthCodeTask authCodeTask;
        // All three listeners set in onCreate lead here.
        switch (v.getId()){
            case R.id.reg_bt:    //버튼 클릭시 회원가입 메소드
                // Blank input is rejected with a toast and no request is sent. The check trims the
                // text, but the code that is sent is the field text as typed.
                if (!authCodeInput.getText().toString().trim().equals("")){
                    //필요한 인자 전달하기 위한 hashmap
                    HashMap<String, String> param = new HashMap<>();    //데이터 담기
                    param.put("auth_code", authCodeInput.getText().toString());
                    // The remaining parameters are copied straight from the intent that started
                    // this screen, not from the fields filled in onCreate.
                    param.put("",getIntent().getStringExtra(""));
                    param.put("", getIntent().getStringExtra(""));
                    param.put("", getIntent().getStringExtra(""));
                    authCodeTask = new AuthCodeTask(modeRegister, this, param);
                    authCodeTask.execute();
                }else {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(getApplicationContext(),"인증코드를 입력해주세요.",0).show();
                }
                break;

            case R.id.phone_re_send:    //문자 재전송
                //필요한 인자 전달하기 위한 hashmap
                HashMap<String, String> param = new HashMap<>();    //데이터 담기
                // Resend sends a single value taken from the launching intent; it needs no typed
                // code.
                param.put("",getIntent().getStringExtra(""));
                authCodeTask = new AuthCodeTask(modeResend, this, param);
                authCodeTask.execute();
                break;

            case R.id.close_iv:    //close 버튼 클릭시 로그인 페이지로 이동
                // Closing abandons sign-up: the login screen opens and this one finishes, and
                // onDestroy then cancels the countdown.
                Intent intent = new Intent(PhoneAuth2Activity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_auth2);

        // 1000 ms times 60 s times 3 min gives 180000 ms. It must be set before startTimer below
        // reads it.
        timeoutMillis= 1000 * 60 *3;  // 3분후 시간초과

        signupToken =getIntent().getStringExtra("");
        phoneNumber = getIntent().getStringExtra("");
        joinType =getIntent().getStringExtra("join_type");
        email =getIntent().getStringExtra("email");
        userName =getIntent().getStringExtra("name");

        //컴포넌트 불러오기
        authCodeInput =(EditText)findViewById(R.id.authCode);
        timerText =(TextView)findViewById(R.id.phone_tm);
        resendText =(TextView)findViewById(R.id.phone_re_send);
        closeImage =(ImageView)findViewById(R.id.close_iv);
        regButton =(Button)findViewById(R.id.reg_bt);
        phoneInfoText=(TextView)findViewById(R.id.phone_txt);

        resendText.setOnClickListener(this);    //재전송 클릭시 로딩바 처리
        closeImage.setOnClickListener(this);    //close 버튼 클릭시 로그인 페이지로 이동
        regButton.setOnClickListener(this);         //버튼 클릭시 회원가입으로 이동

        // Builds the notice from an intent extra, prefixed with "82 ".
        phoneInfoText.setText("82 "+getIntent().getStringExtra("")+" 로 인증번호가 발송되었습니다.");
        startTimer();        //타이머 시작
    }

    //타이머 종료하는 소멸자
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish cannot start MainAgreeActivity after this screen is
        // gone.
        timer.cancel();
        timer =null;
    }


    /**
     * Carries out one request per click. The constructor picks the URL from the mode,
     * doInBackground posts params on a worker thread and stores the raw reply in response, and the
     * UI-thread callbacks wrap the request in a progress dialog. As an inner class, it calls the
     * activity's isDestroyed, isFinishing, finish and startTimer directly.
     */
    private class AuthCodeTask extends AsyncTask<Void,Void,Void>{


        private HashMap<String, String > params = new HashMap<>();    //넘겨 받는 파라미터를 담기위한 복수형 변수(서버통신 파라미터)
        private String url = "";  //요청 url
        private String response;
        private Context context;
        private ProgressDialog progressDialog;    //로딩바
        private int mode = 0;

        public AuthCodeTask(int mode, Context context, HashMap<String, String> params) {
            this.context = context;
            this.params = params;
            this.mode =mode;

            switch (this.mode){
                case modeRegister:
                    url = UrlBuilder.aioUrl("");    //회원가입 url
                    break;

                case modeResend:
                    url = UrlBuilder.aioUrl("");    //재전송 url
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {        //하는일
            HttpClient upload = new HttpClient();
            // The reply is kept in a field so that onPostExecute, which runs later on the UI
            // thread, can parse it.
            response = upload.request(url,2,params);
            return null;
        }

        @Override
        protected void onPreExecute() { //시작 전 로딩바 표시
            super.onPreExecute();
            // The context passed in is this activity, which gives the dialog a window to attach
            // to.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {        //option(로딩바)
            super.onPostExecute(aVoid);
            // a closed screen has no window left for its dialogs
            if (isDestroyed()) return;
            progressDialog.dismiss();
            // Once the spinner is gone, a finishing screen skips the result dialogs and the
            // navigation.
            if (isFinishing()) return;

            switch (mode){
                case modeRegister: //회원가입 결과
                    try{
                        // A reply that is not JSON, or that lacks an integer result, throws here.
                        // The catch below only prints the trace, so the user sees no message.
                        JSONObject jsonObj = new JSONObject(response);
                        AlertDialog.Builder builder;
                        // Register result codes: 2 means a wrong code, 1 means success and 3 means
                        // the number is already registered. Any other value returns without
                        // feedback.
                        if(jsonObj.getInt("result")==2){//wrong 인증코드 errorAlert
                            builder = new AlertDialog.Builder(PhoneAuth2Activity.this);
                            builder.setTitle("");
                            builder.setMessage("입력하신 인증번호가 맞지 않습니다.\n다시 입력해 주십시요.");
                            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                        }else if(jsonObj.getInt("result")==1){//인증코드 확인되면 다음화면 이동
                            // On success the success screen opens, and the code returns before
                            // builder.show because no dialog was built on this path.
                            Intent intent = new Intent(PhoneAuth2Activity.this, PhoneRegSuccess2Activity.class);
                            startActivity(intent);
                            finish();
                            return;
                        } else if(jsonObj.getInt("result")==3){ //이미 등록된 휴대폰 번호
                            builder = new AlertDialog.Builder(PhoneAuth2Activity.this);
                            builder.setTitle("등록된 휴대폰 번호");
                            builder.setMessage("휴대폰번호가 이미 등록되어 있습니다.\n다시 확인해 주십시요.");
                            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // builder is unassigned on this path, so returning here is what lets
                            // the shared show call below compile.
                            return;
                        }
                        //보여줌
                        builder.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case modeResend: //재전송 결과
                    try{
                        JSONObject jsonObj = new JSONObject(response);
                        // Only result 1 counts as a resend success; anything else shows a failure
                        // toast.
                        if(jsonObj.getInt("result")==1){
                            //다이얼로그 찍어줌
                            AlertDialog.Builder builder = new AlertDialog.Builder(PhoneAuth2Activity.this);
                            builder.setTitle("");
                            builder.setMessage("인증코드를 재발송했습니다.\n재발송된 인증코드를 입력해주세요.");
                            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            //보여줌
                            builder.show();

                            /*타이머*/
                            timer.cancel();//타이머 종료
                            // The old countdown was cancelled just above, so this starts a full
                            // three-minute countdown for the new code without two timers both
                            // reaching onFinish.
                            startTimer();

                        }else{
                            Toast.makeText(PhoneAuth2Activity.this, "인증코드 재발송이 실패했습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
