/*
 * Lets the user pick an optional start and end date and a set of members, then returns them to the
 * calling screen in a result intent. On each resume it fetches the affiliation list into the first
 * spinner. Choosing an affiliation fetches its departments into the second spinner, and choosing a
 * department fetches its members, which are drawn as one checkbox per member. Every fetch goes
 * through CommListTask, whose mode picks both the endpoint and how onPostExecute turns the reply
 * into the shared name and id arrays, spinner adapters and checkbox list. Spinner positions index
 * those arrays directly, and index 0 is always an added "전체" entry whose id is "0".
 */
package com.synovel.aio.menu.work;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a window covering part of the screen that closes when touched outside. Button clicks and
 * the "all" checkbox are routed to this class through the two listener interfaces.
 */
public class SearchActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button startDateButton;
    private Button endDateButton;
    private Button saveButton;

    private ImageView dateImage;
    private ScalableLayout dateLayout;

    /**
     * jiSpinner shows commNames and dpSpinner shows dpNames. Each spinner's selected position is
     * used directly as an index into the matching id array.
     */
    private Spinner jiSpinner, dpSpinner;

    /**
     * Parallel arrays filled from the affiliation reply: commNames[i] labels the entry whose id is
     * commIds[i]. Index 0 holds the added "전체"/"0" entry, so a reply of n items gives arrays of
     * length n+1.
     */
    private String [] commNames;
    private String [] commIds;

    /**
     * Department names and ids in the same layout. Each department reply replaces them, and they
     * are reset to the single "전체"/"0" entry when the first spinner goes back to position 0.
     */
    private String [] dpNames;
    private String [] dpIds;

    private LinearLayout memberLayout;
    /**
     * Raw list of CheckBox objects, one per member in the latest member reply, kept in reply
     * order. Each reply replaces the whole list rather than clearing it, and each box's view id is
     * that member's numeric mem_idx.
     */
    private ArrayList memberCheckBoxes = new ArrayList();
    /**
     * Holds each task from its onPreExecute until its onPostExecute, so that onDestroy can cancel
     * any task still in flight and dismiss its dialog.
     */
    private ArrayList<CommListTask> runningTasks = new ArrayList<CommListTask>();
    private CheckBox allCheckBox;

    private HashMap<Integer, String> memberIdNames = new HashMap<Integer, String>();
    private HashMap<Integer, String> selectedIds = new HashMap<Integer, String>();


    // 받아온 값 분기에 따라 텍스트 셋팅
    // 0 - 소속 리스트, 1 - 부서 리스트, 2 - 하위 부서 리스트, 3 - 직원 리스트
    private final int modeCommList = 0, modeDeptList = 1, modeCommDownList = 2, modeMemList = 3;

    /**
     * Toggling the "all" box sets every member box to the same state. Unchecking it also clears
     * boxes the user had ticked one by one. Before a member-list response memberCheckBoxes is
     * empty and nothing changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Only allChk is given this listener in onCreate, so in practice no other id reaches this
        // switch.
        switch(compoundButton.getId()) {
            case R.id.allChk :
                if(b) {
                    for(int i = 0; i < memberCheckBoxes.size(); i++) {
                        ((CheckBox)memberCheckBoxes.get(i)).setChecked(true);
                    }
                } else {
                    for(int i = 0; i < memberCheckBoxes.size(); i++) {
                        ((CheckBox)memberCheckBoxes.get(i)).setChecked(false);
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.st_dt: {

                // The picker always opens on today's date, not on a date already shown on the
                // button.
                Calendar mMonth = Calendar.getInstance();
                final int year = mMonth.get(Calendar.YEAR);
                final int month = mMonth.get(Calendar.MONTH);
                final int day = mMonth.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog date_dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yearN, int monthOfYearNext, int dayOfMonthNext) {
                        // DatePicker months are zero-based, so 1 is added here. Month index 2 and
                        // day 5 become "03" and "05" after padding, giving button text of the form
                        // year-03-05.
                        int setMonth = monthOfYearNext + 1;
                        String mon = "";
                        if(setMonth < 10) {
                            mon = "0" + setMonth;
                        } else {
                            mon = setMonth + "";
                        }

                        String monDay = "";
                        if(dayOfMonthNext < 10) {
                            monDay = "0" + dayOfMonthNext;
                        } else {
                            monDay = String.valueOf(dayOfMonthNext) + "";
                        }
                        // The button text itself is where the start date is stored; saveBt reads
                        // it back from here as st_dt.
                        startDateButton.setText(yearN + "-" + mon + "-" + monDay);
                        startDateButton.setTextColor(getResources().getColor(R.color.grayStrongText));
                    }
                }, year, month, day);

                date_dialog.setTitle("검색 시작일 선택");
                date_dialog.show();

                break;
            }

            case R.id.ed_dt:{

                Calendar mMonth = Calendar.getInstance();
                final int year = mMonth.get(Calendar.YEAR);
                final int month = mMonth.get(Calendar.MONTH);
                final int day = mMonth.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog date_dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yearN, int monthOfYearNext, int dayOfMonthNext) {

                        // Same conversion as for the start date. Month index 11 and day 31 give
                        // "12" and "31", and any single digit gets a leading zero.
                        int nowM = monthOfYearNext + 1;
                        String mon;

                        if( nowM < 10 ) {
                            mon = "0" + nowM;
                        } else {
                            mon = String.valueOf(nowM) + "";
                        }


                        String monDay;

                        if(dayOfMonthNext < 10) {
                            monDay = "0" + dayOfMonthNext;
                        } else {
                            monDay = String.valueOf(dayOfMonthNext) + "";
                        }

                        // saveBt later reads this text back and sends it as ed_dt.
                        endDateButton.setText(yearN + "-" + mon + "-" + monDay);
                        endDateButton.setTextColor(getResources().getColor(R.color.grayStrongText));
                    }
                }, year, month, day);
                date_dialog.setTitle("검색 종료일 선택");
                date_dialog.show();

                break;
            }
            case R.id.saveBt : {
                intent = new Intent();

                int idx = 0;
                String val = "";

                // Builds a comma-joined list of the view ids of the checked member boxes, in
                // display order. With boxes 12 and 7 checked, val becomes "12,7," after the loop.
                for(int i = 0; i < memberCheckBoxes.size(); i++) {
                    if(((CheckBox)memberCheckBoxes.get(i)).isChecked()) {
                        idx = ((CheckBox)memberCheckBoxes.get(i)).getId();
                        val += idx + ",";
                    }
                }

                // Drops the trailing comma, so "12,7," becomes "12,7". When no box is checked, val
                // stays "" and is still sent.
                if(!val.equals("")) {
                    val = val.substring(0, val.length() - 1);
                }

                // mem_idx is always put, even when it is an empty string. st_dt and ed_dt are
                // added only when their button text is not blank after trimming.
                intent.putExtra("mem_idx", val);
                if(!startDateButton.getText().toString().trim().equals("")) {
                    intent.putExtra("st_dt", startDateButton.getText().toString());
                }

                if(!endDateButton.getText().toString().trim().equals("")) {
                    intent.putExtra("ed_dt", endDateButton.getText().toString());
                }

                // Only this path sets RESULT_OK. Closing the screen any other way, including a
                // touch outside, leaves the activity's default cancelled result.
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        //Display 사이즈의 가로 90%, 세로 70%
        int deviceWidth = display.getWidth();
        int deviceHeight = display.getHeight();
        int width = (int) (deviceWidth * 0.9);
        // The casts truncate the scaled sizes. A 1080 by 1920 display gives a window of 972 by
        // 1344.
        int height = (int) (deviceHeight * 0.7);

        getWindow().getAttributes().width = width;
        getWindow().getAttributes().height = height;

        // A tap outside the window finishes the activity without setting a result.
        this.setFinishOnTouchOutside(true);

        dateImage = (ImageView) findViewById(R.id.dt1);
        dateLayout = (ScalableLayout) findViewById(R.id.dt2);

        // When the launching intent carries tp "mem", the date image and the date row are hidden.
        // The date buttons are still found below, and saveBt still checks their text.
        if(getIntent().getStringExtra("tp") != null && getIntent().getStringExtra("tp").equals("mem")) {
            dateImage.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
        }

        startDateButton = (Button) findViewById(R.id.st_dt);
        endDateButton = (Button) findViewById(R.id.ed_dt);
        saveButton = (Button) findViewById(R.id.saveBt);

        jiSpinner = (Spinner) findViewById(R.id.ji_sel);
        dpSpinner = (Spinner) findViewById(R.id.dp_sel);

        allCheckBox = (CheckBox) findViewById(R.id.allChk);
        // Only the "all" box gets a checked listener; the member boxes built later have none.
        allCheckBox.setOnCheckedChangeListener(this);

        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        memberLayout = (LinearLayout) findViewById(R.id.memView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        HashMap<String,String> map = new HashMap<String, String>();
        map.put("mem_idx", UserSession.getInstance().getMemIdx());
        map.put("rank_idx", UserSession.getInstance().getRankIdx());
        map.put("com_idx", UserSession.getInstance().getMallIdx());
        map.put("self_mem_idx", UserSession.getInstance().getMemIdx());

        CommListTask commListTask = new CommListTask(modeCommList, map);
        commListTask.execute();
    }


    // 소속/부서/직원 리스트 조회 AsyncTask
    @Override
    protected void onDestroy() {
        // A task cancelled with cancel(true) does not reach onPostExecute, so it never removes
        // itself and the list is cleared here instead. Every listed task already has a dialog,
        // because onPreExecute creates the dialog before adding the task.
        for (CommListTask task : runningTasks) {
            task.cancel(true);
            task.progressDialog.dismiss();
        }
        runningTasks.clear();
        super.onDestroy();
    }

    /**
     * One request-and-render cycle. The constructor picks the endpoint from mode, and onPreExecute
     * shows a blocking dialog and registers the task. doInBackground makes only the HTTP call.
     * onPostExecute then parses the reply on the UI thread and updates the views and the
     * activity's arrays.
     */
    private class CommListTask extends AsyncTask<Void, Void, Void> {
        private String url = "";
        private ProgressDialog progressDialog;
        private HashMap<String, String> hashMap = new HashMap<String, String>();

        /**
         * Raw reply text from the request, read only in onPostExecute.
         */
        private String resultPageOneStr;

        private int mode = 0;

        /**
         * mode should be one of the four mode constants. Any other value returns from the switch
         * before the prefix is applied, which leaves url as an empty string.
         */
        CommListTask(int mode, HashMap<String, String> hashMap) {
            this.mode = mode;
            this.hashMap = hashMap;

            //Url설정 부분
            switch (this.mode) {
                case modeCommList: {
                    url = "/m/comm/commList1.work";
                    break;
                }
                case modeDeptList: {
                    url = "/m/comm/commList2.work";
                    break;
                }
                case modeCommDownList: {
                    url = "/m/comm/getCommDownList.work";
                    break;
                }
                case modeMemList : {
                    url = "/m/mem/getMemList.work";
                    break;
                }
                default: {
                    return;
                }
            }

            // The switch above chooses only the relative path; UrlBuilder.aioUrl turns it into the
            // address that doInBackground requests.
            this.url = UrlBuilder.aioUrl(url);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // Runs off the UI thread and only stores the reply. All parsing and view changes wait
            // for onPostExecute.
            resultPageOneStr = httpClient.request(url, 2, hashMap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The task removes itself first, so onDestroy never touches a task that has already
            // finished.
            runningTasks.remove(this);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            switch (mode) {
                case modeCommList: {
                    String testSaveI = "0";
                    String testSaveN = "전체";

                    try {
                        JSONObject jsonObject = new JSONObject(
                                resultPageOneStr);
                        JSONArray jList = jsonObject
                                .getJSONArray("commList");


                        // Arrays are the reply length plus one for the leading "전체" entry. An
                        // empty commList yields arrays holding only that entry.
                        commNames = new String[jList.length()+1];
                        commIds = new String[jList.length()+1];

                        commNames[0] = testSaveN;
                        commIds[0] = testSaveI;

                        // Reply item i-1 fills slot i, so the reply's order is kept after the
                        // added entry.
                        for (int i = 1; i < jList.length()+1; i++) {
                            JSONObject jobj = (JSONObject) jList.get(i-1);
                            commNames[i] = jobj.getString("comm_val");
                            commIds[i] = jobj.getString("comm_idx");
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>( SearchActivity.this , R.layout.spinner, commNames);

                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        jiSpinner.setAdapter(adapter);

                        // A new listener is set on every affiliation reply, and it reads commIds
                        // when a selection happens rather than when the listener is set.
                        jiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Position 0 is the "전체" entry and requests no departments. Any
                                // other position requests the departments under commIds[position].
                                if(position != 0) {
                                    HashMap<String,String> map = new HashMap<String, String>();
                                    map.put("mem_idx", UserSession.getInstance().getMemIdx());
                                    map.put("comm_up_idx", commIds[position]);
                                    map.put("com_idx", UserSession.getInstance().getMallIdx());
                                    map.put("comm_code", "dp");

                                    // A session rank index of "0" uses the lower-level list
                                    // endpoint, and any other rank uses the department endpoint.
                                    // Both replies are parsed the same way into dpNames and dpIds.
                                    if(UserSession.getInstance().getRankIdx().equals("0")) {
                                        CommListTask commTask = new CommListTask(modeCommDownList, map);
                                        commTask.execute();
                                    } else {
                                        CommListTask commTask = new CommListTask(modeDeptList, map);
                                        commTask.execute();
                                    }
                                } else {

                                    // Choosing "전체" resets the second spinner, without any
                                    // request, to a single "전체"/"0" entry.
                                    dpNames = new String[1];
                                    dpIds = new String[1];

                                    dpNames[0] = "전체";
                                    dpIds[0] = "0";

                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>( SearchActivity.this , R.layout.spinner, dpNames);

                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    dpSpinner.setAdapter(adapter);

                                    dpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // hashMap here is the field of the task whose reply
                                            // built this listener. It is replaced with a fresh
                                            // map, which becomes the new member task's parameters.
                                            hashMap = new HashMap<String, String>();
                                            hashMap.put("mem_idx", UserSession.getInstance().getMemIdx());
                                            hashMap.put("rank_idx", UserSession.getInstance().getRankIdx());
                                            hashMap.put("com_idx", UserSession.getInstance().getMallIdx());
                                            // ji_idx comes from the first spinner's position at
                                            // the moment a department is picked. This branch also
                                            // sends self_mem_idx, which the listeners built from
                                            // department replies do not.
                                            hashMap.put("ji_idx", commIds[jiSpinner.getSelectedItemPosition()]);
                                            hashMap.put("dp_idx", dpIds[position]);
                                            hashMap.put("self_mem_idx", UserSession.getInstance().getMemIdx());

                                            CommListTask mem = new CommListTask(modeMemList, hashMap);
                                            mem.execute();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } catch (Exception e) {
                        // A reply that fails to parse is only logged, and no adapter is built from
                        // it.
                        e.printStackTrace();
                    }

                    break;
                }
                case modeDeptList: {
                    String testSaveI = "0";
                    String testSaveN = "전체";

                    try {
                        JSONObject jsonObject = new JSONObject(resultPageOneStr);
                        JSONArray jList = jsonObject.getJSONArray("commList");

                        // Same layout as the affiliation arrays: reply item i-1 goes to slot i,
                        // after the "전체"/"0" entry.
                        dpNames = new String[jList.length()+1];
                        dpIds = new String[jList.length()+1];

                        dpNames[0] = testSaveN;
                        dpIds[0] = testSaveI;

                        for (int i = 1; i < jList.length()+1; i++) {
                            JSONObject jobj = (JSONObject) jList.get(i - 1);
                            dpNames[i] = jobj.getString("comm_val");
                            dpIds[i] = jobj.getString("comm_idx");
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>( SearchActivity.this , R.layout.spinner, dpNames);

                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        dpSpinner.setAdapter(adapter);

                        // Every department choice requests members, including position 0, which
                        // sends dp_idx "0" together with the currently selected affiliation id.
                        dpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                hashMap = new HashMap<String, String>();
                                hashMap.put("mem_idx", UserSession.getInstance().getMemIdx());
                                hashMap.put("rank_idx", UserSession.getInstance().getRankIdx());
                                hashMap.put("com_idx", UserSession.getInstance().getMallIdx());
                                hashMap.put("ji_idx", commIds[jiSpinner.getSelectedItemPosition()]);
                                hashMap.put("dp_idx", dpIds[position]);

                                CommListTask mem = new CommListTask(modeMemList, hashMap);
                                mem.execute();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case modeCommDownList: {

                    String testSaveI = "0";
                    String testSaveN = "전체";

                    try {
                        JSONObject jsonObject = new JSONObject(resultPageOneStr);
                        JSONArray jList = jsonObject.getJSONArray("commList");
                        // Logs the raw department list before it is parsed, in the same way as the
                        // other department branch.
                        Log.e("commList", jList.toString());

                        dpNames = new String[jList.length()+1];
                        dpIds = new String[jList.length()+1];

                        dpNames[0] = testSaveN;
                        dpIds[0] = testSaveI;

                        for (int i = 1; i < jList.length()+1; i++) {
                            JSONObject jobj = (JSONObject) jList.get(i - 1);
                            dpNames[i] = jobj.getString("comm_val");
                            dpIds[i] = jobj.getString("comm_idx");
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>( SearchActivity.this , R.layout.spinner, dpNames);

                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        dpSpinner.setAdapter(adapter);

                        dpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                hashMap = new HashMap<String, String>();
                                hashMap.put("mem_idx", UserSession.getInstance().getMemIdx());
                                hashMap.put("rank_idx", UserSession.getInstance().getRankIdx());
                                hashMap.put("com_idx", UserSession.getInstance().getMallIdx());
                                hashMap.put("ji_idx", commIds[jiSpinner.getSelectedItemPosition()]);
                                hashMap.put("dp_idx", dpIds[position]);

                                CommListTask mem = new CommListTask(modeMemList, hashMap);
                                mem.execute();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case modeMemList : {
                    try {
                        JSONObject jsonObject = new JSONObject(resultPageOneStr);
                        JSONArray jList = jsonObject.getJSONArray("mvList");

                        // Old rows and boxes are dropped before the new ones are built, so the
                        // list shows only this reply. The "all" box keeps whatever state it had.
                        memberLayout.removeAllViews();

                        memberCheckBoxes = new ArrayList();

                        for (int i = 0; i < jList.length(); i++) {
                            JSONObject jobj = (JSONObject) jList.get(i);

                            ScalableLayout scalableLayout = new ScalableLayout(SearchActivity.this, 800, 80);

                            CheckBox memCheckBox = new CheckBox(SearchActivity.this);
                            // The member index becomes the box's view id, which saveBt collects. A
                            // non-numeric mem_idx throws here and stops the loop, leaving only the
                            // rows already added.
                            memCheckBox.setId(Integer.parseInt(jobj.getString("mem_idx")));
                            memCheckBox.setText(jobj.getString("mem_nm"));
                            memCheckBox.setTextColor(getResources().getColor(R.color.grayText));

                            memberCheckBoxes.add(memCheckBox);

                            scalableLayout.a(memCheckBox, 10, 0, 700, 80);
                            scalableLayout.a(memCheckBox, 24);

                            ImageView image = new ImageView(SearchActivity.this);
                            // After each member row, a full-width view one pixel high in the line
                            // color is added as a divider.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            image.setLayoutParams(layoutParams);
                            image.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.lineColor));

                            memberLayout.addView(scalableLayout);
                            memberLayout.addView(image);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                default: {


                    break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SearchActivity.this);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
            runningTasks.add(this);
        }
    }
}
