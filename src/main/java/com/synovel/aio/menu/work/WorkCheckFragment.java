/*
 * Shows one member's attendance for a chosen month and lets the user move between months.
 * showMonth is the single entry point: it clears the list, relabels the year and month, builds a
 * date range and starts a WorkLoadTask in attend mode, whose onPostExecute fills the count
 * buttons, the total time and the rows in workItems. That list is the same object handed to
 * WorkRecordAdapter, so rows appear only after items are added and notifyDataSetChanged is called.
 * The arrows, the month-only date picker and the stored preference date all end in showMonth.
 * requestNoView reuses the task in its second mode to open a CheckInFragment dialog for one row.
 */
package com.synovel.aio.menu.work;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.WorkRecordAdapter;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.model.WorkItem;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.CheckInFragment;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;

import info.hoang8f.widget.FButton;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkCheckFragment extends Fragment  implements View.OnClickListener, MainHomeActivity.BackPressHandler {

    /**
     * Runs one HTTP request off the UI thread and applies the reply on the UI thread. The mode
     * given to the constructor picks both the endpoint and how onPostExecute reads the JSON.
     * onPreExecute shows a non-cancelable progress dialog, and onPostExecute dismisses it before
     * parsing.
     */
    private class WorkLoadTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String url = "";
        private String resData;
        private int mode = 0;

        /**
         * A mode other than modeAttend or modeNoView leaves url as the empty string, and
         * onPostExecute then has no branch for it.
         */
        WorkLoadTask(int mode, HashMap<String, String> params) {
            this.params = params;
            this.mode = mode;
            switch (this.mode) {
                case modeAttend:
                    url = UrlBuilder.aioUrl("/m/present/attend_list.work");
                    break;
                case modeNoView:
                    url = UrlBuilder.aioUrl("/m/present/noView.work");
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // The raw reply is kept in resData for onPostExecute to parse. The meaning of the 2
            // argument lives in HttpClient.
            this.resData = httpClient.request(this.url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null)
                progressDialog.dismiss();
            // Any failure here, including a missing or malformed response, is only logged. For an
            // attend request the counts and total time are then cleared.
            try {
                JSONObject jr = new JSONObject(this.resData);
                switch (this.mode) {
                    case modeAttend:
                        // The "at" object holds the month summary. Only the delay and vacation
                        // counts come from the reply; the absence button always shows 0.
                        JSONObject jrAt = jr.getJSONObject("at");
                        delayCountButton.setText("지각  |  " + jrAt.getString("delay_cnt") + " 일");
                        vacationCountButton.setText("휴가  |  " + jrAt.getString("vac_cnt") + " 일");
                        absentCountButton.setText("결근  |  " + "0" + " 일");

                        String totalTime = jrAt.getString("wk_min2");
                        // org.json's getString returns the text "null" for a JSON null, so that
                        // value is turned into an empty label here. The same check maps each row
                        // field to "" below.
                        totalTimeText.setText(totalTime.equals("null") ? "" : jrAt.getString("wk_min2"));

                        JSONArray jrAtList = jr.getJSONArray("atList");

                        // Rows are appended to workItems, which showMonth emptied before the
                        // request. Each element of atList becomes one WorkItem.
                        for (int i = 0; i < jrAtList.length(); i++) {
                            JSONObject jrAtList2 = (JSONObject) jrAtList.get(i);
                            WorkItem item = new WorkItem();

                            item.setDt(jrAtList2.getString("dt"));
                            item.setDate(jrAtList2.getString("date_dt").equals("null") ? "" : jrAtList2.getString("date_dt"));
                            item.setDateWeek(jrAtList2.getString("date_week").equals("null") ? "" : jrAtList2.getString("date_week"));
                            item.setVWantIdx(jrAtList2.getString("v_want_idx").equals("null") ? "" : jrAtList2.getString("v_want_idx"));
                            item.setVacNm(jrAtList2.getString("vac_nm").equals("null") ? "" : jrAtList2.getString("vac_nm"));
                            item.setVacTp(jrAtList2.getString("vac_tp").equals("null") ? "" : jrAtList2.getString("vac_tp"));
                            item.setVWantStDt(jrAtList2.getString("v_want_st_dt").equals("null") ? "" : jrAtList2.getString("v_want_st_dt"));
                            item.setVWantEdDt(jrAtList2.getString("v_want_ed_dt").equals("null") ? "" : jrAtList2.getString("v_want_ed_dt"));
                            item.setVWantBigo(jrAtList2.getString("v_want_bigo").equals("null") ? "" : jrAtList2.getString("v_want_bigo"));
                            item.setWkIdx(jrAtList2.getString("wk_idx").equals("null") ? "" : jrAtList2.getString("wk_idx"));
                            item.setStDt(jrAtList2.getString("st_dt").equals("null") ? "" : jrAtList2.getString("st_dt"));
                            item.setStTm(jrAtList2.getString("st_tm").equals("null") ? "" : jrAtList2.getString("st_tm"));
                            item.setEdDt(jrAtList2.getString("ed_dt").equals("null") ? "" : jrAtList2.getString("ed_dt"));
                            item.setEdTm(jrAtList2.getString("ed_tm").equals("null") ? "" : jrAtList2.getString("ed_tm"));
                            item.setWkTp(jrAtList2.getString("wk_tp").equals("null") ? "" : jrAtList2.getString("wk_tp"));
                            item.setWkDelay(jrAtList2.getString("wk_delay").equals("null") ? "" : jrAtList2.getString("wk_delay"));
                            item.setWkMin(jrAtList2.getString("wk_min").equals("null") ? "" : jrAtList2.getString("wk_min"));
                            item.setWkMin2(jrAtList2.getString("wk_min2").equals("null") ? "" : jrAtList2.getString("wk_min2"));
                            item.setMemIdx(jrAtList2.getString("mem_idx").equals("null") ? "" : jrAtList2.getString("mem_idx"));
                            workItems.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        // With the pattern "yyyyMM-dd", part [0] is year plus month and part [1]
                        // is the day of the month. On 15 May 2024 they are "202405" and "15".
                        SimpleDateFormat fs = new SimpleDateFormat("yyyyMM-dd");
                        String nowYear = fs.format(new Date()).split("\\-")[0];
                        String nowMonth = fs.format(new Date()).split("\\-")[1];
                        // yearMonthKey is also "yyyyMM", so this matches only when the shown month
                        // is the current month. In the example above the list then scrolls to row
                        // 14, one less than the day.
                        if (yearMonthKey.equals(nowYear)) {
                            workListView.setSelection(Integer.parseInt(nowMonth) - 1);
                        }
                        break;
                    case modeNoView:
                        // The "reAv" object's four fields are copied into the dialog's arguments
                        // unchanged.
                        JSONObject jrReAv = jr.getJSONObject("reAv");
                        Bundle noViewArgs = new Bundle();
                        noViewArgs.putString("be", jrReAv.getString("be"));
                        noViewArgs.putString("wk_no_bigo", jrReAv.getString("wk_no_bigo"));
                        noViewArgs.putString("reg_dt", jrReAv.getString("reg_dt"));
                        noViewArgs.putString("dt", jrReAv.getString("dt"));
                        android.support.v4.app.FragmentManager noViewMT = getFragmentManager();
                        CheckInFragment Checkin = new CheckInFragment();
                        Checkin.setArguments(noViewArgs);
                        // Registers this fragment as the dialog's target with request code 20000
                        // before the dialog is shown.
                        Checkin.setTargetFragment(WorkCheckFragment.this, 20000);
                        Checkin.show(noViewMT, "show");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only attend mode has summary widgets to blank. A failed noView request just
                // opens no dialog.
                if (this.mode == modeAttend) {
                    delayCountButton.setText("");
                    vacationCountButton.setText("");
                    absentCountButton.setText("");
                    totalTimeText.setText("");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    public interface AttachListener {
    }

    private WorkCheckFragment.AttachListener listener;
    private TextView dateText, totalTimeText, companyNameText, yearText, monthText;
    private ListView workListView;
    private WorkRecordAdapter adapter;
    private ImageView leftMonthView, rightMonthView;
    private List<WorkItem> workItems;
    private WorkItem item;
    private int pageOffset = 0;
    private FButton delayCountButton, absentCountButton, vacationCountButton;
    private int pageSize = 10;
    private int itemCount = 0;
    private boolean isMoreLoading = false;
    private PrefsStore dateHelper = null;
    /**
     * These must stay compile-time constants, because the task's switch statements use them as
     * case labels.
     */
    private final int modeAttend = 0;
    private final int modeNoView = 1;
    /**
     * The shown month as "yyyyMM", for example "202405". showMonth sets it, onPostExecute compares
     * against it, and it supplies the sear_ym parameter.
     */
    private String yearMonthKey = "";

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                Bundle arg = new Bundle();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_chk, container, false);

        dateText = (TextView) view.findViewById(R.id.sear_dt);
        totalTimeText = (TextView) view.findViewById(R.id.sear_dt_all_re);

        workListView = (ListView) view.findViewById(R.id.workListview);

        yearText = (TextView) view.findViewById(R.id.today_year);
        monthText = (TextView) view.findViewById(R.id.today_month);

        delayCountButton = (FButton) view.findViewById(R.id.sear_delay_cnt);
        absentCountButton = (FButton) view.findViewById(R.id.sear_no_cnt);
        vacationCountButton = (FButton) view.findViewById(R.id.sear_vac_cnt);
        companyNameText = (TextView) view.findViewById(R.id.com_nm);
        companyNameText.setText(UserSession.getInstance().getMallName());

        workItems = new ArrayList<>();
        item = new WorkItem();
        // The adapter holds workItems by reference, so later clear and add calls on this list
        // change what the ListView shows once notifyDataSetChanged runs.
        adapter = new WorkRecordAdapter(WorkCheckFragment.this, workItems, item);

        workListView.setWillNotCacheDrawing(true);
        workListView.setDrawingCacheEnabled(false);
        workListView.setScrollingCacheEnabled(false);

        leftMonthView = (ImageView) view.findViewById(R.id.left_month);
        rightMonthView = (ImageView) view.findViewById(R.id.right_month);

        workListView.setOnItemClickListener(itemClick);
        workListView.setAdapter(adapter);

        isMoreLoading = false;
        pageOffset = 0;

        yearText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        leftMonthView.setOnClickListener(this);
        rightMonthView.setOnClickListener(this);

        // dateHelper is assigned in onCreate(Bundle), so this relies on that method having run first.
        // Otherwise dateHelper is still null.
        String todayYear = dateHelper.getValue("yyyy");
        String todayMonth = dateHelper.getValue("mm");
        // An empty stored year means none was saved. The device clock then supplies both parts,
        // for example "2024-05" giving "2024" and "05".
        if (todayYear.equals("")) {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM");
            todayYear = date.format(new Date()).split("\\-")[0];
            todayMonth = date.format(new Date()).split("\\-")[1];
        }
        showMonth(todayYear, todayMonth);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateHelper = new PrefsStore(getActivity());
    }

    /**
     * year and month must be numeric strings. month should be two digits, because onClick and
     * createDatePickerDialog later read exactly two characters back out of the month label. Every
     * caller in this class passes a padded month, but the stored preference value is used as it
     * is.
     */
    public void showMonth(String year, String month) {
        // Clearing before the request keeps the previous month's rows from mixing with the new
        // reply.
        if (workItems.size() != 0) {
            workItems.clear();
            adapter.notifyDataSetChanged();
        }
        isMoreLoading = false;
        pageOffset = 0;
        yearText.setText(year + "년");
        monthText.setText(month + "월");
        dateText.setText(year + "년" + " " + month + "월");

        int iYear = Integer.parseInt(year);
        int iMonth = Integer.parseInt(month);
        Calendar dateCalender = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. getActualMaximum then gives the
        // month's length: 29 for February 2024, 30 for April.
        dateCalender.set(iYear, iMonth - 1, 1);
        int lastDay = dateCalender.getActualMaximum(Calendar.DATE);

        // Pads single-digit months, so 5 becomes "05" and the range becomes "2024-05-01" to
        // "2024-05-31". lastDay needs no padding because it is never below 28.
        String dateExample = (iMonth < 10 ? "0" : "") + iMonth;
        String st_dt = iYear + "-" + dateExample + "-" + "01";
        String ed_dt = iYear + "-" + dateExample + "-" + lastDay;
        yearMonthKey = iYear + dateExample;

        SimpleDateFormat thisDate = new SimpleDateFormat("yyyy-MM-dd");
        String nowYear = thisDate.format(new Date()).split("\\-")[0];
        String nowMonth = thisDate.format(new Date()).split("\\-")[1];
        String nowDay = thisDate.format(new Date()).split("\\-")[2];

        // This runs while the list was just cleared and the request has not returned yet. The
        // selection that matters for the current month is the one made in onPostExecute.
        if (Integer.parseInt(nowYear) == iYear && Integer.parseInt(nowMonth) == iMonth) {
            workListView.setSelection(Integer.parseInt(nowDay));
        }
        HashMap<String, String> workListParams = new HashMap<String, String>();
        workListParams.put("mem_idx", UserSession.getInstance().getMainMemIdx());
        // Sends the year-month without the century, so "202405" becomes "2405".
        workListParams.put("sear_ym", yearMonthKey.substring(2, yearMonthKey.length()));
        workListParams.put("sear_st_dt", st_dt);
        workListParams.put("sear_ed_dt", ed_dt);
        workListParams.put("dp_idx", UserSession.getInstance().getDpIdx());

        WorkLoadTask workList = new WorkLoadTask(modeAttend, workListParams);
        workList.execute();
    }

    /**
     * position indexes workItems and must be within its current size.
     */
    public void requestNoView(int position) {
        HashMap<String, String> noViewParamList = new HashMap<String, String>();
        noViewParamList.put("mem_idx", UserSession.getInstance().getMainMemIdx());
        // dt joins the year label, the month label and the row's dt with spaces, for example
        // "2024년 05월 " followed by the row value.
        noViewParamList.put("dt", yearText.getText().toString() + " " + monthText.getText().toString() + " " + workItems.get(position).getDt());
        WorkLoadTask noViewTask = new WorkLoadTask(modeNoView, noViewParamList);
        noViewTask.execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void handleBack() {
        EmployeeAttendanceFragment employeeAttendance = new EmployeeAttendanceFragment();
        // Replaces this screen in content_frame without adding to the back stack. Pressing back on
        // the attendance screen therefore does not return here.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, employeeAttendance);
        transaction.commit();
    }

    private DatePickerDialog createDatePickerDialog() {
        // The labels are "2024년" and "05월". Their first four and first two characters give the
        // dialog's starting year and month. The month is made zero-based, and the day is fixed at
        // 1.
        String dateInputStr = yearText.getText().toString() + " " + monthText.getText().toString();
        String dateSplit[] = dateInputStr.split(" ");
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // onDateSet runs only while the picker is visible. The chosen month is
                        // turned back to one-based and padded before calling showMonth, for
                        // example monthOfYear 0 gives "01".
                        if (view.isShown()) {
                            String strYear = year + "";
                            String strMonth;
                            if ((monthOfYear + 1) < 10) {
                                strMonth = "0" + (monthOfYear + 1);
                            } else {
                                strMonth = (monthOfYear + 1) + "";
                            }
                            showMonth(strYear, strMonth);
                        }
                    }
                },
                Integer.parseInt(dateSplit[0].substring(0, 4)),
                Integer.parseInt(dateSplit[1].substring(0, 2)) - 1, 1);
        // Hide the day spinner so only year and month can be picked
        try {
            // Finds the dialog's private mDatePicker field and, inside it, the private mDaySpinner
            // field. The lookup is by field name, so on a platform build without those names the
            // loops match nothing. Any reflection exception is swallowed, so the dialog is still
            // returned and shows the day column.
            Field[] datePickerDialogFields = datePickerDialog.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField
                            .get(datePickerDialog);
                    Field datePickerFields[] = datePickerDialogField.getType()
                            .getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return datePickerDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_month:
                // dateText reads like "2024년 05월". Splitting on the space and taking four and then
                // two characters yields "2024" and "05".
                String yearLeft = dateText.getText().toString().split(" ")[0].substring(0, 4);
                String monthLeft = dateText.getText().toString().split(" ")[1].substring(0, 2);
                SimpleDateFormat monthLeftDateFormat = new SimpleDateFormat("yyyyMM");
                try {
                    Date dateLeft = monthLeftDateFormat.parse(yearLeft + monthLeft);
                    Calendar calMonthLeft = Calendar.getInstance();
                    calMonthLeft.setTime(dateLeft);
                    // Calendar handles the year boundary, so "202401" minus one month formats as
                    // "202312".
                    calMonthLeft.add(Calendar.MONTH, -1);
                    String dateLeftStr = monthLeftDateFormat.format(calMonthLeft.getTime());

                    showMonth(dateLeftStr.substring(0, 4), dateLeftStr.substring(4, 6));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.right_month:
                String yearRight = dateText.getText().toString().split(" ")[0].substring(0, 4);
                String monthRight = dateText.getText().toString().split(" ")[1].substring(0, 2);
                SimpleDateFormat monthRightDateFormat = new SimpleDateFormat("yyyyMM");
                try {
                    Date dateRight = monthRightDateFormat.parse(yearRight + monthRight);
                    Calendar calMonthRight = Calendar.getInstance();
                    calMonthRight.setTime(dateRight);
                    // Likewise, "202412" plus one month formats as "202501". The result is split
                    // back into a four-character year and a two-character month for showMonth.
                    calMonthRight.add(Calendar.MONTH, 1);
                    String dateStrRight = monthRightDateFormat.format(calMonthRight.getTime());

                    showMonth(dateStrRight.substring(0, 4), dateStrRight.substring(4, 6));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.today_year:
            case R.id.today_month:
                // Tapping either the year or the month label opens the same month-only picker,
                // which starts on the month currently shown.
                DatePickerDialog datePickerDialog = createDatePickerDialog();
                datePickerDialog.show();
                break;
        }
    }

}
