/*
 * Shows an attendance list for one date inside a Fragment. It fetches rows from the server, lets
 * the user narrow them by date, site, department and search text, and opens a record dialog for
 * one member. Every list load goes through WorkListTask with the listType request, sending the
 * same parameter map built from UserSession, the search box, searchDate, siteFilter and
 * deptFilter. The task's post-execute step fills the shared site and department arrays that the
 * filter dialogs later read, appends parsed rows to records and notifies the adapter. Scrolling to
 * the bottom schedules a further list request, and the noViewType request turns one member's
 * record into a CheckInFragment dialog.
 */
package com.synovel.aio.menu.work;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.WorkAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.CheckInFragment;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.model.WorkItem;

import info.hoang8f.widget.FButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself with the hosting MainHomeActivity for back presses. It is also the click
 * listener for the date button, the search button and both filter labels.
 */
public class WorkListFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {

    private TextView companyText;
    private TextView dateText;
    private ImageView dateButton;
    private FButton searchButton;
    private EditText searchText;
    private ListView listView;

    private List<WorkItem> records;
    private WorkAdapter adapter;

    /**
     * offset grows by pageSize on each scroll-triggered load, and lastCount is compared with the
     * list's total count in onScroll to decide whether another load may start.
     */
    private int offset = 0, pageSize = 10, lastCount = 0;

    /**
     * Both are final ints with constant initializers, which is what lets WorkListTask use them as
     * switch case labels. They select both the endpoint and the way the response is parsed.
     */
    private final int listType = 0, noViewType = 1;
    /**
     * Set when a scroll-triggered load is scheduled and cleared only after a list response
     * containing atList has been parsed, so onScroll queues no second load in between.
     */
    private boolean loading = false;
    private TextView siteText;
    private TextView deptText;
    private HashMap<Integer, String> siteMap = new HashMap<>();
    private HashMap<Integer, String> deptMap = new HashMap<>();

    /**
     * Filter codes sent as ji_idx and dp_idx; "0" matches the code placed at index 0 of the site
     * and department code arrays for the "all" entry.
     */
    private String siteFilter = "0";
    private String deptFilter = "0";

    /**
     * Parallel arrays rebuilt by each list response: index 0 holds the "all" label with code "0",
     * and index i+1 holds the i-th server entry, so a dialog choice i maps to names[i] and
     * codes[i]. The department pair stays null when the response has no dpList.
     */
    private String siteNames[];
    private String siteCodes[];
    private String deptNames[];
    private String deptCodes[];

    private WorkItemListener listener;
    /**
     * Date string in the "yyyy년 MM월 dd일" shape, set in onCreateView and by the date picker and
     * sent as sear_dt for lists and dt for a member record.
     */
    private String searchDate;

    public interface WorkItemListener {

    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (totalItemCount > 0) {

                // Position just past the last visible row. For example, first 5 with 5 visible
                // among 10 rows gives 10, equal to the total, so the bottom is reached and
                // loadMore(10) runs when no load is pending and lastCount differs from 10.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !loading && lastCount != totalItemCount) {
                    loadMore(totalItemCount);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    private void loadMore(int maxCount) {

        // Set before the delay so scroll events arriving during the 300ms wait see a pending load
        // and do not queue another runnable.
        loading = true;
        // 300ms 지연 후 목록 요청
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Advanced inside the delayed runnable, once per scheduled load; with the default
                // page size 0 becomes 10 after the first scroll load.
                offset += pageSize;

                HashMap<String, String> params = new HashMap<>();
                params.put("com_idx", UserSession.getInstance().getMallIdx());
                params.put("rank_idx", UserSession.getInstance().getRankIdx());
                params.put("mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("sch_value", searchText.getText().toString());
                params.put("sear_dt", searchDate);
                params.put("ji_idx", siteFilter);
                params.put("dp_idx", deptFilter);

                new WorkListTask(listType, params).execute();
            }
        };
        // A Handler made with no arguments binds to the calling thread's looper; onScroll runs on
        // the UI thread, so the runnable and the task's execute() run there too.
        new Handler().postDelayed(runnable, 300);
    }

    @Override
    public void onResume() {
        super.onResume();

        // WorkListTask only appends to records, so old rows are cleared first; without this each
        // reload would stack duplicates. The search button and both filter dialogs call this
        // method directly to reload.
        if (records.size() != 0) {
            records.clear();
            adapter.notifyDataSetChanged();
        }

        // Same keys and sources as loadMore and the date picker, so every list request reflects
        // the current search text, date and both filters.
        HashMap<String, String> params = new HashMap<>();
        params.put("com_idx", UserSession.getInstance().getMallIdx());
        params.put("rank_idx", UserSession.getInstance().getRankIdx());
        params.put("mem_idx", UserSession.getInstance().getMainMemIdx());
        params.put("sch_value", searchText.getText().toString());
        params.put("sear_dt", searchDate);
        params.put("ji_idx", siteFilter);
        params.put("dp_idx", deptFilter);

        new WorkListTask(listType, params).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_work, container, false);

        companyText = (TextView) rootView.findViewById(R.id.com_nm);
        dateButton = (ImageView) rootView.findViewById(R.id.date_dt_btn);
        dateText = (TextView) rootView.findViewById(R.id.date_dt);
        searchText = (EditText) rootView.findViewById(R.id.sear_txt);
        siteText = (TextView) rootView.findViewById(R.id.ji_sel);
        deptText = (TextView) rootView.findViewById(R.id.dp_sel);

        companyText.setText(UserSession.getInstance().getMallName());

        // records and the adapter are created here, and onCreateView runs before onResume in the
        // lifecycle, which matters because onResume reads records.size().
        records = new ArrayList<WorkItem>();
        adapter = new WorkAdapter(this, records);

        listView = (ListView) rootView.findViewById(R.id.chkListview);
        listView.setWillNotCacheDrawing(true);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        Date nowDate = new Date();
        // The date picker callback rebuilds this same pattern by hand, so both sources of
        // searchDate yield strings of one shape.
        SimpleDateFormat format = new SimpleDateFormat("yyyy년 MM월 dd일");
        String viewDate = format.format(nowDate);
        dateText.setText(viewDate + " 출근 현황");

        searchButton = (FButton) rootView.findViewById(R.id.sear_bt);
        searchButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        siteText.setOnClickListener(this);
        deptText.setOnClickListener(this);

        searchDate = viewDate;

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // The cast below throws ClassCastException unless the host is a MainHomeActivity;
        // registering routes that activity's back handling to handleBack.
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    /**
     * Requests one member's record for the current searchDate through the noViewType task; the
     * index is sent as its decimal string, so 42 becomes "42". The CheckInFragment dialog opens
     * only when the response parses.
     */
    public void openRecordDialog(int memberIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mem_idx", memberIndex + "");
        // Sends searchDate, the label date without the " 출근 현황" suffix.
        params.put("dt", searchDate);

        new WorkListTask(noViewType, params).execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Runs one HTTP request off the UI thread. The constructor picks the endpoint, onPreExecute
     * blocks the screen with a non-cancelable progress dialog, doInBackground stores the raw
     * response, and onPostExecute dismisses the dialog and parses on the UI thread.
     */
    private class WorkListTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private HashMap<String, String> params = new HashMap<>();
        private String response;
        private String url = "";
        private int requestType = listType;

        WorkListTask(int type, HashMap<String, String> params) {
            this.requestType = type;
            this.params = params;

            // A type other than the two constants leaves url as the empty string.
            switch (this.requestType) {
                case listType:
                    this.url = UrlBuilder.aioUrl("/m/main/main.work");
                    break;

                case noViewType:
                    this.url = UrlBuilder.aioUrl("/m/present/noView.work");
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity() must return the host here, so the task should be started only while
            // this fragment is attached.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpClient client = new HttpClient();
            // AsyncTask runs onPostExecute after doInBackground returns, so the response written
            // here is visible when it is parsed.
            response = client.request(url, 2, params);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            switch (requestType) {
                case listType:
                    try {
                        // Any parse failure, such as a missing jiList or a missing field in one
                        // row, lands in the catch below. Rows parsed before the failure stay in
                        // records, but the adapter is not notified and loading stays set.
                        JSONObject jsonAll = new JSONObject(response);

                        // 지점 리스트
                        JSONArray jsonSite = jsonAll.getJSONArray("jiList");

                        // One extra slot for the "all" entry; three sites give arrays of length 4,
                        // with the server entries at indexes 1 to 3.
                        siteNames = new String[jsonSite.length() + 1];
                        siteCodes = new String[jsonSite.length() + 1];

                        siteNames[0] = "지점(전체)";
                        siteCodes[0] = "0";
                        for (int i = 0; i < jsonSite.length(); i++) {
                            JSONObject object = (JSONObject) jsonSite.get(i);

                            siteNames[i + 1] = object.getString("comm_val");
                            siteCodes[i + 1] = object.getString("comm_idx");
                        }

                        // 부서 리스트
                        JSONArray jsonDept = null;
                        // Cleared before checking dpList so a response without departments leaves
                        // them null, which makes the department label click return early.
                        deptNames = null;
                        deptCodes = null;

                        if (jsonAll.has("dpList")) {
                            jsonDept = jsonAll.getJSONArray("dpList");

                            deptNames = new String[jsonDept.length() + 1];
                            deptCodes = new String[jsonDept.length() + 1];

                            deptNames[0] = "부서(전체)";
                            deptCodes[0] = "0";
                            for (int i = 0; i < jsonDept.length(); i++) {
                                JSONObject object = (JSONObject) jsonDept.get(i);
                                deptNames[i + 1] = object.getString("comm_val");
                                deptCodes[i + 1] = object.getString("comm_idx");
                            }
                        } else {
                            // Without a department list the label falls back to the "all" text.
                            deptText.setText("부서(전체)");
                        }

                        if (jsonAll.has("atList")) {
                            // 리스트 데이터 등록
                            JSONArray jsonAtList = jsonAll.getJSONArray("atList");

                            for (int i = 0; i < jsonAtList.length(); i++) {
                                JSONObject jsonWork = (JSONObject) jsonAtList.get(i);

                                WorkItem workItem = new WorkItem();
                                // org.json returns the string "null" for a JSON null, and each
                                // field maps that to an empty string; only mem_idx maps it to a
                                // single space instead.
                                workItem.setWkIdx(jsonWork.getString("wk_idx").equals("null") ? "" : jsonWork.getString("wk_idx"));
                                workItem.setMemNm(jsonWork.getString("mem_nm").equals("null") ? "" : jsonWork.getString("mem_nm"));
                                workItem.setJiVal(jsonWork.getString("ji_val").equals("null") ? "" : jsonWork.getString("ji_val"));
                                workItem.setBuVal(jsonWork.getString("bu_val").equals("null") ? "" : jsonWork.getString("bu_val"));
                                workItem.setRankIdx(jsonWork.getString("rank_idx").equals("null") ? "" : jsonWork.getString("rank_idx"));
                                workItem.setStDt(jsonWork.getString("st_dt").equals("null") ? "" : jsonWork.getString("st_dt"));
                                workItem.setStTm(jsonWork.getString("st_tm").equals("null") ? "" : jsonWork.getString("st_tm"));
                                workItem.setEdTm(jsonWork.getString("ed_tm").equals("null") ? "" : jsonWork.getString("ed_tm"));
                                workItem.setWkMin2(jsonWork.getString("wk_min2").equals("null") ? "" : jsonWork.getString("wk_min2"));
                                workItem.setMemImg(jsonWork.getString("mem_img").equals("null") ? "" : jsonWork.getString("mem_img"));
                                workItem.setMemImgMm(jsonWork.getString("mem_img_mm").equals("null") ? "" : jsonWork.getString("mem_img_mm"));
                                workItem.setMemImgYy(jsonWork.getString("mem_img_yy").equals("null") ? "" : jsonWork.getString("mem_img_yy"));
                                workItem.setMemDo(jsonWork.getString("mem_do").equals("null") ? "" : jsonWork.getString("mem_do"));
                                workItem.setWkDelay(jsonWork.getString("wk_delay").equals("null") ? "" : jsonWork.getString("wk_delay"));
                                workItem.setWkDelayMin(jsonWork.getString("wk_delay_min").equals("null") ? "" : jsonWork.getString("wk_delay_min"));
                                workItem.setMemIdx(jsonWork.getString("mem_idx").equals("null") ? " " : jsonWork.getString("mem_idx"));
                                workItem.setBe(jsonWork.getString("be").equals("null") ? "" : jsonWork.getString("be"));
                                workItem.setWkNoBigo(jsonWork.getString("wk_no_bigo").equals("null") ? "" : jsonWork.getString("wk_no_bigo"));
                                workItem.setVacNm(jsonWork.getString("vac_nm").equals("null") ? "" : jsonWork.getString("vac_nm"));
                                workItem.setToWorkYn(jsonWork.getString("to_work_yn").equals("null") ? "" : jsonWork.getString("to_work_yn"));

                                // Rows are appended rather than replaced; callers clear records
                                // before a fresh load, while scroll loads rely on the append.
                                records.add(workItem);
                            }

                            adapter.notifyDataSetChanged();
                            loading = false;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case noViewType:
                    try {
                        // Only the reAv object is read, and its four strings go into the dialog's
                        // arguments under the same keys. getString throws if any key is missing,
                        // and then no dialog is shown.
                        JSONObject jsonReAv = new JSONObject(response).getJSONObject("reAv");
                        android.support.v4.app.FragmentManager manager = getFragmentManager();

                        Bundle bundle = new Bundle();
                        bundle.putString("be", jsonReAv.getString("be"));
                        bundle.putString("wk_no_bigo", jsonReAv.getString("wk_no_bigo"));
                        bundle.putString("reg_dt", jsonReAv.getString("reg_dt"));
                        bundle.putString("dt", jsonReAv.getString("dt"));

                        CheckInFragment checkInFragment = new CheckInFragment();
                        checkInFragment.setArguments(bundle);
                        // The target fragment and request code let the dialog address its result
                        // back to this fragment.
                        checkInFragment.setTargetFragment(WorkListFragment.this, 20000);
                        checkInFragment.show(manager, "show");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void handleBack() {
        // Back navigation swaps the content frame to a new EmployeeAttendanceFragment with no
        // back-stack entry, so this list is not restored by a further back press.
        android.support.v4.app.FragmentManager manager = getFragmentManager();
        EmployeeAttendanceFragment fragment = new EmployeeAttendanceFragment();

        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        Log.e("view.getId()", view.getId() + "");

        DatePickerDialog dateDialog;

        AlertDialog dialog;
        AlertDialog.Builder builder = null;

        switch (view.getId()) {
            case R.id.date_dt_btn:

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects for
                // its initial month.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);

                dateDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        // Only a picker still on screen triggers the reload.
                        if (datePicker.isShown()) {
                            // The picker's month is zero-based. With m 2 and d 7, the padding
                            // below yields "03" and "07", matching the MM and dd of onCreateView's
                            // format.
                            m += 1;
                            String month, day;

                            if (m < 10) {
                                month = "0" + m;
                            } else {
                                month = m + "";
                            }

                            if (d < 10) {
                                day = "0" + d;
                            } else {
                                day = d + "";
                            }

                            dateText.setText(y + "년 " + month + "월 " + day + "일 출근 현황");
                            searchDate = y + "년 " + month + "월 " + day + "일";

                            // Mirrors onResume: clear shown rows, then rebuild the full parameter
                            // map with the new searchDate.
                            if (records.size() != 0) {
                                records.clear();
                                adapter.notifyDataSetChanged();
                            }

                            HashMap<String, String> params = new HashMap<>();
                            params.put("com_idx", UserSession.getInstance().getMallIdx());
                            params.put("rank_idx", UserSession.getInstance().getRankIdx());
                            params.put("mem_idx", UserSession.getInstance().getMainMemIdx());
                            params.put("sear_dt", searchDate);
                            params.put("sch_value", searchText.getText().toString());
                            params.put("ji_idx", siteFilter);
                            params.put("dp_idx", deptFilter);

                            new WorkListTask(listType, params).execute();
                        }
                    }
                }, year, month, day);
                dateDialog.setTitle("검색 일자 선택");
                dateDialog.show();
                break;

            case R.id.ji_sel:
                builder = new AlertDialog.Builder(getContext());
                builder.setTitle("지점 선택");

                // siteNames is filled by a list response, and the dialog lists the names in index
                // order, so the chosen i indexes siteCodes directly.
                builder.setItems(siteNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        siteFilter = siteCodes[i] + "";

                        if (i == 0) {
                            siteText.setText("지점(전체)");
                        } else {
                            siteText.setText(siteNames[i]);
                        }

                        dialogInterface.dismiss();
                        // onResume clears the rows and reloads with the newly chosen filter.
                        onResume();
                    }
                });
                builder.create().show();
                break;

            case R.id.dp_sel:
                // The last list response had no dpList, so there is nothing to choose from.
                if (deptCodes == null) {
                    return;
                }

                builder = new AlertDialog.Builder(getContext());
                builder.setTitle("부서 선택");

                builder.setItems(deptNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deptFilter = deptCodes[i] + "";

                        if (i == 0) {
                            deptText.setText("부서(전체)");
                        } else {
                            deptText.setText(deptNames[i]);
                        }

                        dialogInterface.dismiss();
                        onResume();
                    }
                });
                builder.create().show();
                break;

            case R.id.sear_bt:
                // Reloads through onResume, which reads the search box at request time.
                onResume();

                break;
        }
    }


}
