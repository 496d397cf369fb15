/*
 * Shows a paged list of overtime records for the month named in the title, and opens a detail
 * screen for one record. LateOverviewFragment builds the request from the title text, the search
 * box and UserSession values. LoadLateTask posts the request off the UI thread and, on the UI
 * thread, either appends one page to the shared items list or opens EmplOverViewActivity for a
 * single record. onResume, the search button and the month picker all clear the list and start
 * again at offset 0. Scrolling to the bottom pages forward through loadMore until the server's
 * count is reached. The loading flag and pageHandler together keep at most one page request queued
 * or in flight.
 */
package com.synovel.aio.menu.work;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.MemberOverAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.menu.work.employee.EmplOverViewActivity;
import com.synovel.aio.menu.work.employee.OverWorkFragment;
import com.synovel.aio.model.ProductSpec;
import com.synovel.aio.model.UserSession;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LateOverviewFragment extends Fragment implements View.OnClickListener,MainHomeActivity.HomeCallback {
    /**
     * Shows the company name from the session; it is set once in onCreateView.
     */
    private TextView companyText;
    /**
     * The month title written by setDateTitle. Every request reads its year and month back out of
     * this text by position, so its format must stay as setDateTitle builds it.
     */
    private TextView dateText;
    private ImageView dateButton;
    private Button searchButton;
    private EditText searchText;
    /**
     * Number of rows already requested. It starts at 0 and goes up by 10 for each page that
     * loadMore fetches.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Total row count reported by the server as "cnt". Paging stops once the list holds this many
     * rows.
     */
    private int totalCount =  0;

    /**
     * Sent as st_dt with every list request; nothing in this class changes it from the empty
     * string.
     */
    private String startDate = "";
    private String pendingText = "";
    /**
     * Member filter sent as mem_idx. It is empty unless the session rank is "2" or the detail
     * screen returns a member index.
     */
    private String memberIdx = "";
    /*2단계 분기하기위한 소스*/
    private final int  modeList = 0;
    private final int  modeView = 1;


    private ListView listView;
    /**
     * Rows shown by the adapter. The same list is cleared on reset and appended to in
     * LoadLateTask.onPostExecute, so the adapter must be notified after either change.
     */
    private List<ProductSpec> items;
    private MemberOverAdapter adapter;

    private LateCallback callback;

    /**
     * True from the moment a page is scheduled until its response is parsed or rolled back, so
     * that repeated scroll events do not queue duplicate pages.
     */
    private boolean loading = false;

    /**
     * Holds delayed page requests posted by loadMore, so that a reset can cancel them with
     * removeCallbacksAndMessages before their offset increment runs.
     */
    private final Handler pageHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a month picker that starts at the year and month currently in the title. Choosing a
     * month rewrites the title and reloads the list.
     */
    private DatePickerDialog buildDatePicker() {
        DatePickerDialog dpd;
        // Takes the first two space-separated tokens of the title, the year token ending in 년 and
        // the month token ending in 월. The rest of the title text is ignored.
        String nowDateStr = dateText.getText().toString().split(" ")[0] + " " + dateText.getText().toString().split(" ")[1];
        String[] nowDate = nowDateStr.split(" ");
        dpd = new DatePickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Acts only while the picker is on screen, so a date-set callback that fires after
                // the dialog has gone does not reload the list.
                if (datePicker.isShown()) {
                    // DatePicker months are zero-based, so 1 is added back. A picked index of 2
                    // becomes 3 and is padded to "03", while index 10 becomes "11" unchanged.
                    int tempMonth = monthOfYear + 1;
                    String monthTemp = "";
                    if (tempMonth < 10)
                        monthTemp = "0" + tempMonth;
                    else
                        monthTemp = tempMonth+"";
                    setDateTitle(year+"", monthTemp);
                    // The title must be set first, because onResume() reads year and month back out of
                    // the title text.
                    onResume();
                }
            }
        }, Integer.parseInt(nowDate[0].substring(0, 4)), Integer.parseInt(nowDate[1].substring(0, 2)) - 1, 1);

        // hide the day spinner so that only year and month can be picked
        try {
            // Walks the dialog's declared fields for mDatePicker and then the picker's fields for
            // mDaySpinner. If the names don't match on a device, nothing is hidden and the dialog
            // still works with a day column.
            Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
        // Any reflection failure is swallowed above, so a dialog is always returned.
        return dpd;
    }

    /**
     * Declares no methods; the callback field of this type is only cleared in onDetach.
     */
    public interface LateCallback {
    }
    /**
     * 목록 페이징처리하기위한 변수
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        // Requests the next page when the last row is visible, no page is already pending, and the
        // adapter holds fewer rows than the server's count. With cnt 23, pages are fetched at 10
        // and 20 rows, and at 23 rows paging stops.
        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (totalItemCount > 0) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount && !loading && totalCount != totalItemCount) {
                    loadMore(totalItemCount);
                }
            }
        }
    };

    /**
     * The count argument is not read. The next offset comes from the offset field instead, so
     * offset and the list size must stay in step.
     */
    private void loadMore(int count) {
        // Set before the delay so that scroll events during the 300 ms wait do not schedule more
        // pages.
        loading = true;
        Runnable waitRunner = new Runnable()
        {
            public void run()
            {
                // The offset is advanced inside the runnable, so a reset that removes the runnable
                // before it runs leaves offset at 0.
                offset = offset + 10;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("com_idx", UserSession.getInstance().getMallIdx());
                params.put("rank_idx", UserSession.getInstance().getRankIdx());
                params.put("ji_idx", UserSession.getInstance().getJiIdx());
                params.put("dp_idx", UserSession.getInstance().getDpIdx());
                params.put("self_mem_idx", UserSession.getInstance().getMemIdx());
                params.put("limit", "10");
                params.put("offset", String.valueOf(offset));
                params.put("mem_idx",memberIdx);
                params.put("st_dt", startDate);
                // The year token's characters 2 to 4 are the last two digits of the year. The
                // month token's first two characters are the zero-padded month.
                params.put("year", dateText.getText().toString().split(" ")[0].substring(2,4));
                params.put("month", dateText.getText().toString().split(" ")[1].substring(0,2));
                params.put("sch_value", searchText.getText().toString());
                LoadLateTask task = new LoadLateTask(params,modeList);
                task.execute();
            }
        };
        // The Handler is bound to the UI thread's looper, so the task is started there after a
        // 300 ms pause.
        pageHandler.postDelayed(waitRunner, 300L);
    }

    /**
     * Runs on every return to this screen and again when a month is picked. It resets paging and
     * requests the first page with the current month, search text and member filter.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Drops any page request still waiting, so that it cannot append rows from an old offset
        // to the fresh list.
        pageHandler.removeCallbacksAndMessages(null);
        if(items.size() != 0){
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Cleared here because an in-flight page from before the reset may never reset it if the
        // flag stays set.
        loading = false;
        offset = 0;
        HashMap<String, String> params = new HashMap<String, String >();
        params.put("com_idx", UserSession.getInstance().getMallIdx());
        params.put("rank_idx",UserSession.getInstance().getRankIdx());
        params.put("self_mem_idx",UserSession.getInstance().getMemIdx());
        params.put("ji_idx",UserSession.getInstance().getJiIdx());
        params.put("dp_idx",UserSession.getInstance().getDpIdx());
        params.put("limit","10");
        params.put("offset", String.valueOf(offset));
        params.put("mem_idx",memberIdx);
        params.put("st_dt", startDate);
        params.put("year", dateText.getText().toString().split(" ")[0].substring(2,4));
        params.put("month", dateText.getText().toString().split(" ")[1].substring(0,2));
        params.put("sch_value", searchText.getText().toString());
        LoadLateTask task = new LoadLateTask(params,modeList);
        task.execute();
    }

    /**
     * Opens the detail screen for the tapped row with request code 1, which onActivityResult
     * checks.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try{
                Intent goOverView = new Intent(getActivity(), EmplOverViewActivity.class);
                // ProductSpec fields carry the late-work columns under their keys, as filled in
                // LoadLateTask: ltIdx is lt_idx, memIdx is mem_idx, memNm is mem_nm, ltDt is
                // lt_dt, and so on.
                goOverView.putExtra("lt_idx",items.get(i).getLtIdx());
                // The position i indexes items directly, which holds because the list has no
                // header rows.
                goOverView.putExtra("mem_idx",items.get(i).getMemIdx());
                goOverView.putExtra("mem_nm",items.get(i).getMemNm());
                goOverView.putExtra("lt_dt",items.get(i).getLtDt());
                goOverView.putExtra("lt_st_tm",items.get(i).getLtStTm());
                goOverView.putExtra("lt_ed_tm",items.get(i).getLtEdTm());
                goOverView.putExtra("lt_want_tm",items.get(i).getLtWantTm());
                goOverView.putExtra("lt_bigo",items.get(i).getLtBigo());
                goOverView.putExtra("lt_status",items.get(i).getLtStatus());
                goOverView.putExtra("lt_r_bigo",items.get(i).getLtRBigo());
                goOverView.putExtra("reg_dt",items.get(i).getRegDate());
                goOverView.putExtra("use_yn",items.get(i).getUseYn());
                startActivityForResult(goOverView,1);
            }catch (Exception e){
                e.printStackTrace();
            }


        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the views, shows the list through MemberOverAdapter and sets the title to the
        // current month. The first load is left to onResume, which runs after this.
        View view = inflater.inflate(R.layout.fragment_over,container,false);

        listView = (ListView)view.findViewById(R.id.lateListview);
        companyText = (TextView)view.findViewById(R.id.com_nm);
        companyText.setText(UserSession.getInstance().getMallName());

        dateText = (TextView)view.findViewById(R.id.date_dt);
        searchButton = (Button)view.findViewById(R.id.sear_bt);
        searchText = (EditText)view.findViewById(R.id.sear_txt);
        items = new ArrayList<ProductSpec>();
        adapter = new MemberOverAdapter(getActivity(),items);

        listView.setOnScrollListener(scrollListener);
        // Turns off drawing and scrolling caches on the list view.
        listView.setWillNotCacheDrawing(true);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        dateButton = (ImageView)view.findViewById(R.id.date_dt_btn);

        // For session rank "2" the list is limited to the signed-in member's own records.
        if(UserSession.getInstance().getRankIdx().equals("2")){
            memberIdx = UserSession.getInstance().getMemIdx();
        }

        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM");

        // Formats the current month as yyyy-MM and splits on '-' to pass year and month to
        // setDateTitle. The month is already zero-padded by the pattern.
        setDateTitle(sdf.format(new Date()).split("\\-")[0],sdf.format(new Date()).split("\\-")[1]);
        dateButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        return view;
    }

    /**
     * A non-empty mem_idx returned from the detail screen replaces the member filter. Android
     * calls this before onResume, so the reload that follows already uses the new filter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(data!= null && !data.getStringExtra("mem_idx").equals(""))
                memberIdx = data.getStringExtra("mem_idx");
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainHomeActivity; the cast fails for any other activity. The fragment
        // is registered so that handleBack receives back presses.
        super.onAttach(context);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add the plus item from R.menu.add.
        setHasOptionsMenu(true);
        // When opened with an lt_idx argument, that record is fetched in view mode. Its detail
        // screen then opens directly, alongside the normal list load in onResume.
        if(getArguments()!= null && getArguments().getString("lt_idx") != null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("lt_idx",getArguments().getString("lt_idx"));
            LoadLateTask task = new LoadLateTask(params,modeView);
            task.execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a title of the form "yyyy년 MM월 연장근무 현황". The space after 년 is what the request code
     * and buildDatePicker split on.
     */
    public void setDateTitle(String y, String m) {
        dateText.setText(y + "년" + " " + m + "월 연장근무 현황");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The plus item shows OverWorkFragment with this fragment as its target under request code
        // 20000.
        if (id == R.id.action_plus) {
            FragmentManager manager = getFragmentManager();
            OverWorkFragment f = new OverWorkFragment();
            f.setTargetFragment(this, 20000);
            f.show(manager, "show");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /*목록 및 상세정보 비동기 통신 클래스*/
    private class LoadLateTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs one request: a list page or one record's detail. The progress dialog blocks input
         * until the response is handled.
         */
        private ProgressDialog progressDialog;
        private String response;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String url = "";
        private int mode = 0;
        /**
         * The mode picks the endpoint. A mode other than modeList or modeView leaves url empty.
         */
        LoadLateTask(HashMap<String,String>params ,int mode) {
            this.params = params;
            this.mode = mode;
            switch (mode){
                case modeList:
                    url = UrlBuilder.aioUrl("/m/present/late_list.work");
                    break;
                case modeView:
                    url = UrlBuilder.aioUrl("/m/present/late_view.work");
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Needs an attached activity, because the dialog is built from getActivity().
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient httpClient = new HttpClient();
            // Runs on the background thread. The raw response is stored and only parsed in
            // onPostExecute on the UI thread.
            response = httpClient.request(this.url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so the dialog closes even if the response cannot be
            // parsed.
            if(progressDialog != null)
                progressDialog.dismiss();
            // Remembers the list size so that a failure in the middle of the loop can remove any
            // rows this page added.
            int sizeBefore = items.size();
            try {
                JSONObject json = new JSONObject(response);
                JSONArray array = null;
                ProductSpec item = null;
                JSONObject overlisting = null;
                switch (this.mode){
                    case modeList:
                        array = json.getJSONArray("ovList");
                        // Refreshed on each page, so the scroll listener always compares against
                        // the server's latest count.
                        totalCount =  Integer.parseInt(json.get("cnt").toString());

                        for(int i=0;i<array.length();i++){
                            overlisting = (JSONObject)array.get(i);
                            item = new ProductSpec();
                            // Each field that the server sends as the text "null" is stored as the
                            // empty string. A missing key throws and rolls the whole page back.
                            item.setLtIdx(overlisting.getString("lt_idx").equals("null") ? "" : overlisting.getString("lt_idx"));
                            item.setMemIdx(overlisting.getString("mem_idx").equals("null") ? "" : overlisting.getString("mem_idx"));
                            item.setLtDt(overlisting.getString("lt_dt").equals("null") ? "" : overlisting.getString("lt_dt"));
                            item.setLtStTm(overlisting.getString("lt_st_tm").equals("null") ? "" : overlisting.getString("lt_st_tm"));
                            item.setLtEdTm(overlisting.getString("lt_ed_tm").equals("null") ? "" : overlisting.getString("lt_ed_tm"));
                            item.setLtWantTm(overlisting.getString("lt_want_tm").equals("null") ? "" : overlisting.getString("lt_want_tm"));
                            item.setLtBigo(overlisting.getString("lt_bigo").equals("null") ? "" : overlisting.getString("lt_bigo"));
                            item.setLtStatus(overlisting.getString("lt_status").equals("null") ? "" : overlisting.getString("lt_status"));
                            item.setLtRBigo(overlisting.getString("lt_r_bigo").equals("null") ? "" : overlisting.getString("lt_r_bigo"));
                            item.setMemNm(overlisting.getString("mem_nm").equals("null") ? "" : overlisting.getString("mem_nm")); //이름
                            item.setJiVal(overlisting.getString("ji_val").equals("null") ? "" : overlisting.getString("ji_val"));
                            item.setBuVal(overlisting.getString("bu_val").equals("null") ? "" : overlisting.getString("bu_val"));
                            item.setUseYn(overlisting.getString("use_yn").equals("null") ? "" : overlisting.getString("use_yn"));
                            item.setMemDo(overlisting.getString("mem_do").equals("null") ? "":overlisting.getString("mem_do"));
                            item.setMemImg(overlisting.getString("mem_img").equals("null") ? "": overlisting.getString("mem_img"));
                            item.setMemImgYy(overlisting.getString("mem_img_yy").equals("null") ? "":overlisting.getString("mem_img_yy"));
                            item.setMemImgMm(overlisting.getString("mem_img_mm").equals("null") ? "":overlisting.getString("mem_img_mm"));
                            item.setRegDate(overlisting.getString("reg_dt").equals("null") ? "" : overlisting.getString("reg_dt"));
                            items.add(item);
                        }
                        // The adapter is notified once per page, after all rows are added.
                        adapter.notifyDataSetChanged();
                        loading = false;
                        break;
                    case modeView:
                        // The detail response carries a single object under "lv". It is copied
                        // field by field into one ProductSpec and then passed as extras with the
                        // same keys the row tap uses.
                        overlisting = json.getJSONObject("lv");
                        item = new ProductSpec();
                        item.setLtIdx(overlisting.getString("lt_idx").equals("null")? "" : overlisting.getString("lt_idx"));
                        item.setMemIdx(overlisting.getString("mem_idx").equals("null") ? "" : overlisting.getString("mem_idx"));
                        item.setLtDt(overlisting.getString("lt_dt").equals("null") ? "" :overlisting.getString("lt_dt"));
                        item.setLtStTm(overlisting.getString("lt_st_tm").equals("null") ? "" : overlisting.getString("lt_st_tm"));
                        item.setLtEdTm(overlisting.getString("lt_ed_tm").equals("null") ? "" : overlisting.getString("lt_ed_tm"));
                        item.setLtWantTm(overlisting.getString("lt_want_tm").equals("null") ? "" : overlisting.getString("lt_want_tm"));

                        item.setLtBigo(overlisting.getString("lt_bigo").equals("null") ? "" : overlisting.getString("lt_bigo"));
                        item.setLtStatus(overlisting.getString("lt_status").equals("null") ? "" : overlisting.getString("lt_status"));
                        item.setLtRBigo(overlisting.getString("lt_r_bigo").equals("null") ? "" : overlisting.getString("lt_r_bigo"));
                        item.setMemNm(overlisting.getString("mem_nm").equals("null") ? "" : overlisting.getString("mem_nm")); //이름
                        item.setJiVal(overlisting.getString("ji_val").equals("null") ? "" : overlisting.getString("ji_val"));
                        item.setBuVal(overlisting.getString("bu_val").equals("null") ? "" : overlisting.getString("bu_val"));
                        item.setUseYn(overlisting.getString("use_yn").equals("null") ? "" : overlisting.getString("use_yn"));
                        item.setMemDo(overlisting.getString("mem_do").equals("null") ? "":overlisting.getString("mem_do"));
                        item.setMemImg(overlisting.getString("mem_img").equals("null") ? "": overlisting.getString("mem_img"));
                        item.setMemImgYy(overlisting.getString("mem_img_yy").equals("null") ? "":overlisting.getString("mem_img_yy"));
                        item.setMemImgMm(overlisting.getString("mem_img_mm").equals("null") ? "":overlisting.getString("mem_img_mm"));
                        item.setRegDate(overlisting.getString("reg_dt").equals("null") ? "" : overlisting.getString("reg_dt"));
                        Intent goOverView = new Intent(getActivity(), EmplOverViewActivity.class);
                        goOverView.putExtra("lt_idx",item.getLtIdx());
                        goOverView.putExtra("mem_idx",item.getMemIdx());
                        goOverView.putExtra("mem_nm",item.getMemNm());
                        goOverView.putExtra("lt_dt",item.getLtDt());
                        goOverView.putExtra("lt_st_tm",item.getLtStTm());
                        goOverView.putExtra("lt_ed_tm",item.getLtEdTm());
                        goOverView.putExtra("lt_want_tm",item.getLtWantTm());
                        goOverView.putExtra("lt_bigo",item.getLtBigo());
                        goOverView.putExtra("lt_status",item.getLtStatus());
                        goOverView.putExtra("lt_r_bigo",item.getLtRBigo());
                        goOverView.putExtra("reg_dt",item.getRegDate());
                        goOverView.putExtra("use_yn",item.getUseYn());
                        // Uses request code 1 too, so a member index returned from here also
                        // updates the filter.
                        startActivityForResult(goOverView,1);
                        break;
                }
            } catch (Exception e) {
                // For list mode, rows from this page are removed, offset goes back one page and
                // loading is cleared, so the next scroll retries the same page. A failed detail
                // request only logs.
                e.printStackTrace();
                if (this.mode == modeList) {
                    while (items.size() > sizeBefore)
                        items.remove(items.size() - 1);
                    // Guarded so that a failed first page at offset 0 does not drive offset
                    // negative.
                    if (offset > 0)
                        offset = offset - 10;
                    loading = false;
                    // The toast is skipped when the fragment is no longer attached.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "목록을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
                }
            }
        }



    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the callback reference is dropped. A running LoadLateTask is not cancelled.
        callback = null;
    }


    /**
     * Back leaves this screen by swapping EmployeeAttendanceFragment into content_frame.
     */
    @Override
    public void handleBack() {
        EmployeeAttendanceFragment empAttFagment = new EmployeeAttendanceFragment();
        FragmentTransaction transition = getFragmentManager().beginTransaction();
        transition.replace(R.id.content_frame, empAttFagment);
        transition.commit();
    }


    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the month picker seeded from the current title.
            case R.id.date_dt_btn:
                DatePickerDialog dpd = buildDatePicker();
                dpd.show();
                break;
            case R.id.sear_bt:
                // This is the same reset and first-page request as onResume(), so a new search term
                // starts again at offset 0 for the chosen month.
                pageHandler.removeCallbacksAndMessages(null);
                if(items.size() != 0){
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                loading = false;
                offset = 0;
                HashMap<String, String> params = new HashMap<String, String >();
                params.put("com_idx", UserSession.getInstance().getMallIdx());
                params.put("rank_idx",UserSession.getInstance().getRankIdx());
                params.put("self_mem_idx",UserSession.getInstance().getMemIdx());
                params.put("ji_idx",UserSession.getInstance().getJiIdx());
                params.put("dp_idx",UserSession.getInstance().getDpIdx());
                params.put("limit","10");
                params.put("offset", String.valueOf(offset));
                params.put("mem_idx",memberIdx);
                params.put("st_dt", startDate);
                params.put("year", dateText.getText().toString().split(" ")[0].substring(2,4));
                params.put("month", dateText.getText().toString().split(" ")[1].substring(0,2));
                params.put("sch_value", searchText.getText().toString());
                LoadLateTask task = new LoadLateTask(params,modeList);
                task.execute();
                break;
        }
    }


}
