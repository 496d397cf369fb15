/*
 * Shows the signed-in member's attendance for one month as a list and lets the user switch months
 * with a year-month picker. onCreateView takes the month from stored preferences, or the current
 * month, and calls loadMonth. loadMonth clears the shared item list, writes the header text and
 * starts an AttendanceTask. That task posts the member, department and date range, appends one
 * WorkItem per returned row to the same list, fills selectedItem from the optional cv object, and
 * refreshes EmployeeWorkAdapter. The header text also serves as state, because showDatePicker
 * parses the year and month back out of it.
 */
package com.synovel.aio.menu.work.employee;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.EmployeeWorkAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.model.WorkItem;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkListFragment  extends android.support.v4.app.Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    private View root;
    private ListView workList;

    private int pageIndex = 0;
    private int pageSize = 10;
    private int itemCount = 0;
    private boolean loading = false;
    private TextView dateText;
    /**
     * The same list and selectedItem instances are handed to EmployeeWorkAdapter in onCreateView
     * and are changed in place, so they must not be reassigned anywhere else.
     */
    private List<WorkItem> items;
    private WorkItem selectedItem;
    private EmployeeWorkAdapter adapter;

    private PrefsStore dateHelper = null;
    /**
     * loadMonth sets this to the yyyyMM of the requested month. The task compares it with the
     * current yyyyMM to decide whether to scroll to today.
     */
    private String yearMonth = "";


    private WorkListener listener;

    public interface WorkListener {
    }

    private DatePickerDialog showDatePicker() {
        // Rebuilds the year and month from the header text that loadMonth writes as "<year>년
        // <MM>월". The text is split on the space; the first four characters of the first part give
        // the year and the first two of the second part give the month. The picker starts on day 1
        // of that month.
        String[] split = dateText.getText().toString().split(" ");
        String year = split[0].substring(0,4);
        String month = split[1].substring(0,2);

        DatePickerDialog dp = new DatePickerDialog( getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Acts only while the picker view is showing. The new month goes through loadMonth
                // zero-padded, so monthOfYear 8 becomes "09".
                if( view.isShown() ) {
                    final String m = monthOfYear + 1 < 10 ? "0" + (monthOfYear+1) : (monthOfYear+1) + "";
                    loadMonth(""+year,m);
                }
            }
        }, Integer.parseInt(year),  Integer.parseInt(month)-1,1 );


        // 일(day) 선택 스피너를 숨겨 연/월만 고르게 함
        try {
            // Reflection reaches the dialog's private mDatePicker field and that picker's
            // mDaySpinner. If either field is absent or access fails, the exception is swallowed
            // and the picker shows with its day spinner.
            Field[] datePickerDialogFields = dp.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField
                            .get(dp);
                    Field datePickerFields[] = datePickerDialogField.getType()
                            .getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {

                        if ("mDaySpinner".equals(datePickerField.getName()) ) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = new Object();
                            dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }catch(Exception ex){
        }
        return dp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_empl_work, container, false);
        dateText = (TextView) root.findViewById(R.id.sear_dt);
        workList = (ListView) root.findViewById(R.id.workListview);
        this.items = new ArrayList<WorkItem>();
        this.selectedItem = new WorkItem();
        this.adapter = new EmployeeWorkAdapter(this,this.items,selectedItem);
        workList.setWillNotCacheDrawing(true);
        workList.setDrawingCacheEnabled(false);
        workList.setScrollingCacheEnabled(false);
        workList.setOnItemClickListener(itemClickListener);
        workList.setAdapter(adapter);
        loading = false;
        pageIndex = 0;
        dateText.setOnClickListener(this);

        String sear_ym = dateHelper.getValue("yyyy");
        String sear_mm = dateHelper.getValue("mm");
        // An empty stored year falls back to today's year and month from the yyyy-MM format.
        // Otherwise the stored year and month are used together.
        if( sear_ym.equals("") ) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            sear_ym = formatter.format(new Date()).split("\\-")[0];
            sear_mm = formatter.format(new Date()).split("\\-")[1];
        }
        loadMonth(sear_ym,sear_mm);
        return root;
    }

    /**
     * Registers this fragment as the activity's back handler so that handleBack below runs on
     * Back. The cast requires the host to be MainHomeActivity.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        ((MainHomeActivity) activity).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // dateHelper is built here because onCreate runs before onCreateView, which reads from it.
        // getActivity() is already available since onAttach has run.
        this.dateHelper = new PrefsStore(getActivity());
        super.onCreate(savedInstanceState);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            try {
                Bundle args = new Bundle();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /* 특정달에 해당하는 정보 가져옴 */
    public void loadMonth(String sear_ym, String sear_mm) {
        // Emptying the shared list and notifying first removes the old month at once. Rows
        // reappear only when the task appends the new ones.
        if(this.items.size() != 0){
            this.items.clear();
            this.adapter.notifyDataSetChanged();
        }
        dateText.setText(sear_ym+"년 " + sear_mm + "월");
        // Non-numeric year or month text makes parseInt throw here, before any request is made.
        int iyear = Integer.parseInt(sear_ym);
        int imonth = Integer.parseInt(sear_mm);
        Calendar cal = Calendar.getInstance();
        cal.set(iyear, imonth -1, 1);

        // getActualMaximum on day 1 of the requested month gives its length, so the range ends on
        // the right day: 29 for February in a leap year, 30 for April.
        int day = cal.getActualMaximum(cal.DAY_OF_MONTH);

        // The month is re-padded from its parsed value, so "5" and "05" both become "05".
        sear_mm = imonth< 10 ? "0"+imonth  : imonth+"";
        String sear_st_dt = iyear+"-"+sear_mm+"-" + "01";
        String sear_ed_dt = iyear+"-"+sear_mm+"-" + day;
        this.yearMonth = iyear+""+sear_mm;

        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        String yearStr = formatter2.format(new Date()).split("\\-")[0];
        String monthStr = formatter2.format(new Date()).split("\\-")[1];
        String dayStr = formatter2.format(new Date()).split("\\-")[2];

        HashMap<String,String> addParam2 = new HashMap<String, String>();
        addParam2.put("mem_idx", UserSession.getInstance().getMemIdx());
        // sear_ym drops the century, turning yyyyMM into yyMM.
        addParam2.put("sear_ym", this.yearMonth.substring(2,this.yearMonth.length()) );
        addParam2.put("sear_st_dt", sear_st_dt );
        addParam2.put("sear_ed_dt", sear_ed_dt );
        addParam2.put("dp_idx", UserSession.getInstance().getDpIdx());


        AttendanceTask contentListTask2 = new AttendanceTask(addParam2);
        contentListTask2.execute();

    }

    private class AttendanceTask extends AsyncTask<Void,Void,Void> {
        private ProgressDialog progressDialog;
        private String url;
        private String response;
        private HashMap<String,String> params = new HashMap<String, String>();

        AttendanceTask(HashMap<String,String> addParam) {
            this.url = UrlBuilder.aioUrl( "/m/present/attend_list.work"   );
            this.params = addParam;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpClient httpClient = new HttpClient();
            this.response = httpClient.request(this.url, 2, this.params);

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            if( progressDialog != null ) progressDialog.dismiss();
            try {
                // An unparseable response or a missing atList throws into the catch, which shows a
                // toast only if the fragment is still attached.
                JSONObject resultObvjetc = new JSONObject(this.response);
                JSONArray atList = resultObvjetc.getJSONArray("atList");

                Log.e("atList",atList.length()+"");
                for(int i=0; i < atList.length(); i++) {
                    JSONObject atObject = (JSONObject)atList.get(i);
                    WorkItem workItem = new WorkItem();
                    workItem.setDt(atObject.getString("dt"));
                    // getString returns a JSON null as the text "null", so each such field is
                    // mapped to an empty string; dt is stored as returned.
                    String date_dt  = atObject.getString("date_dt").equals("null") ? "" : atObject.getString("date_dt");
                    workItem.setDate(date_dt);
                    String  date_week = atObject.getString("date_week").equals("null") ? "" : atObject.getString("date_week");
                    workItem.setDateWeek(date_week);
                    String v_want_idx = atObject.getString("v_want_idx").equals("null") ? "" : atObject.getString("v_want_idx");
                    workItem.setVWantIdx(v_want_idx);
                    String vac_tp_nm = atObject.getString("vac_nm").equals("null") ? "" : atObject.getString("vac_nm");
                    workItem.setVacNm(vac_tp_nm);
                    String vac_tp = atObject.getString("vac_tp").equals("null") ? "" : atObject.getString("vac_tp");
                    workItem.setVacTp(vac_tp);
                    String v_want_st_dt = atObject.getString("v_want_st_dt").equals("null") ? "" : atObject.getString("v_want_st_dt");
                    workItem.setVWantStDt(v_want_st_dt);
                    String v_want_ed_dt = atObject.getString("v_want_ed_dt").equals("null") ? "" : atObject.getString("v_want_ed_dt");
                    workItem.setVWantEdDt(v_want_ed_dt);
                    String v_want_bigo = atObject.getString("v_want_bigo").equals("null") ? "" : atObject.getString("v_want_bigo");
                    workItem.setVWantBigo(v_want_bigo);

                    String wk_idx = atObject.getString("wk_idx").equals("null") ? "" : atObject.getString("wk_idx");
                    workItem.setWkIdx(wk_idx);
                    String st_dt = atObject.getString("st_dt").equals("null") ? "" : atObject.getString("st_dt");
                    workItem.setStDt(st_dt);
                    String st_tm = atObject.getString("st_tm").equals("null") ? "" : atObject.getString("st_tm");
                    workItem.setStTm(st_tm);
                    String ed_dt = atObject.getString("ed_dt").equals("null") ? "" : atObject.getString("ed_dt");
                    workItem.setEdDt(ed_dt);
                    String ed_tm = atObject.getString("ed_tm").equals("null") ? "" : atObject.getString("ed_tm");
                    workItem.setEdTm(ed_tm);
                    String wk_tp = atObject.getString("wk_tp").equals("null") ? "" : atObject.getString("wk_tp");
                    workItem.setWkTp(wk_tp);
                    workItem.setWkDelay(atObject.getString("wk_delay").equals("null") ? "" : atObject.getString("wk_delay"));
                    workItem.setWkMin2(atObject.getString("wk_min2").equals("null") ? "" : atObject.getString("wk_min2"));
                    items.add(workItem);
                }

                // cv is optional. isNull is true for a missing or null value, and in that case
                // selectedItem keeps its previous values.
                if( !resultObvjetc.isNull("cv") ) {
                    JSONObject cvObjet = resultObvjetc.getJSONObject("cv");
                    String dp_idx = cvObjet.getString("dp_idx");
                    selectedItem.setDpIdx(dp_idx);

                    String wk_tm_day = cvObjet.getString("wk_tm_day");

                    selectedItem.setWkTmDay(wk_tm_day);

                    String st_tm = cvObjet.getString("st_tm");
                    selectedItem.setStTm(st_tm);

                    String ed_tm = cvObjet.getString("ed_tm");
                    selectedItem.setEdTm(ed_tm);

                }
                adapter.notifyDataSetChanged();

                // The pattern yyyyMM-dd splits into the current yyyyMM and the day of the month,
                // so monthStr holds the day. When the loaded month is the current one, row day-1
                // is selected: day 15 selects position 14. This matches one row per day starting
                // at the 1st.
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMM-dd");
                String yearStr = formatter2.format(new Date()).split("\\-")[0];
                String monthStr = formatter2.format(new Date()).split("\\-")[1];

                /* 조회한 달이 이번 달이면 오늘 날짜 아이템으로 이동시킴 */
                if( yearMonth.equals(yearStr) ) {
                    workList.setSelection(Integer.parseInt(monthStr)-1);
                }

                loading = false;
            }catch(Exception e) {
                e.printStackTrace();
                if( getActivity() != null ) {
                    Toast.makeText(getActivity(), "근무 정보를 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void handleBack() {
        // Back always leaves this list for a new EmployeeAttendanceFragment in content_frame, with
        // no back stack entry added.
        EmployeeAttendanceFragment fragment1 = new EmployeeAttendanceFragment();
        FragmentTransaction fr = getFragmentManager().beginTransaction();
        fr.replace(R.id.content_frame, fragment1);
        fr.commit();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.sear_dt:
                /* 캘린더 팝업 띄움 */
                showDatePicker().show();
                break;
            default:
                return;
        }
    }
}
