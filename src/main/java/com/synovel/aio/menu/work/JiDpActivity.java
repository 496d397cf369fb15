/*
 * A dialog-sized activity for choosing departments on two levels. onResume requests the top-level
 * list into the spinner, and each spinner selection requests that parent's children and rebuilds a
 * list of checkboxes, whose first row stands for the whole parent. Checked ids and labels collect
 * in selectedItems, which survives spinner changes, so picks from several parents can be combined.
 * The save button joins them into comma-separated extras and finishes with result code 100. One
 * AsyncTask class serves both requests, switched by type, and every running instance is tracked so
 * that onDestroy can cancel it.
 */
package com.synovel.aio.menu.work;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiDpActivity extends Activity implements View.OnClickListener {
    LinearLayout dpLayout;
    Button saveButton;

    /**
     * commNames and commIds are parallel arrays indexed by spinner position, filled from the
     * top-level response.
     */
    private String[] commNames;
    private String[] commIds;
    private Spinner commSpinner;
    private HashMap<Integer, String> idNames = new HashMap<Integer, String>();

    /**
     * These codes select both the endpoint in the CommListTask constructor and the branch in
     * showResult.
     */
    private  final int  typeDept    = 0;
    private  final int  typeComm     = 1;

    /**
     * Each entry is a Map whose "key" is the Integer checkbox id and whose "val" is the label. The
     * list outlives checkbox rebuilds, so returning to a parent shows earlier picks checked.
     */
    private ArrayList selectedItems = new ArrayList();
    /**
     * Holds only the checkboxes of the child list currently shown. Index 0 is always the parent's
     * "whole" box.
     */
    private ArrayList checkBoxes = new ArrayList();
    /**
     * Holds tasks between onPreExecute and onPostExecute, always changed on the UI thread.
     */
    private ArrayList<CommListTask> runningTasks = new ArrayList<CommListTask>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBt :
                String ids="";
                String vals="";

                // Example: entries {3, "A"} and {7, "B"} build "3,7," and "A,B,", and the trailing
                // commas are then cut below.
                for (int i = 0; i < selectedItems.size(); i++) {
                    Map item = (Map) (selectedItems.get(i));
                    ids += item.get("key") + ",";
                    vals += item.get("val") + ",";
                }

                // With nothing selected, both extras stay empty strings instead of being cut.
                if (!ids.equals(""))
                    ids = ids.substring(0, ids.length() - 1);
                if (!vals.equals(""))
                    vals = vals.substring(0, vals.length() - 1);

                Intent resultIntent = new Intent(this, MemberAddFragment.class);
                resultIntent.putExtra("idx", ids);
                resultIntent.putExtra("val", vals);

                // The caller must check for 100 instead of RESULT_OK. setResult returns the extras
                // to the starting activity, and the intent's component class plays no part in that
                // delivery.
                setResult(100, resultIntent);

                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_dp);
        getApplicationContext();

        // 화면크기 설정
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Example: a 1080x1920 display gives a window of 972x1152 pixels.
        int wwidth = (int)(display.getWidth() * 0.9);
        int hheight = (int)(display.getHeight() * 0.6);
        this.getWindow().getAttributes().width = wwidth;
        this.getWindow().getAttributes().height = hheight;
        // Tapping outside finishes the activity without setResult, so the caller gets no
        // selection.
        this.setFinishOnTouchOutside(true);

        dpLayout = (LinearLayout) findViewById(R.id.dp_li);
        saveButton = (Button) findViewById(R.id.saveBt);
        commSpinner = (Spinner) findViewById(R.id.ji_sel);

        // EVENT ON BUTTON
        saveButton.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<String, String>();
        // onResume runs every time the activity returns to the foreground, so the top-level list
        // is requested again and the spinner rebuilt each time.
        params.put("com_idx", UserSession.getInstance().getMallIdx());

        params.put("sel_idx", "");
        CommListTask commListTask = new CommListTask(typeDept, params);
        commListTask.execute();
    }

    @Override
    protected void onDestroy() {
        for (CommListTask task : runningTasks) {
            // cancel(true) interrupts the request, and onPostExecute does not run for a cancelled
            // task. The progress dialog is therefore dismissed here so that its window does not
            // outlive the activity.
            task.cancel(true);
            task.progressDialog.dismiss();
        }
        runningTasks.clear();
        super.onDestroy();
    }

    // 하부 항목의 체크 상태를 항목을 선택한 상태로 표시
    // 부모가 없는 항목 추가
    private class CommListTask extends AsyncTask<Void, Void, Void> implements CompoundButton.OnCheckedChangeListener{

        private String response;
        private String url;
        private HashMap<String, String> params;
        private ProgressDialog progressDialog;
        int type = 0;

        /**
         * type picks the endpoint. For any other value, url is left null.
         */
        CommListTask(int type, HashMap<String, String> params) {
            this.params = new HashMap<String, String>();
            this.type = type;
            // This keeps the caller's map itself, replacing the one allocated above.
            this.params = params;

            switch(type) {
                case typeDept:
                    this.url = UrlBuilder.aioUrl("/m/config/dept.work");
                    break;
                case typeComm:
                    this.url = UrlBuilder.aioUrl("/m/comm/getCommDownList.work");
                    break;
                default:
                    return;
            }
        }

        /**
         * Runs on the background thread through doInBackground. It only stores the raw response
         * for showResult to parse on the UI thread.
         */
        protected Void requestData(Void... voids) {
            // Request API and get response
            HttpClient client = new HttpClient();
            this.response = client.request(this.url, 2, this.params);

            return null;
        }

        /**
         * Called from onPostExecute on the UI thread. Any JSON or number-format failure is caught
         * at the end and printed, and the views built so far stay on screen.
         */
        protected void showResult(Void aVoid) {
            super.onPostExecute(aVoid);
            this.progressDialog.dismiss();

            try {
                JSONObject json = new JSONObject(response);
                switch(type) {
                    case typeDept:

                        // set spinner items
                        JSONArray jarrayDept = json.getJSONArray("commList");
                        // Both arrays are replaced and sized to the new response, so spinner
                        // positions index them directly.
                        commNames = new String[jarrayDept.length()];
                        commIds = new String[jarrayDept.length()];

                        for (int i = 0; i < jarrayDept.length(); i++) {
                            JSONObject jdeptobj = (JSONObject) jarrayDept.get(i);
                            commNames[i] = jdeptobj.getString("comm_val");
                            commIds[i] = jdeptobj.getString("comm_idx");
                        }

                        // 부서 선택
                        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(JiDpActivity.this,
                                R.layout.spinner, commNames);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting an adapter makes the spinner report its first item as selected
                        // once laid out, so the first parent's children load without any user
                        // action.
                        commSpinner.setAdapter(spinnerArrayAdapter);

                        commSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View v, int selNum, long selId) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("com_idx", UserSession.getInstance().getMallIdx());
                                // selNum indexes commIds because the adapter was built from
                                // commNames in the same order.
                                params.put("comm_up_idx", commIds[selNum]);

                                CommListTask commListTask = new CommListTask(typeComm, params);
                                commListTask.execute();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent){
                            }
                        });

                        break;
                    case typeComm:

                        JSONArray jarray = json.getJSONArray("commList");

                        // The old checkboxes are discarded, but selectedItems is kept, so ids
                        // already chosen reappear checked.
                        dpLayout.removeAllViews();
                        checkBoxes = new ArrayList();
                        // 하부명이 없는 조직 이름을 추가함.

                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = (JSONObject) jarray.get(i);

                            // Row 0 uses the spinner's selected parent, not jobj, so the first
                            // returned element's own fields are never shown. Example: a response
                            // of 3 items yields the parent's "whole" row plus 2 child rows, and an
                            // empty response yields no rows.
                            if(i==0) {
                                ScalableLayout subLi = new ScalableLayout(JiDpActivity.this, 800, 80);
                                // 선택한 항목
                                CheckBox cb = new CheckBox(JiDpActivity.this);
                                // Checkbox ids are the numeric comm ids. A non-numeric id throws
                                // NumberFormatException, which ends the loop through the outer
                                // catch.
                                cb.setId(Integer.parseInt(commIds[commSpinner.getSelectedItemPosition()]));
                                cb.setText(commNames[commSpinner.getSelectedItemPosition()] + " 전체");
                                cb.setTextColor(ContextCompat.getColor(JiDpActivity.this, R.color.grayText));
                                // The listener is attached before the pre-check below, so
                                // setChecked(true) calls onCheckedChanged, which finds the id
                                // already present and adds nothing.
                                cb.setOnCheckedChangeListener(this);
                                // 이미 선택된 항목이면 체크 표시
                                for (int j = 0; j < selectedItems.size(); j++) {
                                    if (Integer.parseInt(((HashMap) selectedItems.get(j)).get("key").toString()) == Integer.parseInt(commIds[commSpinner.getSelectedItemPosition()])) {
                                        cb.setChecked(true);
                                    }
                                }

                                checkBoxes.add(cb);

                                subLi.a(cb, 5f, 0f, 780f,80f);
                                subLi.a(cb, 32f);

                                ImageView line = new ImageView(JiDpActivity.this);
                                // A 1-pixel full-width separator goes under each row.
                                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                                line.setBackgroundColor(ContextCompat.getColor(JiDpActivity.this, R.color.lineColor));

                                dpLayout.addView(subLi);
                                dpLayout.addView(line);
                                continue;
                            }

                            ScalableLayout subLi = new ScalableLayout(JiDpActivity.this, 800, 80);
                            // 해부 조직 이름
                            CheckBox cb = new CheckBox(JiDpActivity.this);
                            cb.setId(Integer.parseInt(jobj.getString("comm_idx")));
                            cb.setText(jobj.getString("comm_val"));
                            cb.setTextColor(ContextCompat.getColor(JiDpActivity.this, R.color.grayText));
                            cb.setOnCheckedChangeListener(this);
                            // 이미 선택된 항목이면 체크 표시
                            for (int j = 0; j < selectedItems.size(); j++) {
                                if(Integer.parseInt(((HashMap) selectedItems.get(j)).get("key").toString()) == Integer.parseInt(jobj.getString("comm_idx"))) {
                                    cb.setChecked(true);
                                }
                            }

                            checkBoxes.add(cb);

                            subLi.a(cb, 5f, 0f, 780f,80f);
                            subLi.a(cb, 32f);

                            ImageView line = new ImageView(JiDpActivity.this);
                            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            line.setBackgroundColor(ContextCompat.getColor(JiDpActivity.this, R.color.lineColor));

                            dpLayout.addView(subLi);
                            dpLayout.addView(line);
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return requestData(voids);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                // 상부 조직 버튼일 때 하부 모든 버튼을 체크
                if(Integer.parseInt(commIds[commSpinner.getSelectedItemPosition()]) == buttonView.getId()) {
                    // 하부 아이템 체크
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        ((CheckBox) checkBoxes.get(i)).setChecked(true);
                    }
                }

                // 기존에 등록된 경우에 추가하지 않음
                if(selectedItems.size() == 0) {
                    // 선택한 것 추가
                    Map item = new HashMap();
                    item.put("key", buttonView.getId());
                    item.put("val", buttonView.getText().toString());

                    selectedItems.add(item);
                }
                else {
                    // 선택한 경우(이미 있는 경우에는 추가하지 않음)
                    boolean flag = false;
                    for (int i = 0; i < selectedItems.size(); i++) {
                        // Keys are stored as Integer and compared through toString and parseInt,
                        // so a duplicate is matched by numeric id.
                        if (Integer.parseInt(((HashMap) selectedItems.get(i)).get("key").toString()) == buttonView.getId()) {
                            flag = true;
                        }
                    }
                    // A second check of an id already selected adds no duplicate entry.
                    if(flag == true) return;

                    // 선택한 것 추가
                    Map item = new HashMap();
                    item.put("key", buttonView.getId());
                    item.put("val", buttonView.getText().toString());

                    selectedItems.add(item);
                }
            }
            else {
                // 선택한 것 제거
                for (int i = 0; i < selectedItems.size(); i++) {
                    // Every entry whose key matches the unchecked box's id is removed from
                    // selectedItems.
                    if (Integer.parseInt(((HashMap) selectedItems.get(i)).get("key").toString()) == buttonView.getId()) {
                        selectedItems.remove(i);
                    }
                }

                // 체크를 빼면 상부 체크를 뺌
                if(Integer.parseInt(commIds[commSpinner.getSelectedItemPosition()]) != buttonView.getId()) {
                    CheckBox checkBt = (CheckBox)checkBoxes.get(0);
                    checkBt.setChecked(false);

                }
            }
        }

        @Override
        protected void onPostExecute(Void result){
            // The task is removed before the UI is updated, so onDestroy never cancels a task that
            // has already finished.
            runningTasks.remove(this);
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(JiDpActivity.this);
            this.progressDialog.setMessage("잠시만 기다려주세요");
            // The dialog cannot be cancelled by the user, so it stays up until showResult or
            // onDestroy dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            runningTasks.add(this);
        }
    }
}
