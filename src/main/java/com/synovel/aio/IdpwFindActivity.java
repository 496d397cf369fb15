/*
 * Lets a member replace the phone number used as login id. The existing number, the new number and
 * the existing password are checked for blanks, then posted in the background by FindAccountTask.
 * The server's result either shows an alert and leaves the form as it is, or forwards the member
 * idx and both numbers to PhoneAuth2Activity and closes this screen. A progress dialog covers the
 * request from onPreExecute until onPostExecute.
 */
package com.synovel.aio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import java.util.HashMap;

import org.json.JSONObject;

public class IdpwFindActivity extends Activity implements View.OnClickListener {

    private ImageView closeImage;
    private Button sendPhoneButton;
    private EditText idEdit;
    private EditText newIdEdit;
    private EditText pwEdit;

    /**
     * Must run after setContentView, as onCreate does, or findViewById finds no views.
     */
    public void initViews() {
        closeImage = (ImageView) findViewById(R.id.close_iv);
        idEdit = (EditText) findViewById(R.id.m_mem_id);
        newIdEdit = (EditText) findViewById(R.id.m_mem_id_new);
        pwEdit = (EditText) findViewById(R.id.m_mem_pw);
        closeImage = (ImageView) findViewById(R.id.close_iv);
        sendPhoneButton = (Button) findViewById(R.id.send_phone);
        closeImage.setOnClickListener(this);
        sendPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                // The close icon returns to LoginActivity and finishes, so back does not lead here
                // again.
                Intent intent = new Intent(IdpwFindActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.send_phone:
                // Holds the message for the first blank field. The checks stop at the first blank,
                // in form order.
                String validate = null;

                // Trimming applies only to this check: a field of spaces counts as blank, but
                // non-blank text is sent untrimmed.
                if (idEdit.getText().toString().trim().equals(""))
                    validate = "기존 휴대폰번호를 입력해주세요.";
                else if (newIdEdit.getText().toString().trim().equals(""))
                    validate = "변경된 휴대폰번호를 입력해주세요.";
                else if (pwEdit.getText().toString().trim().equals(""))
                    validate = "기존 비밀번호를 입력해주세요.";

                if (validate == null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("m_mem_id", idEdit.getText().toString());
                    params.put("m_mem_id_new", newIdEdit.getText().toString());
                    params.put("m_mem_pw", pwEdit.getText().toString());

                    // A new task is created per tap, since an AsyncTask instance can execute only
                    // once.
                    FindAccountTask findAccountTask = new FindAccountTask("new", params);
                    findAccountTask.execute();
                } else {
                    Toast.makeText(this, validate, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idpw_find);
        initViews();
    }

    /**
     * Runs one account request: action picks the endpoint in the constructor and the response
     * branch in onPostExecute. Only "new" is handled, so any other action leaves url null.
     */
    private class FindAccountTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog progressDialog;
        private String url = null;
        /**
         * Written by doInBackground on the worker thread and read by onPostExecute on the UI
         * thread after the background work returns.
         */
        private String response;
        private HashMap<String, String> params;
        String action;

        public FindAccountTask(String id, HashMap<String, String> params) {
            this.action = id;
            this.params = params;

            switch (id) {
                case "new":
                    url = UrlBuilder.aioUrl("/m/login/id_new.work");

                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpClient client = new HttpClient();
            // The raw body is kept as a string, and parsing waits for the UI thread.
            response = client.request(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // Result 0 means the old number or password did not match, and 2 means the new number
            // is already registered. Any other value is taken as the member idx and forwarded as a
            // string, e.g. 57 becomes "57". A null or malformed response ends here with an error
            // toast, the dialog already gone.
            try {
                JSONObject jsonObject = new JSONObject(response);
                switch (action) {
                    case "new":

                        AlertDialog.Builder alert;
                        if (jsonObject.getInt("result") == 0) {
                            alert = new AlertDialog.Builder(IdpwFindActivity.this);
                            alert.setTitle("휴대폰 번호 변경");
                            alert.setMessage("기존 휴대폰번호 및 비밀번호를 다시 확인해주세요.").setCancelable(false).setPositiveButton("확인",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            alert.create().show();
                        } else if (jsonObject.getInt("result") == 2) {
                            alert = new AlertDialog.Builder(IdpwFindActivity.this);
                            alert.setTitle("휴대폰 번호 변경");
                            alert.setMessage("변경하실 휴대폰번호가 기존에 등록된 전화번호 입니다.\n다시 확인해주세요.").setCancelable(false).setPositiveButton("확인",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            alert.create().show();
                        } else {

                            // The edit texts are read again at completion, so the extras carry
                            // what the fields hold now, not what was sent.
                            Intent intent = new Intent(IdpwFindActivity.this, PhoneAuth2Activity.class);

                            intent.putExtra("m_mem_idx", jsonObject.getInt("result") + "");
                            intent.putExtra("m_mem_id", idEdit.getText().toString());
                            intent.putExtra("m_mem_id_new", newIdEdit.getText().toString());

                            startActivity(intent);
                            // Finishing removes this form from the back stack once the member is
                            // forwarded.
                            finish();
                        }
                        break;
                }

            } catch (Exception e) {
                Toast.makeText(IdpwFindActivity.this, "요청을 처리하지 못했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground starts; onPostExecute relies on it
            // being set.
            progressDialog = new ProgressDialog(IdpwFindActivity.this);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.show();
        }

    }
}
