/*
 * Shows a dialog form where the signed-in member picks a leave type and start and end dates, then
 * submits a leave request. onCreateView starts a VacationTask in load mode that posts the company
 * index and, when it finishes, fills four parallel arrays and the spinner from the response.
 * Tapping save validates the form and starts a second VacationTask in submit mode. Both tasks
 * share the fragment's views and arrays, and a submit needs the load to have filled vacationIds
 * first. After a successful submit the dialog hides and content_frame is replaced with a leave
 * list fragment chosen by the session's member type.
 */
package com.synovel.aio.menu.work.employee;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.VacationListFragment;
import com.synovel.aio.model.UserSession;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VacationRequestFragment  extends android.support.v4.app.DialogFragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    private VacationListener listener;
    private View root;

    private Spinner vacationSpinner; // 휴가명
    private EditText startDateEdit; // 휴가 시작일
    private EditText endDateEdit; // 휴가 종료일
    private TextView vacationTypeText; // 휴가 단위(일수,시수)
    private TextView yearTypeText; // 휴가 타입 (연차반영)
    private EditText memoEdit; // 메모
    private Button saveButton;
    private ImageView closeButton;
    /**
     * Parallel arrays filled from the load response: index i in each describes the spinner item at
     * position i. vacationIds stays null until a load succeeds, and the save check relies on that.
     */
    private String[] vacationIds;
    private String[] vacationTypes;
    private String[] vacationNames;
    private String[] yearYns;

    /**
     * These are compile-time constants, so onPostExecute can use them as case labels.
     * VacationTask's constructor compares against the same values 0 and 1 to pick the URL.
     */
    private final int loadMode = 0;
    private final int submitMode = 1;


    public interface VacationListener {
    }


    public VacationRequestFragment(){

    }

    @Override
    public void onPause() {
        // Dismissing on pause means the form never survives the fragment pausing; any dates or
        // memo already entered are discarded with it.
        dismiss();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_empl_vac_want, container, false);

        // The no-title feature must be requested before the dialog's content is set, and
        // DialogFragment sets that content after onCreateView returns, so the call belongs here
        // rather than in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        vacationSpinner = (Spinner)root.findViewById(R.id.vac_nm);
        startDateEdit = (EditText) root.findViewById(R.id.v_want_st_dt);
        endDateEdit = (EditText)root.findViewById(R.id.v_want_ed_dt);
        vacationTypeText = (TextView)root.findViewById(R.id.vac_type);
        yearTypeText = (TextView)root.findViewById(R.id.vac_year_yn);
        memoEdit = (EditText)root.findViewById(R.id.v_want_bigo);
        saveButton = (Button)root.findViewById(R.id.saveBt);
        saveButton.setOnClickListener(this);
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        closeButton = (ImageView)root.findViewById(R.id.closeBt);
        closeButton.setOnClickListener(this);

        // Loading starts as soon as the view exists. Until it completes, vacationIds is null and
        // save shows the select-leave toast.
        HashMap<String,String> addParam = new HashMap<String, String>();
        addParam.put("com_idx", UserSession.getInstance().getMallIdx());
        VacationTask vacationTask = new VacationTask(loadMode,addParam);
        vacationTask.execute();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing to size when getDialog() is null. Otherwise the window takes 90% of the display width
        // and 70% of its height; on a display 1080 wide, the width is 972.
        if (getDialog() == null) {
            return;
        }
        WindowManager wm = (WindowManager)getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = (int) (display.getWidth() * 0.9);
        int height = (int) (display.getHeight() * 0.7);

        getDialog().getWindow().setLayout(width, height);
    }

    // Back goes to the dialog's own window while it shows; the list beneath keeps the
    // activity's back handler, so Back works there again once the form is closed.
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void handleBack() {
        // The dialog is only hidden, not dismissed, so the fragment and its loaded arrays stay in
        // place; the close button does the same.
        if( getDialog() != null ) {
            getDialog().hide();
        }
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.saveBt:

                // The checks run in order: both dates must be filled, then a leave list must have
                // loaded with an item selected. Only then is the request sent.
                if( startDateEdit.getText().toString().equals("") || endDateEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "휴가일자를 입력해주세요", Toast.LENGTH_SHORT).show();
                }else if( vacationIds == null || vacationSpinner.getSelectedItemPosition() < 0 ){
                    Toast.makeText(getActivity(), "휴가를 선택해주세요", Toast.LENGTH_SHORT).show();
                }else{
                    // 휴가신청
                    HashMap<String,String> addParam = new HashMap<String, String>();
                    addParam.put("com_idx", UserSession.getInstance().getMallIdx());
                    addParam.put("mem_idx", UserSession.getInstance().getMemIdx());
                    // The spinner position indexes vacationIds because the adapter was built from
                    // vacationNames, which has the same length and order.
                    addParam.put("vac_idx", vacationIds[vacationSpinner.getSelectedItemPosition()]);
                    // The date text is yyyy-MM-dd as written by the picker below. Stripping the
                    // hyphens leaves eight digits, and substring(2,8) drops the century, so the
                    // server gets yyMMdd.
                    addParam.put("v_want_st_dt", startDateEdit.getText().toString().replaceAll("\\-","").substring(2,8));
                    addParam.put("v_want_ed_dt", endDateEdit.getText().toString().replaceAll("\\-","").substring(2,8));
                    addParam.put("v_want_bigo",memoEdit.getText().toString());
                    addParam.put("reg_id", UserSession.getInstance().getMainMemId());

                    VacationTask vacationTask = new VacationTask(submitMode,addParam);
                    vacationTask.execute();
                }
                break;

            case R.id.closeBt:
                getDialog().hide();
                break;
            case R.id.v_want_st_dt:
                DatePickerDialog dialog;
                // The picker opens on today's date; its month argument is zero-based like
                // Calendar.MONTH.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // onDateSet reports a zero-based month, so one is added before padding:
                        // month index 2 becomes 3 and then "03". Days below 10 get the same
                        // leading zero.
                        month = month +1;
                        String m = month < 10 ? "0"+month : month+ "";
                        String d = day < 10 ? "0"+day : day+"";
                        startDateEdit.setText(year+"-"+m+"-"+d);
                        startDateEdit.setTextColor(getResources().getColor(R.color.grayStrongText));
                    }
                }, year, month, day);
                dialog.setTitle("휴가 시작일 선택");
                dialog.show();
                break;
            case R.id.v_want_ed_dt:
                // Same flow as the start date, but the result is written to endDateEdit.
                DatePickerDialog dialog2;
                Calendar calendar2 = Calendar.getInstance();
                int year2 = calendar2.get(Calendar.YEAR);
                int month2 = calendar2.get(Calendar.MONTH);
                int day2 = calendar2.get(Calendar.DATE);

                dialog2 = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        month = month +1;
                        String m = month < 10 ? "0"+month : month+ "";
                        String d = day < 10 ? "0"+day : day+"";
                        endDateEdit.setText(year+"-"+m+"-"+d);
                        endDateEdit.setTextColor(getResources().getColor(R.color.grayStrongText));
                    }
                }, year2, month2, day2);
                dialog2.setTitle("휴가 종료일 선택");
                dialog2.show();
                break;

            default:
                return;
        }
    }

    /**
     *    휴가목록 조회,휴가신청 백그라운드 태스크     */
    private class VacationTask extends AsyncTask<Void,Void,Void> {
        private ProgressDialog progressDialog;
        private String url;
        private String response;
        private HashMap<String,String> params = new HashMap<String, String>();
        /**
         * Selects both the URL in the constructor and the response branch in onPostExecute: 0
         * loads the leave list and 1 submits a request.
         */
        int mode = 0;

        VacationTask(int mode,HashMap<String,String> addParam) {
            this.mode = mode;
            this.params = addParam;
            if( mode == 0 ) {
                this.url = UrlBuilder.aioUrl( "/m/config/vac.work" );
            }else if( mode == 1 ) {
                this.url = UrlBuilder.aioUrl( "/m/present/vac_insert.work" );
            }else {
                return;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog covers the form until onPostExecute dismisses it,
            // so the user cannot act during the request.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // Runs off the main thread and only stores the raw response text; all parsing and view
            // updates happen in onPostExecute on the main thread.
            this.response = httpClient.request(this.url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            progressDialog.dismiss();

            JSONArray vaclist;
            try {
                // An unparseable response throws here and lands in the outer catch, which shows
                // the failure toast for the current mode.
                JSONObject resultBox = new JSONObject(this.response);
                switch (this.mode) {
                    case loadMode :
                        vaclist = resultBox.getJSONArray("vacList");
                        vacationIds = new String[vaclist.length()];
                        vacationTypes = new String[vaclist.length()];
                        vacationNames = new String[vaclist.length()];
                        yearYns = new String[vaclist.length()];
                        for( int i=0; i < vaclist.length(); i++ ) {
                            JSONObject itemBox = (JSONObject)vaclist.get(i);
                            vacationIds[i] = itemBox.getString("vac_idx");

                            // org.json's getString returns a JSON null as the text "null", so each
                            // such field becomes an empty string; vac_idx is taken as returned.
                            String vac_tp = itemBox.getString("vac_tp").equals("null") ? "" :itemBox.getString("vac_tp");
                            vacationTypes[i] = vac_tp;
                            String vac_nm = itemBox.getString("vac_nm").equals("null") ? "" : itemBox.getString("vac_nm");
                            vacationNames[i] = vac_nm;
                            String vac_year_yn = itemBox.getString("vac_year_yn").equals("null") ? "" :itemBox.getString("vac_year_yn");
                            yearYns[i] = vac_year_yn;
                        }

                        // The anonymous subclass restyles only the closed spinner's view: black
                        // text, a single line ellipsized at the end, 13sp. The open list uses the
                        // platform dropdown layout set just below.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>( getActivity(), R.layout.spinner, vacationNames ){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextColor(getResources().getColor(R.color.blackTextColor));
                                ((TextView) v).setSingleLine();
                                ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
                                ((TextView) v).setTextSize(13f);
                                return v;
                            }
                        };
                        adapter.setDropDownViewResource(
                                android.R.layout.simple_spinner_dropdown_item);
                        vacationSpinner.setAdapter(adapter);
                        vacationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Both labels come from the arrays at the selected position.
                                // yearYns "Y" shows 연차반영 and any other value shows 연차미반영;
                                // vacationTypes "1" shows 일수 and any other value shows 시간.
                                yearTypeText.setText(yearYns[position].equals("Y") ? "연차반영" : "연차미반영");
                                vacationTypeText.setText(vacationTypes[position].equals("1") ? "일수" : "시간");
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                    case submitMode :
                        String result = resultBox.getString("result");
                        // Only the result value "1" counts as success; any other value shows the
                        // failure toast and leaves the form open.
                        if( result.equals("1") ){
                            try {
                                Toast.makeText(getActivity(), "정상적으로 신청되었습니다.", Toast.LENGTH_SHORT).show();
                                FragmentTransaction fr;
                                // Auth types "0" and "1" take this branch and get the company
                                // VacationListFragment; others get their own (employee) list.
                                if( UserSession.getInstance().getMemType().equals("0") || UserSession.getInstance().getMemType().equals("1") ) {
                                    getDialog().hide();

                                    // The arguments are set to an empty bundle, so getArguments()
                                    // on the new list fragment is non-null but holds no keys.
                                    Bundle args = new Bundle();

                                    VacationListFragment vacListFragment = new VacationListFragment();
                                    vacListFragment.setArguments(args);

                                    fr = getFragmentManager().beginTransaction();
                                    fr.replace(R.id.content_frame, vacListFragment);
                                    fr.commit();


                                }else{
                                    getDialog().hide();
                                    Bundle args = new Bundle();
                                    com.synovel.aio.menu.work.employee.VacationListFragment listFragment = new com.synovel.aio.menu.work.employee.VacationListFragment();
                                    listFragment.setArguments(args);

                                    fr = getFragmentManager().beginTransaction();
                                    fr.replace(R.id.content_frame, listFragment);
                                    fr.commit();
                                }

                            }catch (Exception e ) {
                                // Failures while switching fragments are only logged; the success
                                // toast has already been shown.
                                e.printStackTrace();
                            }
                        }else{
                            // 등록 실패
                            Toast.makeText(getActivity(), "신청에 실패했습니다.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }catch (Exception e) {
                e.printStackTrace();
                // getActivity() is null once the fragment has detached, so the toast is skipped in
                // that case.
                if( getActivity() != null ) {
                    Toast.makeText(getActivity(), this.mode == submitMode ? "신청에 실패했습니다." : "휴가목록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
