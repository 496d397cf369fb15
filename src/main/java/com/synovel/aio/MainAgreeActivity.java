/*
 * Collects a phone number and consent checkboxes, then asks the server to send a verification
 * code. Taps on the three labels are forwarded to their checkboxes, and the all-agree box pushes
 * its own state onto both other boxes through onCheckedChanged. The send button requires a
 * non-blank number and a checked firstCheckBox before it starts CodeTask. CodeTask shows a
 * progress dialog, sends the parameters off the main thread and, in onPostExecute, opens the next
 * screen or shows a message based on the JSON reply. The join_type, id, email and name extras
 * received by this activity are passed on unchanged to whichever screen comes next.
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and checked-change listener, so onClick and onCheckedChanged both dispatch
 * on the id of the view that fired.
 */
public class MainAgreeActivity extends Activity implements View.OnClickListener, CheckBox.OnCheckedChangeListener  {

    private ImageView closeImage;

    private TextView allCheckText; //전체동의 체크박스 텍스트
    private TextView firstCheckText; //개인정보 수집 체크박스 텍스트
    private TextView secondCheckText; //이용약관 체크박스 텍스트

    private EditText memIdEdit; //휴대폰번호 에딧

    private CheckBox allCheckBox; //모두 동의함
    private CheckBox firstCheckBox; //개인정보
    private CheckBox secondCheckBox; //이용약관

    private Button sendPhoneButton;//인증번호 받기 버튼


    /**
     * onCheckedChanged maps allCheckBox's checked flag to one of these two values and compares it
     * back against activeState, so only the fact that they differ matters.
     */
    private final int idleState = 0;
    private final int activeState = 1;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_agree);

        /*findViewById*/
        sendPhoneButton = (Button) findViewById(R.id.send_phone);
        closeImage = (ImageView) findViewById(R.id.close_iv);
        allCheckBox = (CheckBox) findViewById(R.id.all_chk);
        firstCheckBox = (CheckBox) findViewById(R.id.chk1);
        secondCheckBox = (CheckBox) findViewById(R.id.chk2);

        memIdEdit = (EditText) findViewById(R.id.mem_id);

        allCheckText = (TextView) findViewById(R.id.all_chk_txt);
        firstCheckText = (TextView) findViewById(R.id.chk1_txt);
        secondCheckText = (TextView) findViewById(R.id.chk2_txt);

        /*onClick event*/
        sendPhoneButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // Only the all-agree box gets a checked-change listener, so changing firstCheckBox or
        // secondCheckBox by hand leaves allCheckBox as it is.
        allCheckBox.setOnCheckedChangeListener(this);

        // A label tap calls performClick on its box, which toggles it and, for allCheckBox, fires
        // onCheckedChanged just as a direct tap would.
        allCheckText.setOnClickListener(this);
        firstCheckText.setOnClickListener(this);
        secondCheckText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        Context context;
        switch (v.getId()) {
            case R.id.all_chk_txt:
                allCheckBox.performClick();
                break;
            case R.id.chk1_txt:
                firstCheckBox.performClick();
                break;
            case R.id.chk2_txt:
                secondCheckBox.performClick();
                break;
            case R.id.send_phone:

                HashMap<String, String> params;
                // The number is trimmed before the blank test, so input of only spaces counts as
                // empty, and the same trimmed text becomes mem_id.
                if(memIdEdit.getText().toString().trim().equals("")){
                    context = getApplicationContext();
                    Toast.makeText(context, "휴대폰 번호를 입력해주세요", Toast.LENGTH_SHORT).show();
                }else {
                    // Only firstCheckBox gates the request; secondCheckBox is not consulted here.
                    if(firstCheckBox.isChecked()){
                        params = new HashMap<>();
                        params.put("mem_id", memIdEdit.getText().toString().trim());
                        // Mode 1 makes CodeTask's constructor pick the getCode.work endpoint.
                        new CodeTask(1, MainAgreeActivity.this, params).execute();
                    }else{
                        Toast.makeText(getApplicationContext(), "개인정보 수집 및 이용동의에 체크해주세요", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.close_iv:

                // Closing opens LoginActivity and finishes this activity, so back navigation does
                // not return here.
                startActivity(new Intent(MainAgreeActivity.this, LoginActivity.class));

                finish();
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.all_chk:
                int state;
                if(allCheckBox.isChecked()) {
                    state = activeState;

                }else{
                    state = idleState;
                }
                // Example: checking allCheckBox gives state 1, so both boxes become checked;
                // unchecking it gives 0 and clears both.
                firstCheckBox.setChecked(state == activeState);
                secondCheckBox.setChecked(state == activeState);

                break;
        }
    }


    /**
     * Runs one request to the URL chosen by mode. onPreExecute shows a progress dialog on the
     * given context, doInBackground calls HttpClient.request with params and keeps the raw reply
     * in response, and onPostExecute dismisses the dialog and acts on the reply on the main
     * thread.
     */
    private class CodeTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String url = "";

        private String response;
        private Context context;

        /**
         * Mode 0 picks code.work and 1 picks getCode.work; any other value leaves url as the empty
         * string.
         */
        private int mode = 0;

        public CodeTask(int mode, Context context, HashMap<String, String> params) {
            this.context = context;
            this.params = params;
            this.mode = mode;

            switch (this.mode) {
                case 0:
                    this.url = UrlBuilder.aioUrl("/m/login/code.work");
                    break;

                case 1:
                    this.url = UrlBuilder.aioUrl("/m/login/getCode.work");
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            response = httpClient.request(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // progressDialog is created in onPreExecute, which AsyncTask runs before the
            // background step, so it exists by the time this runs.
            progressDialog.dismiss();

            switch (mode) {
                case 0:
                    try {
                        JSONObject jsonObj = new JSONObject(response);

                        // A code is accepted only if the reply has an mv key with a non-null
                        // value, and that value is forwarded to Agree2Activity as a string extra.
                        if(!(jsonObj.has("mv")) || jsonObj.isNull("mv")){
                            Toast.makeText(context, "등록된 코드값이 없습니다.\n다시 입력해주세요.", Toast.LENGTH_SHORT).show();

                        } else {
                            // Requires a join_type extra in the launching intent, because equals
                            // is called on it. Both branches go to Agree2Activity.
                            if(!getIntent().getStringExtra("join_type").equals("1") && !getIntent().getStringExtra("join_type").equals("2") && !getIntent().getStringExtra("join_type").equals("3")) {
                                Intent intent = new Intent(MainAgreeActivity.this, Agree2Activity.class);

                                intent.putExtra("mv", jsonObj.get("mv").toString());
                                intent.putExtra("join_type", getIntent().getStringExtra("join_type"));
                                intent.putExtra("id", getIntent().getStringExtra("id"));
                                intent.putExtra("email", getIntent().getStringExtra("email"));
                                intent.putExtra("name", getIntent().getStringExtra("name"));

                                startActivity(intent);

                                finish();
                            } else {

                                Intent intent = new Intent(MainAgreeActivity.this, Agree2Activity.class);

                                intent.putExtra("mv", jsonObj.get("mv").toString());
                                intent.putExtra("join_type", getIntent().getStringExtra("join_type"));
                                intent.putExtra("id", getIntent().getStringExtra("id"));
                                intent.putExtra("email", getIntent().getStringExtra("email"));
                                intent.putExtra("name", getIntent().getStringExtra("name"));

                                startActivity(intent);

                                finish();
                            }


                        }


                    } catch (JSONException e) {
                        // A malformed reply is only logged here, and this branch shows no message
                        // of its own.
                        e.printStackTrace();
                    }

                    // mode 0 also continues with the result check below

                case 1:
                    try {
                        // The reply is parsed again from response, so in mode 0 a reply without a
                        // result key throws here and ends in the retry toast below.
                        JSONObject jsonObj = new JSONObject(response);
                        // On result 1 the user moves to PhoneAuthActivity. The mem_id extra is
                        // read from the edit text without trimming, unlike the trimmed value sent
                        // in params.
                        if (jsonObj.getInt("result") == 1) {
                            Intent intent = new Intent(MainAgreeActivity.this, PhoneAuthActivity.class);
                            intent.putExtra("mem_id", memIdEdit.getText().toString());
                            intent.putExtra("join_type", getIntent().getStringExtra("join_type"));
                            intent.putExtra("id", getIntent().getStringExtra("id"));
                            intent.putExtra("email", getIntent().getStringExtra("email"));
                            intent.putExtra("name", getIntent().getStringExtra("name"));

                            startActivity(intent);
                            finish();
                            break;
                        }else if(jsonObj.getInt("result") == 2){
                            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(MainAgreeActivity.this);
                            alert_confirm.setTitle("번호");
                            alert_confirm.setMessage("기존에 등록된 전화번호 입니다.\n다시 확인해주세요.");
                            alert_confirm.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            alert_confirm.show();
                        }
                    } catch (Exception e) {
                        // Any failure in this block, such as an unparseable or null response or a
                        // missing result key, ends here with a retry toast.
                        Toast.makeText(MainAgreeActivity.this, "요청을 처리하지 못했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is bound to the context passed to the constructor, which is the activity
            // itself in the only call shown.
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.show();
        }
    }

}
