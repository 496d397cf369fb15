/*
 * Shows a window covering part of the screen, and on the reject button posts the request's
 * v_want_idx, taken from the launching intent, to the vacation-reject endpoint. RejectRequestTask
 * blocks the screen with a progress dialog while the call runs and then reads the reply's result
 * field. A result of "1" shows a success toast and finishes with RESULT_OK. Anything else shows a
 * failure toast and keeps the screen open.
 */
package com.synovel.aio.menu.work;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import java.util.HashMap;

import org.json.JSONObject;

public class WorkReqSearchActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // saveBt closes the screen without setting a result.
            case R.id.saveBt:{

                finish();

                break;
            }
            case R.id.rejectBt:{

                HashMap<String,String> map = new HashMap<String, String>();
                // The id is passed on unchanged from the launching intent; a missing extra puts
                // null into the map.
                map.put("v_want_idx", getIntent().getStringExtra("v_want_idx"));

                RejectRequestTask loginTask = new RejectRequestTask(map);
                loginTask.execute();

                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_com_req_search);
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        //Display 사이즈의 가로 90%, 세로 70%
        int deviceWidth = display.getWidth();
        int deviceHeight = display.getHeight();
        int width = (int) (deviceWidth * 0.9);
        // The casts truncate the scaled sizes. A 720 by 1280 display gives a window of 648 by 896.
        int height = (int) (deviceHeight * 0.7);

        getWindow().getAttributes().width = width;
        getWindow().getAttributes().height = height;

        this.setFinishOnTouchOutside(true);
    }

    // 휴가 신청 취소 처리
    private class RejectRequestTask extends AsyncTask<Void, Void, Void> {
        private String url = "";
        private ProgressDialog progressDialog;
        private HashMap<String, String> hashMap = new HashMap<String, String>();

        private String resultPageOneStr;

        /**
         * The parameters and the fixed endpoint are set once here. As with any AsyncTask, each
         * instance can run only once, so every reject tap builds a new task.
         */
        RejectRequestTask(HashMap<String, String> hashMap) {
            this.hashMap = hashMap;
            this.url = UrlBuilder.aioUrl("/m/present/vac_reject.work");
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // Runs off the UI thread and only stores the reply text for onPostExecute.
            resultPageOneStr = httpClient.request(url, 2, hashMap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(resultPageOneStr);
                String result2 = jsonObject.getString("result");

                // Only the exact string "1" counts as success.
                if(result2.equals("1")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "신청 취소되었습니다.", Toast.LENGTH_SHORT);
                    toast.show();

                    Intent intent = new Intent();
                    // The caller gets the value "1" back in the result extra.
                    intent.putExtra("result", result2);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "신청 취소가 실패했습니다.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception e) {
                // A missing or unparsable response shows the failure toast, and the screen stays open.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "신청 취소가 실패했습니다.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(WorkReqSearchActivity.this);
            progressDialog.setMessage("잠시만 기다려주세요");
            // The dialog is not cancelable, so the user cannot dismiss it while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
