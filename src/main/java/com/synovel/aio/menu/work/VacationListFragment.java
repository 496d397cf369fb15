/*
 * Shows a month's vacation requests in a paged list fetched over HTTP, and opens a detail screen
 * for a single request. Every load goes through VacationFetchTask: onPreExecute shows a blocking
 * progress dialog, doInBackground posts the parameters, and handleResult on the main thread either
 * appends a page to vacationList (list mode) or starts EmplVacViewActivity (view mode). onResume,
 * the search button and a month change restart at offset 0, while onScroll calls loadMore for the
 * next page of 10 once the last row is visible. The fields offset, loading and totalCount
 * coordinate that paging, and the year and month sent with each request are parsed back out of the
 * header text that setYearMonth writes.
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
import com.synovel.aio.adapter.CompanyVacationAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.menu.work.employee.EmplVacViewActivity;
import com.synovel.aio.menu.work.employee.VacationRequestFragment;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.model.VacationItem;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onAttach registers this fragment as the host activity's back handler, and onCreateView makes it
 * the click listener for the date and search buttons.
 */
public class VacationListFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    private CompanyVacationAdapter adapter;
    private Button searchButton;
    private TextView dateView;
    private TextView companyNameView;
    private EditText searchText;
    private ListView listView;
    private List<VacationItem> vacationList;
    private ImageView dateButton;
    /**
     * Row offset of the page last requested. Every reload sets it to 0, loadMore raises it by
     * limit, and a failed list page lowers it by limit again.
     */
    private int offset = 0;
    /**
     * Main-thread handler that holds the delayed next-page request. Its pending messages are
     * removed before every reload so that an older page cannot be requested after a reset.
     */
    private final Handler pageHandler = new Handler(Looper.getMainLooper());
    /**
     * Page size used for the offset arithmetic. The requests send the literal "10", so changing
     * one means changing the other.
     */
    private int limit = 10;
    /**
     * Total row count from "cnt" in the latest list response. onScroll stops paging once the list
     * holds this many rows.
     */
    private int totalCount = 0;
    /**
     * startDate and endDate are filled only from the detail activity's result and are sent as
     * st_dt and ed_dt. Until then they stay empty.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Member filter sent as mem_idx. It becomes the user's own member index when the rank index is
     * "2", and a non-empty mem_idx from the detail activity result replaces it.
     */
    private String memberIdx  = "";
    /**
     * True from the moment loadMore schedules a page until that page's response is handled. This
     * keeps onScroll from stacking several requests.
     */
    private boolean loading = false;
    private VacationListCallback listener;
    /**
     * modeList and modeView are the request types for VacationFetchTask. They pick the server path
     * in its constructor and the parse branch in handleResult. Being final fields with constant
     * initializers, they are constant variables, which lets them serve as case labels.
     */
    private final int modeList = 0;
    private final int modeView = 1;


    /**
     * Declares no methods. The listener field of this type is only ever cleared, in onDetach.
     */
    public interface VacationListCallback {

    }

    /**
     * MainHomeActivity calls this on back press once onAttach has registered the fragment. It
     * replaces the content frame with a new EmployeeAttendanceFragment and does not add the
     * transaction to the back stack.
     */
    @Override
    public void handleBack() {
        Fragment fragment = new EmployeeAttendanceFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Each instance performs one request, as AsyncTask allows. The result is handled in
     * onPostExecute on the main thread, which is why the task may touch vacationList, adapter and
     * the views directly.
     */
    private class VacationFetchTask extends AsyncTask<Void, Void, Void> {
        private HashMap<String,String> params  = new HashMap<>();
        private ProgressDialog progressDialog;
        private String response;
        private String path = "";
        private int type = 0;

        /**
         * Type 0 selects the list endpoint and type 1 the detail endpoint. The chosen relative
         * path is then turned into a full URL by UrlBuilder.aioUrl.
         */
        VacationFetchTask(HashMap<String,String> pramas, int type) {
            this.params = pramas;
            this.type = type;
            switch ((type)) {
                case modeList :
                    path = "/m/present/vac_list.work";
                    break;
                case modeView :
                    path = "/m/present/vac_view.work";
                    break;
                default:
                    return;
            }

            path = UrlBuilder.aioUrl(path);
        }

        /**
         * Runs on the background thread through doInBackground. The raw response body is kept in a
         * field for handleResult instead of being returned through the Void result.
         */
        protected Void request(Void... args) {
            response = new HttpClient().sendRequest(path, 2,params);
            return null;
        }

        /**
         * The dialog is dismissed first so that it closes even when parsing fails. sizeBefore
         * records the list length so a failing list page can be undone; for example, 20 rows plus
         * 7 parsed before an error are trimmed back to 20.
         */
        protected void handleResult(Void resultData) {
            super.onPostExecute(resultData);
            if (progressDialog != null) {
                progressDialog.dismiss(); // Close progress dialog
            }
            int sizeBefore = vacationList.size();
            try {
                // Any parse failure lands in the catch below. For a list page the rows it added are
                // dropped, the offset steps back and loading is cleared.
                JSONObject json = new JSONObject(response);
                switch (type) {
                    case modeList :
                        JSONArray memberListJson = json.getJSONArray("vvList");
                        // cnt is read through toString and parseInt, so it is accepted as either a
                        // JSON number or a numeric string. A non-numeric value throws into the
                        // catch before any row is added.
                        totalCount = Integer.parseInt(json.get("cnt").toString());
                        // Every row copies the same set of keys. getString turns a JSON null into
                        // the text "null", which is stored as an empty string. A missing key
                        // throws, and the whole page is rolled back.
                        for (int i = 0; i < memberListJson.length(); i++) {

                            JSONObject resultJson = (JSONObject) memberListJson.get(i);
                            VacationItem vacation = new VacationItem();

                            vacation.setVacIdx( resultJson.getString("vac_idx").equals("null") ? "" : resultJson.getString("vac_idx"));
                            vacation.setVWantIdx( resultJson.getString("v_want_idx").equals("null") ? "" : resultJson.getString("v_want_idx"));
                            vacation.setVacNm( resultJson.getString("vac_nm").equals("null") ? "" : resultJson.getString("vac_nm"));
                            vacation.setVWantStDt( resultJson.getString("v_want_st_dt").equals("null") ? "" : resultJson.getString("v_want_st_dt"));
                            vacation.setVWantEdDt( resultJson.getString("v_want_ed_dt").equals("null") ? "" : resultJson.getString("v_want_ed_dt"));
                            vacation.setVWantStatus( resultJson.getString("v_want_status").equals("null") ? "" : resultJson.getString("v_want_status"));
                            vacation.setVWantBigo( resultJson.getString("v_want_bigo").equals("null") ? "" : resultJson.getString("v_want_bigo"));
                            vacation.setVWantRBigo( resultJson.getString("v_want_r_bigo").equals("null") ? "" : resultJson.getString("v_want_r_bigo"));
                            vacation.setVacTp( resultJson.getString("vac_tp").equals("null") ? "" : resultJson.getString("vac_tp"));
                            vacation.setVacYearYn( resultJson.getString("vac_year_yn").equals("null") ? "" : resultJson.getString("vac_year_yn"));
                            vacation.setMemNm( resultJson.getString("mem_nm").equals("null") ? "" : resultJson.getString("mem_nm"));
                            vacation.setJiVal( resultJson.getString("ji_val").equals("null") ? "" : resultJson.getString("ji_val"));
                            vacation.setBuVal( resultJson.getString("bu_val").equals("null") ? "" : resultJson.getString("bu_val"));
                            vacation.setUseYn( resultJson.getString("use_yn").equals("null") ? "" : resultJson.getString("use_yn"));
                            vacation.setMemDo( resultJson.getString("mem_do").equals("null") ? "" : resultJson.getString("mem_do"));
                            vacation.setMemImg( resultJson.getString("mem_img").equals("null") ? "" : resultJson.getString("mem_img"));
                            vacation.setMemImgYy( resultJson.getString("mem_img_yy").equals("null") ? "" : resultJson.getString("mem_img_yy"));
                            vacation.setMemImgMm( resultJson.getString("mem_img_mm").equals("null") ? "" : resultJson.getString("mem_img_mm"));
                            vacationList.add(vacation);
                        }
                        // Notifies the adapter once, after every row of the page has been added.
                        adapter.notifyDataSetChanged();
                        // Cleared after a list parse (or a failed list page), which lets onScroll
                        // request the next page.
                        loading = false;
                        break;
                    case modeView :
                        // View mode parses the single object under "vv" with the same null rule
                        // and hands it straight to the detail activity. Nothing is added to
                        // vacationList.
                        JSONObject resultJson = json.getJSONObject("vv");
                        VacationItem item = new VacationItem();
                        item.setVacIdx( resultJson.getString("vac_idx").equals("null") ? "" : resultJson.getString("vac_idx"));
                        item.setVWantIdx( resultJson.getString("v_want_idx").equals("null") ? "" : resultJson.getString("v_want_idx"));
                        item.setVacNm( resultJson.getString("vac_nm").equals("null") ? "" : resultJson.getString("vac_nm"));
                        item.setVWantStDt( resultJson.getString("v_want_st_dt").equals("null") ? "" : resultJson.getString("v_want_st_dt"));
                        item.setVWantEdDt( resultJson.getString("v_want_ed_dt").equals("null") ? "" : resultJson.getString("v_want_ed_dt"));
                        item.setVWantStatus( resultJson.getString("v_want_status").equals("null") ? "" : resultJson.getString("v_want_status"));
                        item.setVWantBigo( resultJson.getString("v_want_bigo").equals("null") ? "" : resultJson.getString("v_want_bigo"));
                        item.setVWantRBigo( resultJson.getString("v_want_r_bigo").equals("null") ? "" : resultJson.getString("v_want_r_bigo"));
                        item.setVacTp( resultJson.getString("vac_tp").equals("null") ? "" : resultJson.getString("vac_tp"));
                        item.setVacYearYn( resultJson.getString("vac_year_yn").equals("null") ? "" : resultJson.getString("vac_year_yn"));
                        item.setMemNm( resultJson.getString("mem_nm").equals("null") ? "" : resultJson.getString("mem_nm"));
                        item.setJiVal( resultJson.getString("ji_val").equals("null") ? "" : resultJson.getString("ji_val"));
                        item.setBuVal( resultJson.getString("bu_val").equals("null") ? "" : resultJson.getString("bu_val"));
                        item.setUseYn( resultJson.getString("use_yn").equals("null") ? "" : resultJson.getString("use_yn"));
                        item.setMemDo( resultJson.getString("mem_do").equals("null") ? "" : resultJson.getString("mem_do"));
                        item.setMemImg( resultJson.getString("mem_img").equals("null") ? "" : resultJson.getString("mem_img"));
                        item.setMemImgYy( resultJson.getString("mem_img_yy").equals("null") ? "" : resultJson.getString("mem_img_yy"));
                        item.setMemImgMm( resultJson.getString("mem_img_mm").equals("null") ? "" : resultJson.getString("mem_img_mm"));

                        // Carries the same twelve extras as a row click, under request code 1, so
                        // onActivityResult handles the reply from either path in the same way.
                        Intent intent = new Intent( getActivity(), EmplVacViewActivity.class);
                        intent.putExtra("vac_idx", item.getVacIdx());
                        intent.putExtra("v_want_idx", item.getVWantIdx());
                        intent.putExtra("vac_nm", item.getVacNm());
                        intent.putExtra("v_want_st_dt", item.getVWantStDt());
                        intent.putExtra("v_want_ed_dt", item.getVWantEdDt());
                        intent.putExtra("v_want_status", item.getVWantStatus());
                        intent.putExtra("v_want_bigo", item.getVWantBigo());
                        intent.putExtra("v_want_r_bigo", item.getVWantRBigo());
                        intent.putExtra("vac_tp", item.getVacTp());
                        intent.putExtra("vac_year_yn", item.getVacYearYn());
                        intent.putExtra("mem_nm", item.getMemNm());
                        intent.putExtra("use_yn", item.getUseYn());
                        // Starting the activity from the fragment routes its reply to this
                        // fragment's onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                }
            }catch (Exception e) {
                e.printStackTrace();
                // Only list mode recovers. A failed detail lookup is logged and nothing else
                // happens.
                if (type == modeList) {
                    while (vacationList.size() > sizeBefore)
                        vacationList.remove(vacationList.size() - 1);
                    // The guard keeps offset from going negative: a failed first page leaves it at
                    // 0, and a failed page at offset 30 returns it to 20, so the next scroll asks
                    // for 30 again.
                    if (offset >= limit) {
                        offset = offset - limit;
                    }
                    loading = false;
                    // The fragment may have been detached while the request ran, so the toast is
                    // skipped when there is no activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "목록을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until handleResult
            // dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return request(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            handleResult(aVoid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Each view creation builds a fresh, empty vacationList and adapter. The first page is not
        // requested here; onResume, which follows, requests it.
        View v = inflater.inflate(R.layout.fragment_vac, container, false);

        listView = (ListView) v.findViewById(R.id.vacListview);
        companyNameView = (TextView) v.findViewById(R.id.com_nm);
        companyNameView.setText(UserSession.getInstance().getMallName());
        dateView = (TextView) v.findViewById(R.id.date_dt);
        searchButton = (Button) v.findViewById(R.id.sear_bt);
        searchText = (EditText) v.findViewById(R.id.sear_txt);

        vacationList = new ArrayList<>();
        adapter = new CompanyVacationAdapter(getActivity(), vacationList);

        listView.setOnScrollListener(scrollListener);
        listView.setWillNotCacheDrawing(true);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        dateButton = (ImageView) v.findViewById(R.id.date_dt_btn);

        // Rank index "2" fixes the member filter to the signed-in member. Other ranks keep it
        // empty unless a detail result sets it.
        if (UserSession.getInstance().getRankIdx().equals("2")) {
            memberIdx = UserSession.getInstance().getMemIdx();
        }

        // Seeds the header with the current year and month. Every request later reads year and
        // month back from this text, so it has to be set before the first onResume.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM");
        setYearMonth(currentDate.format(new Date()).split( "\\-")[0], currentDate.format(new Date()).split( "\\-")[1]);
        dateButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_dt_btn :
                DatePickerDialog pickerDialog = buildDatePickerDialog();
                pickerDialog.show();
                break;

            case R.id.sear_bt:
                // A search starts over from the first page: the list is cleared, the offset goes
                // to 0, loading is reset and a page still waiting to be asked for is dropped.
                pageHandler.removeCallbacksAndMessages(null);
                if (vacationList.size()!=0) {
                    vacationList.clear();
                    adapter.notifyDataSetChanged();
                }
                loading = false;
                offset = 0;
                HashMap<String,String> parms = new HashMap<>();
                parms.put("com_idx", UserSession.getInstance().getMallIdx());
                parms.put("rank_idx", UserSession.getInstance().getRankIdx());
                parms.put("self_mem_idx", UserSession.getInstance().getMemIdx());
                parms.put("ji_idx", UserSession.getInstance().getJiIdx());
                parms.put("dp_idx", UserSession.getInstance().getDpIdx());
                parms.put("limit", "10");
                parms.put("offset", String.valueOf(offset));
                parms.put("mem_idx", memberIdx);
                parms.put("st_dt", startDate);
                parms.put("ed_dt", endDate);
                // The first space-separated token of the header is the year with its suffix;
                // characters 2 to 3 of it are the last two digits of a four-digit year. The second
                // token starts with the two-digit month. Any other header format breaks this
                // parsing.
                parms.put("year", dateView.getText().toString().split(" ")[0].substring(2, 4));
                parms.put("month", dateView.getText().toString().split(" ")[1].substring(0,2));
                parms.put("sch_value", searchText.getText().toString());
                VacationFetchTask vf = new VacationFetchTask(parms, 0);
                vf.execute();

                break;
        }
    }
    /**
     * The dialog opens on the header's year and month with the day fixed at 1. The month is made
     * 0-based for DatePickerDialog, so a header month "05" becomes 4.
     */
    private DatePickerDialog buildDatePickerDialog() {
        String[] ds = dateView.getText().toString().split(" ");
        String nowDate = ds[0] + " " + ds[1];
        String[] dates =  nowDate.split( " ");
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (view.isShown()) {
                    // DatePicker months are 0-based, so 4 becomes 5. It is then padded to "05" to
                    // keep the two-digit form that the request parsing expects.
                    monthOfYear++;
                    String month = monthOfYear < 10 ? "0" + monthOfYear  : monthOfYear + "";
                    // The header must be updated before onResume(), because onResume() reads year and month from
                    // the header text.
                    setYearMonth( year + "", month);
                    // Calling onResume directly reruns the full reset and first-page load for the
                    // picked month.
                    onResume();
                }

            }
        }, Integer.parseInt(dates[0].substring(0,4)), Integer.parseInt(dates[1].substring(0,2)) - 1, 1);

        // Hide the day spinner so only year and month can be picked
        try {
            // Looks up private fields by name through reflection. If DatePickerDialog or
            // DatePicker has no field of that name, nothing is hidden. Any exception is swallowed,
            // so the dialog still opens, with the day visible.
            Field[] datePickerDialogFields = pickerDialog.getClass().getDeclaredFields();
            for (Field field : datePickerDialogFields) {
                if (field.getName().equals("mDatePicker")) {
                    field.setAccessible(true);
                    DatePicker datePicker = (DatePicker) field.get(pickerDialog);
                    Field[] datePickerFields = field.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        return pickerDialog;
    }

    /**
     * Reloads from the first page each time the fragment resumes and after a month is picked. It
     * takes the same reset steps as the search button (drop the pending page, clear the list,
     * clear loading, set offset to 0), which keeps an older page from mixing into the new results.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageHandler.removeCallbacksAndMessages(null);
        if (vacationList.size()!=0) {
            vacationList.clear();
            adapter.notifyDataSetChanged();
        }
        loading = false;
        offset = 0;
        HashMap<String,String> parms = new HashMap<>();
        parms.put("com_idx", UserSession.getInstance().getMallIdx());
        parms.put("rank_idx", UserSession.getInstance().getRankIdx());
        parms.put("self_mem_idx", UserSession.getInstance().getMemIdx());
        parms.put("ji_idx", UserSession.getInstance().getJiIdx());
        parms.put("dp_idx", UserSession.getInstance().getDpIdx());
        parms.put("limit", "10");
        parms.put("offset", String.valueOf(offset));
        parms.put("mem_idx", memberIdx);
        parms.put("st_dt", startDate);
        parms.put("ed_dt", endDate);

        parms.put("year", dateView.getText().toString().split(" ")[0].substring(2, 4));
        parms.put("month", dateView.getText().toString().split(" ")[1].substring(0,2));
        parms.put("sch_value", searchText.getText().toString());

        VacationFetchTask vf = new VacationFetchTask(parms, 0);
        vf.execute();
    }

    /**
     * Handles the reply from EmplVacViewActivity under request code 1. The stored filters are not
     * applied here; they go into whichever request is built next, such as the reload in onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) {
            // An empty mem_idx leaves the current member filter unchanged.
            if (!data.getStringExtra("mem_idx").equals("")) {
                memberIdx = data.getStringExtra("mem_idx");
            }

            if (data.hasExtra("st_dt")) {
                startDate = data.getStringExtra("st_dt").toString();

            }
            if (data.hasExtra("ed_dt")) {
                endDate = data.getStringExtra("ed_dt").toString();
            }

        }


    }

    /**
     * The header text also serves as state. The request builders split it on spaces, so the spaces
     * and the two-digit month must be kept.
     */
    public void setYearMonth(String year, String month) {
        dateView.setText(year + "년 " + month + "월 휴가현황");

    }

    /**
     * Sets loading before the delayed post, so scroll callbacks in the next 300 ms cannot queue a
     * second page. loading goes back to false after a list response parses or fails, or when a new
     * search or month reset happens.
     */
    private void loadMore(final int totalItemCount) {
        // The offset moves inside the Runnable, not here, so a page removed by a reset before it
        // fires leaves offset untouched. For example, with the first 10 rows shown, the Runnable
        // raises offset from 0 to 10 and asks for the next 10.
        loading = true;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                offset = offset + limit;
                HashMap<String,String> parms = new HashMap<>();
                parms.put("com_idx", UserSession.getInstance().getMallIdx());
                parms.put("rank_idx", UserSession.getInstance().getRankIdx());
                parms.put("ji_idx", UserSession.getInstance().getJiIdx());
                parms.put("dp_idx", UserSession.getInstance().getDpIdx());
                parms.put("self_mem_idx", UserSession.getInstance().getMemIdx());
                parms.put("limit", "10");
                parms.put("offset", String.valueOf(offset));
                parms.put("mem_idx", memberIdx);
                parms.put("st_dt", startDate);
                parms.put("ed_dt", endDate);
                parms.put("year", dateView.getText().toString().split(" ")[0].substring(2, 4));
                parms.put("month", dateView.getText().toString().split(" ")[1].substring(0,2));
                parms.put("sch_value", searchText.getText().toString());

                VacationFetchTask vacationFetchTask = new VacationFetchTask(parms, 0);
                vacationFetchTask.execute();
            }
        };

        // The request waits 300 ms. A reset that calls removeCallbacksAndMessages on pageHandler
        // cancels it if it has not run yet.
        pageHandler.postDelayed(r, 300);
    }

    /**
     * When the fragment is opened with a v_want_idx argument, that single request is fetched in
     * view mode, and its detail screen opens once the response is parsed. The list itself still
     * loads in onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);


        if (getArguments() != null) {
            if (getArguments().getString("v_want_idx") != null) {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("v_want_idx", getArguments().getString("v_want_idx"));
                VacationFetchTask vf = new VacationFetchTask( parms, 1);
                vf.execute();
            }

        }

    }
    /**
     * Inflates the add menu, whose action_plus item is handled in onOptionsItemSelected.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The host must be MainHomeActivity, or the cast throws. Registering here makes handleBack the
     * back action while this fragment is attached.
     */
    public void onAttach(Context context) {

        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler((MainHomeActivity.HomeCallback)this);
    }

    /**
     * action_plus shows VacationRequestFragment as a dialog over this screen. Other items go to
     * the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_plus) {
            FragmentManager fm = getFragmentManager();
            VacationRequestFragment fragment = new VacationRequestFragment();
            fragment.show(fm, "show");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

    }

    /**
     * Opens the detail activity for the tapped row with request code 1. Any exception raised while
     * building or starting the intent is logged and swallowed.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long l) {
            try {

                Intent intent = new Intent( getActivity(), EmplVacViewActivity.class);
                intent.putExtra("vac_idx", vacationList.get(position).getVacIdx());
                intent.putExtra("v_want_idx", vacationList.get(position).getVWantIdx());
                intent.putExtra("vac_nm", vacationList.get(position).getVacNm());
                intent.putExtra("v_want_st_dt", vacationList.get(position).getVWantStDt());
                intent.putExtra("v_want_ed_dt", vacationList.get(position).getVWantEdDt());
                intent.putExtra("v_want_status", vacationList.get(position).getVWantStatus());
                intent.putExtra("v_want_bigo", vacationList.get(position).getVWantBigo());
                intent.putExtra("vac_tp", vacationList.get(position).getVacTp());
                intent.putExtra("vac_year_yn", vacationList.get(position).getVacYearYn());
                intent.putExtra("mem_nm", vacationList.get(position).getMemNm());
                intent.putExtra("use_yn", vacationList.get(position).getUseYn());
                intent.putExtra("v_want_r_bigo", vacationList.get(position).getVWantRBigo());
                startActivityForResult(intent, 1);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the list is non-empty, the last row is visible and no page is in flight.
            // For example, with cnt 23 and 20 rows loaded, one more page is requested; at 23 rows
            // totalCount equals totalItemCount and paging stops.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !loading) {
                if (totalCount != totalItemCount) {
                    loadMore(totalItemCount);
                }
            }

        }
    };


}
