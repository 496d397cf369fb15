/*
 * A dialog form where the session member enters a work start date, a memo and, for each of seven
 * days indexed 0 to 6, whether they can work and their start and end times, then sends the request
 * to the server. Checking a day shows that day's time fields filled with defaults. Tapping a time
 * field stores the day's index in startSlot or endSlot before opening a picker, and a listener
 * shared by all seven days writes the formatted time back into the field at that index. Save
 * checks the ticked days, gathers session ids, memo, date and times into a string map, and hands
 * it to WorkInsertTask. WorkInsertTask posts the map in the background and, when the result is
 * "1", hides the dialog and puts a new WorkRequestFragment in the content frame.
 */
package com.synovel.aio.menu.work.employee;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.MinuteTimePickerDialog;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.WorkRequestFragment;
import com.synovel.aio.model.UserSession;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One instance acts as the click listener for every time field, the date field, save and close,
 * and as the check listener for all seven day boxes, so each handler tells its source apart by
 * view id in a switch.
 */
public class WantWorkFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MainHomeActivity.HomeCallback {

    /**
     * Index n of each group of fields (label, check box, start and end field) belongs to the same
     * day; the save toasts name index 0 Sunday and index 6 Saturday.
     */
    private TextView timeLabel0, timeLabel1, timeLabel2, timeLabel3, timeLabel4, timeLabel5, timeLabel6, requestTitle;
    private ImageView closeIcon;
    private CheckBox dayCheck0,dayCheck1, dayCheck2, dayCheck3, dayCheck4, dayCheck5, dayCheck6;
    /**
     * An empty start or end field is read as "no time entered", and save refuses any checked day
     * whose field is empty.
     */
    private EditText startTime0, endTime0, startTime1, endTime1, startTime2, endTime2, startTime3, endTime3, startTime4, endTime4, startTime5, endTime5, startTime6, endTime6;
    private Button saveButton;
    /**
     * startDate holds text in the form yyyy-MM-dd, set by the date picker in onClick, and save
     * reformats it before sending.
     */
    private EditText startDate, memo; // 근무시작일, 비고

    private final int startMarker = 0, endMarker = 1;
    /**
     * The index is written in onClick just before a picker is shown, and read later when that
     * picker's listener runs, so the listener fills the field the user tapped and no other.
     */
    private int startSlot = 0, endSlot = 0; //근무 시작 타임슬롯, 종료 타임 슬롯

    private WorkRequestCallback listener;

    public interface WorkRequestCallback {

    }

    /**
     * Android rebuilds fragments through a public constructor that takes no arguments, so this one
     * must stay even though it does nothing.
     */
    public WantWorkFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the DialogFragment adds the
        // returned view to its dialog window itself.
        View view = inflater.inflate(R.layout.fragment_empl_req_want, container, false);
        // Removes the dialog's title bar. A window feature has to be requested before content is
        // set, and the dialog sets its content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        startDate = (EditText) view.findViewById(R.id.want_st_dt); //근무시작일
        memo = (EditText) view.findViewById(R.id.want_bigo); //비고내용
        saveButton = (Button) view.findViewById(R.id.saveBt);


        requestTitle = (TextView) view.findViewById(R.id.req_title);
        // The heading is built at runtime from the session member name plus a fixed suffix, so it
        // changes with whoever is logged in.
        requestTitle.setText(UserSession.getInstance().getMemName()+" 근무신청");
        closeIcon = (ImageView) view.findViewById(R.id.close);
        closeIcon.setOnClickListener(this);



        // Each time field starts visible or hidden as the layout sets it; only onCheckedChanged
        // changes that afterwards.
        dayCheck0 = (CheckBox) view.findViewById(R.id.wk_tm_day0); // 근무가능요일
        dayCheck1 = (CheckBox) view.findViewById(R.id.wk_tm_day1);
        dayCheck2 = (CheckBox) view.findViewById(R.id.wk_tm_day2);
        dayCheck3 = (CheckBox) view.findViewById(R.id.wk_tm_day3);
        dayCheck4 = (CheckBox) view.findViewById(R.id.wk_tm_day4);
        dayCheck5 = (CheckBox) view.findViewById(R.id.wk_tm_day5);
        dayCheck6 = (CheckBox) view.findViewById(R.id.wk_tm_day6);

        startTime0 = (EditText) view.findViewById(R.id.st_tm0);
        endTime0 = (EditText) view.findViewById(R.id.ed_tm0);
        startTime1 = (EditText) view.findViewById(R.id.st_tm1); //출근시간 - 월요일
        endTime1 = (EditText) view.findViewById(R.id.ed_tm1); //퇴근시간 - 월요일
        startTime2 = (EditText) view.findViewById(R.id.st_tm2); //출근시간 - 화요일
        endTime2  = (EditText) view.findViewById(R.id.ed_tm2); //퇴근시간 - 화요일
        startTime3  = (EditText) view.findViewById(R.id.st_tm3); //출근시간 - 수요일
        endTime3  = (EditText) view.findViewById(R.id.ed_tm3); //퇴근시간 - 수요일
        startTime4  =(EditText) view.findViewById(R.id.st_tm4); //출근시간 - 목요일
        endTime4  = (EditText) view.findViewById(R.id.ed_tm4); //퇴근시간 - 목요일
        startTime5  = (EditText) view.findViewById(R.id.st_tm5); //출근시간 - 금요일
        endTime5 = (EditText) view.findViewById(R.id.ed_tm5); //퇴근시간 - 금요일
        startTime6  = (EditText) view.findViewById(R.id.st_tm6); //출근시간 - 토요일
        endTime6  = (EditText) view.findViewById(R.id.ed_tm6); //퇴근시간 - 토요일

        timeLabel0 = (TextView) view.findViewById(R.id.tm0);
        timeLabel1 = (TextView) view.findViewById(R.id.tm1);
        timeLabel2 = (TextView) view.findViewById(R.id.tm2);
        timeLabel3 = (TextView) view.findViewById(R.id.tm3);
        timeLabel4 = (TextView) view.findViewById(R.id.tm4);
        timeLabel5 = (TextView) view.findViewById(R.id.tm5);
        timeLabel6 = (TextView) view.findViewById(R.id.tm6);

        // All fourteen time fields send their clicks to onClick, which opens a picker for the
        // matching day and side.
        startTime0.setOnClickListener(this);
        endTime0.setOnClickListener(this);
        startTime1.setOnClickListener(this);
        endTime1.setOnClickListener(this);
        startTime2.setOnClickListener(this);
        endTime2.setOnClickListener(this);
        startTime3.setOnClickListener(this);
        endTime3.setOnClickListener(this);
        startTime4.setOnClickListener(this);
        endTime4.setOnClickListener(this);
        startTime5.setOnClickListener(this);
        endTime5.setOnClickListener(this);
        startTime6.setOnClickListener(this);
        endTime6.setOnClickListener(this);

        // Ticking or unticking a day goes to onCheckedChanged, which fills and shows, or clears
        // and hides, that day's fields.
        dayCheck0.setOnCheckedChangeListener(this);
        dayCheck1.setOnCheckedChangeListener(this);
        dayCheck2.setOnCheckedChangeListener(this);
        dayCheck3.setOnCheckedChangeListener(this);
        dayCheck4.setOnCheckedChangeListener(this);
        dayCheck5.setOnCheckedChangeListener(this);
        dayCheck6.setOnCheckedChangeListener(this);

        saveButton.setOnClickListener(this);
        // The date field opens a date picker on click; onClick formats the chosen date into it.
        startDate.setOnClickListener(this);


        return view;
    }

    // Back goes to the dialog's own window while it shows; the list beneath keeps the
    // activity's back handler, so Back works there again once the form is closed.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the callback reference once the fragment leaves its activity; nothing else in this
        // class assigns it.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without getDialog() there is nothing to size, so the method stops here.
        if (getDialog() == null) { return; }
        // Both sizes are recomputed from the current display each time the dialog starts, so a
        // rotation gets new values.
        int width = 0, height = 0;
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // The cast to int truncates: a display 1080 pixels wide gives 972, and 1920 pixels high
        // gives 1344.
        width = (int) (display.getWidth() * 0.9);   //Display 사이즈의 90%
        height = (int) (display.getHeight() * 0.7);  //Display 사이즈의 70%

        // The size is set in onStart because the dialog window exists and has been laid out by
        // then; values set earlier would be replaced.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onPause() {
        // The dialog is closed whenever the fragment pauses, so a half-filled form is dropped when
        // the app goes to the background, and dismiss runs before the superclass pause.
        dismiss();
        super.onPause();
    }


    @Override
    public void handleBack() {
        // handleBack hides through getDialog() and does nothing when getDialog() returns null.
        if (getDialog() != null) {
            getDialog().hide();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The seven cases match line for line and differ only in which day index they touch.
        int id = compoundButton.getId();
        switch (id) {
            case R.id.wk_tm_day0:
                if (checked)
                {
                    // The defaults are the same times the pickers in onClick open at (9:00 and
                    // 18:00), written in the listeners' hh:mm AM/PM form, so a ticked day passes
                    // save's empty check without any editing.
                    startTime0.setText("09:00 AM");
                    endTime0.setText("06:00 PM");
                    startTime0.setVisibility(View.VISIBLE);
                    endTime0.setVisibility(View.VISIBLE);
                    timeLabel0.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Unticking clears the times as well as hiding the fields, so no time is left
                    // over if the day is ticked again, and save never sees text for an unticked
                    // day.
                    startTime0.setText("");
                    endTime0.setText("");
                    startTime0.setVisibility(View.GONE);
                    endTime0.setVisibility(View.GONE);
                    timeLabel0.setVisibility(View.GONE);
                }

                break;
            case R.id.wk_tm_day1:
                if (checked)
                {
                    startTime1.setText("09:00 AM");
                    endTime1.setText("06:00 PM");
                    startTime1.setVisibility(View.VISIBLE);
                    endTime1.setVisibility(View.VISIBLE);
                    timeLabel1.setVisibility(View.VISIBLE);
                }
                else
                {
                    startTime1.setText("");
                    endTime1.setText("");
                    startTime1.setVisibility(View.GONE);
                    endTime1.setVisibility(View.GONE);
                    timeLabel1.setVisibility(View.GONE);
                }

                break;
            case R.id.wk_tm_day2:
                if (checked)
                {
                    startTime2.setText("09:00 AM");
                    endTime2.setText("06:00 PM");
                    startTime2.setVisibility(View.VISIBLE);
                    endTime2.setVisibility(View.VISIBLE);
                    timeLabel2.setVisibility(View.VISIBLE);
                }
                else
                {
                    startTime2.setText("");
                    endTime2.setText("");
                    startTime2.setVisibility(View.GONE);
                    endTime2.setVisibility(View.GONE);
                    timeLabel2.setVisibility(View.GONE);
                }


                break;
            case R.id.wk_tm_day3:
                if (checked)
                {
                    startTime3.setText("09:00 AM");
                    endTime3.setText("06:00 PM");
                    startTime3.setVisibility(View.VISIBLE);
                    endTime3.setVisibility(View.VISIBLE);
                    timeLabel3.setVisibility(View.VISIBLE);
                }
                else
                {
                    startTime3.setText("");
                    endTime3.setText("");
                    startTime3.setVisibility(View.GONE);
                    endTime3.setVisibility(View.GONE);
                    timeLabel3.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day4:
                if (checked)
                {
                    startTime4.setText("09:00 AM");
                    endTime4.setText("06:00 PM");
                    startTime4.setVisibility(View.VISIBLE);
                    endTime4.setVisibility(View.VISIBLE);
                    timeLabel4.setVisibility(View.VISIBLE);
                }
                else
                {
                    startTime4.setText("");
                    endTime4.setText("");
                    startTime4.setVisibility(View.GONE);
                    endTime4.setVisibility(View.GONE);
                    timeLabel4.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day5:
                if (checked)
                {
                    startTime5.setText("09:00 AM");
                    endTime5.setText("06:00 PM");
                    startTime5.setVisibility(View.VISIBLE);
                    endTime5.setVisibility(View.VISIBLE);
                    timeLabel5.setVisibility(View.VISIBLE);
                }
                else
                {
                    startTime5.setText("");
                    endTime5.setText("");
                    startTime5.setVisibility(View.GONE);
                    endTime5.setVisibility(View.GONE);
                    timeLabel5.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day6:
                if (checked)
                {
                    startTime6.setText("09:00 AM");
                    endTime6.setText("06:00 PM");
                    startTime6.setVisibility(View.VISIBLE);
                    endTime6.setVisibility(View.VISIBLE);
                    timeLabel6.setVisibility(View.VISIBLE);
                }
                else
                {
                    startTime6.setText("");
                    endTime6.setText("");
                    startTime6.setVisibility(View.GONE);
                    endTime6.setVisibility(View.GONE);
                    timeLabel6.setVisibility(View.GONE);
                }

                break;
        }

    }

    @Override
    public void onClick(View view) {
        // The picker variable is declared once outside the switch because every time case builds
        // and shows a new dialog in it.
        int id = view.getId();

        MinuteTimePickerDialog timePickerDialog;
        switch(id){
            case R.id.st_tm0:
                // The slot must be set before show(): the picker reports back later through
                // startTimeListener, which reads startSlot to pick the field.
                startSlot = 0;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), startTimeListener, 9, 0, false);
                timePickerDialog.show();
                break;
            case R.id.ed_tm0:
                endSlot = 0;
                // End pickers open at hour 18, the 24-hour form of the default end time, and
                // report through endTimeListener, which reads endSlot.
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), endTimeListener, 18, 0, false);
                timePickerDialog.show();
                break;
            case R.id.st_tm1:
                startSlot = 1;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), startTimeListener, 9, 0, false);
                timePickerDialog.show();
                break;
            case R.id.ed_tm1:
                endSlot = 1;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), endTimeListener, 18, 0, false);
                timePickerDialog.show();
                break;
            case R.id.st_tm2:
                startSlot = 2;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), startTimeListener, 9, 0, false);
                timePickerDialog.show();
                break;
            case R.id.ed_tm2:
                endSlot = 2;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), endTimeListener, 18, 0, false);
                timePickerDialog.show();
                break;
            case R.id.st_tm3:
                startSlot = 3;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), startTimeListener, 9, 0, false);
                timePickerDialog.show();
                break;
            case R.id.ed_tm3:
                endSlot = 3;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), endTimeListener, 18, 0, false);
                timePickerDialog.show();
                break;
            case R.id.st_tm4:
                startSlot = 4;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), startTimeListener, 9, 0, false);
                timePickerDialog.show();
                break;
            case R.id.ed_tm4:
                endSlot = 4;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), endTimeListener, 18, 0, false);
                timePickerDialog.show();
                break;
            case R.id.st_tm5:
                startSlot = 5;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), startTimeListener, 9, 0, false);
                timePickerDialog.show();
                break;
            case R.id.ed_tm5:
                endSlot = 5;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), endTimeListener, 18, 0, false);
                timePickerDialog.show();
                break;
            case R.id.st_tm6:
                startSlot = 6;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), startTimeListener, 9, 0, false);
                timePickerDialog.show();
                break;
            case R.id.ed_tm6:
                endSlot = 6;
                timePickerDialog = new MinuteTimePickerDialog(getActivity(), endTimeListener, 18, 0, false);
                timePickerDialog.show();
                break;
            case R.id.saveBt:{

                // Keys in this map become the request parameters. Session ids, reg_id and
                // want_bigo are always sent; a day's keys are sent only when its box is ticked.
                HashMap hash = new HashMap<String, String>();
                hash.put("com_idx", UserSession.getInstance().getMallIdx());
                hash.put("mem_idx", UserSession.getInstance().getMemIdx());
                hash.put("reg_id", UserSession.getInstance().getMainMemId());
                hash.put("want_bigo", memo.getText().toString());
                // 입력한 함목 추가
                if(!startDate.getText().toString().equals(""))
                {
                    // Dashes are removed and then characters 2 to 7 are kept, so yyyy-MM-dd
                    // becomes yyyyMMdd and then yyMMdd. This needs at least eight digits, which
                    // the picker's format always gives.
                    hash.put("want_st_dt",startDate.getText().toString().replaceAll("\\-","").substring(2,8));
                }
                else{
                    hash.put("want_st_dt","");
                }

                // Days are checked in order 0 to 6, and the first ticked day with an empty time
                // shows a toast and returns, so no request is sent and the map is discarded.
                if(dayCheck0.isChecked()){
                    if(startTime0.getText().toString().equals("") || endTime0.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"일요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The value of each day key is the day's own index as text, and its times are
                    // sent in the same hh:mm AM/PM text the field shows.
                    hash.put("wk_tm_day0","0");
                    hash.put("st_tm0",startTime0.getText().toString());
                    hash.put("ed_tm0",endTime0.getText().toString());
                }
                if(dayCheck1.isChecked()){
                    if(startTime1.getText().toString().equals("") || endTime1.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"월요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hash.put("wk_tm_day1","1");
                    hash.put("st_tm1",startTime1.getText().toString());
                    hash.put("ed_tm1",endTime1.getText().toString());
                }
                if(dayCheck2.isChecked()) {
                    if(startTime2.getText().toString().equals("") || endTime2.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"화요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hash.put("wk_tm_day2", "2");
                    hash.put("st_tm2",startTime2.getText().toString());
                    hash.put("ed_tm2",endTime2.getText().toString());

                }
                if(dayCheck3.isChecked()) {
                    if(startTime3.getText().toString().equals("") || endTime3.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"수요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hash.put("wk_tm_day3", "3");
                    hash.put("st_tm3",startTime3.getText().toString());
                    hash.put("ed_tm3",endTime3.getText().toString());
                }
                if(dayCheck4.isChecked()) {
                    if(startTime4.getText().toString().equals("") || endTime4.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"목요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hash.put("wk_tm_day4", "4");
                    hash.put("st_tm4",startTime4.getText().toString());
                    hash.put("ed_tm4",endTime4.getText().toString());

                }
                if(dayCheck5.isChecked()) {
                    if(startTime5.getText().toString().equals("") || endTime5.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"금요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hash.put("wk_tm_day5", "5");
                    hash.put("st_tm5",startTime5.getText().toString());
                    hash.put("ed_tm5",endTime5.getText().toString());

                }
                if(dayCheck6.isChecked()) {
                    if(startTime6.getText().toString().equals("") || endTime6.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"토요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    hash.put("wk_tm_day6", "6");
                    hash.put("st_tm6",startTime6.getText().toString());
                    hash.put("ed_tm6",endTime6.getText().toString());

                }

                // Type 1 is the only type the task's constructor gives a URL to. The request runs
                // in the background and the dialog stays open until the reply arrives.
                new WorkInsertTask(1, hash).execute();
                break;
            }
            case R.id.close:{
                // hide() only makes the dialog invisible; the fragment stays attached and its
                // entered values stay in the fields.
                getDialog().hide();
            break;
            }
            case R.id.want_st_dt: {                // 근무시작일 입력
                // Calendar 객체 생성
                Calendar calendar = Calendar.getInstance();
                // 현재 년,월,일 설정
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so this is passed to the picker as is; the picker
                // also reports months counting from 0.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                                // The picker's month counts from 0, so 1 is added before padding:
                                // m = 2 and d = 5 give "03" and "05".
                                String month = (m+1)<10?"0"+(m+1):(m+1)+"";
                                String day = d<10?"0"+d:d+"";

                                // The text uses yyyy-MM-dd, which is the form the save branch
                                // expects when it strips the dashes.
                                startDate.setText(y + "-" + month+ "-" + day);
                                // The text color is changed after a pick, so a chosen date looks
                                // different from the field's default look.
                                startDate.setTextColor(getResources().getColor(R.color.grayStrongText));
                            }
                        }, year, month, day);

                dialog.setTitle("근무 시작일 선택");
                dialog.show();
                break;
            }
        }

    }

    /**
     * Created when the field is initialized and shared by all seven start fields; the day it
     * writes to comes only from startSlot.
     */
    private TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {
        // 시작 시간을 설정하면 실행되는 리스너 객체
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            // 사용자가 시간을 설정하면, 지정된 텍스트 뷰에 출력한다.
            String aMpM = "AM";
            // 시간대 설정
            if (hour >= 12) {
                // Hours 12 to 23 are PM, and only 13 to 23 have 12 taken off, so noon stays 12;
                // midnight (hour 0) stays 0 and shows as "00" AM.
                aMpM = "PM";
                if (hour > 12) {
                    hour -= 12;
                }
            }

            // Both parts are padded to two digits: hour 13 and minute 5 give "01:05 PM".
            String strHour = hour < 10 ? "0" + hour : hour + "";
            String strMinute = minute < 10 ? "0" + minute : minute + "";

            // A slot outside 0 to 6 matches no case, and the chosen time is dropped.
            switch (startSlot) {
                case 0:
                    startTime0.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 1:
                    startTime1.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 2:
                    startTime2.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 3:
                    startTime3.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 4:
                    startTime4.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 5:
                    startTime5.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 6:
                    startTime6.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
            }

        }
    };

    /**
     * Mirrors startTimeListener, but writes into the end field picked by endSlot.
     */
    private TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {
        // 종료 시간을 설정하면 실행되는 리스너 객체
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            // 사용자가 시간을 설정하면, 지정된 텍스트 뷰에 출력한다.
            String aMpM = "AM";
            // 시간대 설정
            if (hour >= 12) {
                // Hours are converted the same way as in startTimeListener: hour 18 becomes 6 and
                // shows as "06:00 PM".
                aMpM = "PM";
                if (hour > 12) {
                    hour -= 12;
                }
            }

            String strHour = hour < 10 ? "0" + hour : hour + "";
            String strMinute = minute < 10 ? "0" + minute : minute + "";

            // As with the start listener, a slot outside 0 to 6 writes nothing.
            switch (endSlot) {
                case 0:
                    endTime0.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 1:
                    endTime1.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 2:
                    endTime2.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 3:
                    endTime3.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 4:
                    endTime4.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 5:
                    endTime5.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
                case 6:
                    endTime6.setText(strHour + ":" + strMinute + " " + aMpM);
                    break;
            }
        }
    };

    //SAVE한후 전송
    private class WorkInsertTask extends AsyncTask<Void, Void, Void> {

        /**
         * The progress dialog is created in onPreExecute on the main thread and dismissed in
         * onPostExecute, so it covers the whole request.
         */
        private ProgressDialog progressDialog;
        /**
         * response is written in doInBackground and read in onPostExecute; AsyncTask makes the
         * background write visible to the main thread.
         */
        private String response, url;
        private HashMap<String, String> params = new HashMap<String, String>();
        int requestType = 0;

        WorkInsertTask(int type, HashMap<String, String> params) {
            requestType = type;
            // The map passed in replaces the empty map the field started with.
            this.params = params;

            // url is chosen once here from the type; only type 1 sets it.
            switch(requestType) {
                case 1: {
                    url = UrlBuilder.aioUrl("/m/present/want_work_insert.work");
                    break;
                }
            }
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            // HTTP 통신
            response = new HttpClient().request(url, 2, params);
            // The body is kept in a field because doInBackground returns Void, and onPostExecute
            // reads the field.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            // Non-cancelable, so Back cannot close the progress dialog while the request is in
            // flight.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed first, so it closes on success, failure and parse
            // errors alike.
            progressDialog.dismiss();
            try {
                // response 로 받은 json 데이터 JSONObject 로 처리
                JSONObject json = new JSONObject(response);
                switch(requestType) {
                    case 1: {
                        String workRequestResult = json.getString("result");
                        // Only the exact text "1" counts as success; any other value shows the
                        // failure toast and leaves the form open.
                        if( workRequestResult.equals("1")) {
                            //정상적으로 신청되었을시：
                            try {
                                Toast.makeText(getActivity(), "정상적으로 신청되었습니다.", Toast.LENGTH_SHORT).show();
                                // The form is hidden before the list is replaced, so the user
                                // returns to a freshly built list rather than the form.
                                getDialog().hide();
                                // 근무신청 화면을 새로고침
                                Bundle bundle = new Bundle();
                                WorkRequestFragment workRequestFragment = new WorkRequestFragment();
                                workRequestFragment.setArguments(bundle);
                                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                // A new WorkRequestFragment with empty arguments replaces whatever
                                // is in content_frame, which reloads the request list. The
                                // transaction is not added to the back stack.
                                transaction.replace(R.id.content_frame, workRequestFragment);
                                transaction.commit();
                            } catch(Exception e) {
                                // A failure while hiding or swapping fragments, such as the
                                // fragment no longer being attached, is only printed; no toast
                                // follows because the server already reported success.
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getActivity(), "신청에 실패했습니다.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
                // The toast needs a Context, and the task can finish after the fragment has left
                // its activity, in which case the failure is only printed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "신청에 실패했습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
