/*
 * Checks that both fields are non-blank, posts them to the idpw_search endpoint in an AsyncTask
 * behind a progress dialog, then reads the reVo object from the reply. A missing or null reVo
 * means no matching member; otherwise a dialog that cannot be cancelled shows the e-mail address
 * from reVo, and its button returns to login. Any parse failure shows a retry toast instead.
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
import android.widget.EditText;
import android.widget.Toast;

import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 비밀번호 찾기: the user enters the login id (phone number) and name, and the server sends a page
 * for setting a temporary password to the member's e-mail. Close and the confirmation go back to
 * LoginActivity.
 */
public class PwModifyActivity extends Activity implements View.OnClickListener {

    private EditText idEdit;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pw_modify);
        idEdit = (EditText) findViewById(R.id.mem_id);
        nameEdit = (EditText) findViewById(R.id.mem_nm);
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.send_bt).setOnClickListener(this);
    }

    /**
     * Finishing this activity keeps the back button from returning here; both the close icon and
     * the dialog's confirm button go through this method.
     */
    private void goLogin() {
        startActivity(new Intent(PwModifyActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                goLogin();
                break;
            case R.id.send_bt:
                // trim is applied only for this check; the values put into params below are sent
                // untrimmed, so surrounding spaces reach the server.
                if (idEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "휴대폰번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                } else if (nameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "이름을 입력해주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mem_id", idEdit.getText().toString());
                    params.put("mem_nm", nameEdit.getText().toString());
                    new FindPwTask(params).execute();
                }
                break;
        }
    }

    private class FindPwTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private HashMap<String, String> params;

        FindPwTask(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PwModifyActivity.this);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs on a worker thread; only the raw reply string is stored, and parsing waits for
            // the main thread in onPostExecute.
            response = new HttpClient().request(UrlBuilder.aioUrl("/m/login/idpw_search.work"), 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so every outcome, the catch included, ends with the
            // spinner gone.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // isNull is true both for a missing key and for an explicit JSON null, and both
                // are reported as no matching member.
                if (jsonObject.isNull("reVo")) {
                    Toast.makeText(PwModifyActivity.this, "일치하는 회원정보가 없습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The name is read from the text field again at this point, not from params, so it
                // is the field's current text.
                new AlertDialog.Builder(PwModifyActivity.this)
                        .setMessage(nameEdit.getText().toString() + " 님의 임시비밀번호 설정페이지가 \n"
                                + jsonObject.getJSONObject("reVo").getString("m_mem_email") + " 로 발송되었습니다.")
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing first keeps the dialog from outliving the window of
                                // the activity that goLogin finishes.
                                dialog.dismiss();
                                goLogin();
                            }
                        }).show();
            } catch (Exception e) {
                // Any JSON error ends here with the retry toast, such as a reply that is not an
                // object or a reVo without m_mem_email.
                e.printStackTrace();
                Toast.makeText(PwModifyActivity.this, "요청에 실패했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
