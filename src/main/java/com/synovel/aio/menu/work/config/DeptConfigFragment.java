/*
 * Lets a user maintain a two-level list of branches (the job spinner) and the departments under
 * each one, and set a branch address plus start and end times for each weekday, all through one
 * AsyncTask inner class whose requestType picks the endpoint and how the JSON reply is applied.
 * onCreate fetches the branch list (type 0). Setting a non-empty branch adapter normally fires
 * onItemSelected for the first item, which fills the address fields and requests that branch's
 * departments (type 1). Filling the department spinner in the same way requests that department's
 * work times (type 2), which reset and then refill the seven day rows. The add, modify, delete and
 * save actions send types 4, 5, 6 and 3, and each success starts the chain again from the branch
 * list. Shared fields such as jobList, the name and index arrays, jobLat/jobLon and the two pick
 * indexes carry state between callbacks, so the arrays must be filled before any handler that
 * indexes them runs.
 */
package com.synovel.aio.menu.work.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.common.AddressLatActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.MinuteTimePickerDialog;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for every button, time field and day checkbox, and dispatches
 * on view id in onClick and onCheckedChanged. HomeCallback lets the hosting activity send back
 * presses to handleBack, and onAttach registers that link.
 */
public class DeptConfigFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MainHomeActivity.HomeCallback{

    private ConfigCallback listener;

    private Spinner deptSpinner, jobSpinner;
    private Button saveButton;
    private Button jobAddButton, jobModifyButton, jobDeleteButton;
    private Button deptAddButton, deptModifyButton, deptDeleteButton;
    private Button addressButton;
    private TextView jobZipcodeText,jobAddressText;
    private EditText jobAddressEtc;
    /**
     * Coordinates of the current branch, taken from the selected branch's JSON or from the address
     * picker's result, and sent unchanged with a save. A JSON value that reads as the text "null"
     * is stored as an empty string. Both stay null until one of those two paths sets them.
     */
    private String jobLat, jobLon;
    private CheckBox sunCheck, monCheck, tueCheck, wedCheck, thuCheck, friCheck, satCheck;
    private TextView sunLabel, monLabel,tueLabel,wedLabel,thuLabel,friLabel,satLabel;

    /**
     * The name and index arrays are parallel: position i in a spinner, names[i] and indexes[i] all
     * describe the same entry. Each type 0 or type 1 response replaces them with new arrays.
     */
    private String[] deptNames;
    private String[] deptIndexes;
    private String[] jobNames;
    private String[] jobIndexes;
    
    private HashMap<Integer,String> dayLabelMap=new HashMap<>();
    private HashMap<Integer,String> jobLabelMap=new HashMap<>();

    /**
     * Day numbers run from Sunday as 0 to Saturday as 6. They match the digit at the end of the
     * checkbox, time field and label ids. They are the values joined into the saved days string
     * and compared against each work-time entry in the type 2 response.
     */
    private final int sundayIndex=0;
    private final int mondayIndex=1;
    private final int tuesdayIndex=2;
    private final int wednesdayIndex=3;
    private final int thursdayIndex=4;
    private final int fridayIndex=5;
    private final int saturdayIndex=6;
    
    /**
     * Each day has a start field and an end field, used as click targets that open a time picker
     * rather than for typing. A picker writes text in the form hh:mm, a space, and a suffix.
     */
    private EditText sunStartTime,  sunEndTime,  monStartTime,  monEndTime,  tueStartTime,  tueEndTime,  wedStartTime,  wedEndTime,  thuStartTime,  thuEndTime,  friStartTime,  friEndTime,  satStartTime,  satEndTime;

    /**
     * onClick sets one of these just before it shows a picker, so the shared start or end listener
     * knows which day's field to fill. The listener reads the value when the time is set, and any
     * value outside 0 to 6 writes nothing.
     */
    private int startPickIndex=0;
    private int endPickIndex=0;
    /**
     * Holds the branch entries from the last type 0 response, and stays null until that response
     * arrives. The job spinner handler reads it by the same position as the spinner item.
     */
    private JSONArray jobList=null;

    int state = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public DeptConfigFragment() {}

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the layout, binds every widget to its field and registers this fragment as their
     * listener. DeptConfigTask.onPostExecute later uses these widgets; it runs on the main thread
     * once the request started in onCreate finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dept_config, container, false);

        // The branch spinner drives the department spinner. Choosing a branch requests its
        // departments, and choosing a department requests its work times.
        jobSpinner=view.findViewById(R.id.ji_sel);
        deptSpinner=view.findViewById(R.id.dp_sel);

        // Checkbox n controls the time fields st_tmn and ed_tmn and the label tmn for the same day
        // n.
        sunCheck=view.findViewById(R.id.wk_tm_day0);
        monCheck=view.findViewById(R.id.wk_tm_day1);
        tueCheck=view.findViewById(R.id.wk_tm_day2);
        wedCheck=view.findViewById(R.id.wk_tm_day3);
        thuCheck=view.findViewById(R.id.wk_tm_day4);
        friCheck=view.findViewById(R.id.wk_tm_day5);
        satCheck=view.findViewById(R.id.wk_tm_day6);

        addressButton=view.findViewById(R.id.addr_bt);
        jobZipcodeText=view.findViewById(R.id.ji_zipcd);
        jobAddressText=view.findViewById(R.id.ji_addr);
        jobAddressEtc=view.findViewById(R.id.ji_addr_etc);

        sunStartTime=view.findViewById(R.id.st_tm0);
        sunEndTime=view.findViewById(R.id.ed_tm0);
        monStartTime=view.findViewById(R.id.st_tm1);
        monEndTime=view.findViewById(R.id.ed_tm1);
        tueStartTime=view.findViewById(R.id.st_tm2);
        tueEndTime=view.findViewById(R.id.ed_tm2);
        wedStartTime=view.findViewById(R.id.st_tm3);
        wedEndTime=view.findViewById(R.id.ed_tm3);
        thuStartTime=view.findViewById(R.id.st_tm4);
        thuEndTime=view.findViewById(R.id.ed_tm4);
        friStartTime=view.findViewById(R.id.st_tm5);
        friEndTime=view.findViewById(R.id.ed_tm5);
        satStartTime=view.findViewById(R.id.st_tm6);
        satEndTime=view.findViewById(R.id.ed_tm6);

        sunLabel=view.findViewById(R.id.tm0);
        monLabel=view.findViewById(R.id.tm1);
        tueLabel=view.findViewById(R.id.tm2);
        wedLabel=view.findViewById(R.id.tm3);
        thuLabel=view.findViewById(R.id.tm4);
        friLabel=view.findViewById(R.id.tm5);
        satLabel=view.findViewById(R.id.tm6);

        saveButton =view.findViewById(R.id.saveBt);

        jobAddButton=view.findViewById(R.id.ji_add_bt);
        jobModifyButton=view.findViewById(R.id.ji_modify_bt);
        jobDeleteButton=view.findViewById(R.id.ji_del_bt);
        deptAddButton=view.findViewById(R.id.dp_add_bt);
        deptModifyButton=view.findViewById(R.id.dp_modify_bt);
        deptDeleteButton=view.findViewById(R.id.dp_del_bt);

        // All six add, modify and delete buttons share one click handler, which tells them apart
        // by view id.
        jobAddButton.setOnClickListener(this);
        jobModifyButton.setOnClickListener(this);
        jobDeleteButton.setOnClickListener(this);
        deptAddButton.setOnClickListener(this);
        deptModifyButton.setOnClickListener(this);
        deptDeleteButton.setOnClickListener(this);

        saveButton.setOnClickListener(this);

        // Each time field opens a picker when clicked, and the picker's listener writes the chosen
        // time back into the field.
        sunStartTime.setOnClickListener(this);
        sunEndTime.setOnClickListener(this);
        monStartTime.setOnClickListener(this);
        monEndTime.setOnClickListener(this);
        tueStartTime.setOnClickListener(this);
        tueEndTime.setOnClickListener(this);
        wedStartTime.setOnClickListener(this);
        wedEndTime.setOnClickListener(this);
        thuStartTime.setOnClickListener(this);
        thuEndTime.setOnClickListener(this);
        friStartTime.setOnClickListener(this);
        friEndTime.setOnClickListener(this);
        satStartTime.setOnClickListener(this);
        satEndTime.setOnClickListener(this);

        // Each toggle blanks that day's times and shows or hides its row. setChecked also fires
        // this listener when the state changes, so the type 2 handler has to write times after
        // checking a box or they would be wiped.
        sunCheck.setOnCheckedChangeListener(this);
        monCheck.setOnCheckedChangeListener(this);
        tueCheck.setOnCheckedChangeListener(this);
        wedCheck.setOnCheckedChangeListener(this);
        thuCheck.setOnCheckedChangeListener(this);
        friCheck.setOnCheckedChangeListener(this);
        satCheck.setOnCheckedChangeListener(this);

        addressButton.setOnClickListener(this);
        
        // When a branch is chosen, its address fields and coordinates are copied from the jobList
        // entry at the same position, and its departments are then requested.
        jobSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // org.json returns the text "null" for a JSON null, which is why each value is
                    // compared with "null" and shown as empty. A missing key throws JSONException,
                    // which is only logged. The department request below is outside the try, so it
                    // is sent anyway.
                    JSONObject jobObj = (JSONObject) jobList.get(position);
                    jobZipcodeText.setText((jobObj.getString("").equals("null") ? "" : jobObj.getString("")));
                    jobAddressText.setText((jobObj.getString("ji_addr").equals("null") ? "" : jobObj.getString("ji_addr")));

                    jobAddressEtc.setText((jobObj.getString("").equals("null") ? "" : jobObj.getString("")));

                    // These values overwrite any coordinates chosen in the address picker but not
                    // yet saved.
                    jobLat = (jobObj.getString("ji_lat").equals("null") ? "" : jobObj.getString("ji_lat"));
                    jobLon = (jobObj.getString("ji_lon").equals("null") ? "" : jobObj.getString("ji_lon"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // comm_up_idx is the chosen branch's index, so the reply lists only departments
                // under that branch.
                HashMap<String, String> param = new HashMap<>();
                param.put("", UserSession.getInstance().getMainMemId());
                param.put("comm_up_idx", jobIndexes[position]);

                // Type 1 replaces the department arrays and adapter, which in turn loads the work
                // times of the first department.
                DeptConfigTask deptConfigTask = new DeptConfigTask(1, param);
                deptConfigTask.execute();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Receives the address picked in AddressLatActivity. The result text is split as zip, comma,
     * address, bar, latitude, comma, longitude. For example, "12345,Main St 1|37.5,127.0" gives
     * zip "12345", address "Main St 1", latitude "37.5" and longitude "127.0".
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
        {
            super.onActivityResult(requestCode,resultCode,data);

            // This is the request code passed to startActivityForResult by the address button, so
            // results from other activities are ignored here.
            if(requestCode == 50000)
            {
                getActivity();
                // A cancelled or failed pick changes nothing.
                if(resultCode == Activity.RESULT_OK)
                {
                    String result = data.getExtras().getString("data");
                    // Any exception here is caught and logged, such as a missing extra, a missing
                    // separator or a non-numeric position. Fields already set before the failing
                    // step keep their new values.
                    try {
                        String address[] = result.split(",");
                        Log.e("data",result);
                        Log.e("addr", address[1]);
                        jobZipcodeText.setText(address[0]);
                        // The address runs from just after the first comma up to the first bar, so
                        // commas inside the address stay in the text.
                        jobAddressText.setText(result.substring(result.indexOf(",") + 1, result.indexOf("|")));
                        
                        // Only the part after the first bar is split on a comma, so the address
                        // text does not affect the coordinates.
                        jobLat = result.split("\\|")[1].split("\\,")[0];
                        jobLon = result.split("\\|")[1].split("\\,")[1];

                        Log.e("ji_lat",jobLat);
                        Log.e("ji_lon",jobLon);
                        // The picker sends back the branch position it was given in the intent
                        // extra.
                        String jisel = data.getStringExtra("");

                        Log.e("jisel",jisel);
                        
                        // A Spinner calls onItemSelected only when the position changes. If the
                        // returned position is a different branch, that handler runs and replaces
                        // the fields just set with that branch's stored values. If it is the same
                        // branch, the picked address stays.
                        jobSpinner.setSelection(Integer.parseInt(jisel));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    /**
     * The host must be a MainHomeActivity; any other context makes this cast throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        MainHomeActivity activity = (MainHomeActivity) context;

        activity.setBackPressHandler(this);
    }

    /**
     * The branch list is requested before any view exists. Its reply is applied later on the main
     * thread, in onPostExecute.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        HashMap<String, String> param = new HashMap<>();
        param.put("", UserSession.getInstance().getMainMemId());
        param.put("", "");

        // Type 0 is the start of the whole load chain: branches, then departments, then work
        // times.
        DeptConfigTask deptConfigTask = new DeptConfigTask(0, param);
        deptConfigTask.execute();
    }

    /**
     * Menu items are not handled here and go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the callback reference when the fragment leaves its host.
        listener = null;
    }

    /**
     * Back navigation replaces this fragment in R.id.content_frame with the attendance screen,
     * rather than popping the back stack.
     */
    @Override
    public void handleBack() {
        EmployeeAttendanceFragment fragment = new EmployeeAttendanceFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }


    /**
     * Checking a day shows its two time fields and label with empty text; unchecking blanks and
     * hides them. Because both branches blank the times, unchecking and then checking a day again
     * loses the times entered for it.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId())
        {
            case R.id.wk_tm_day0:
                if(isChecked)
                {
                    sunStartTime.setVisibility(View.VISIBLE);
                    sunEndTime.setVisibility(View.VISIBLE);
                    sunStartTime.setText("");
                    sunEndTime.setText("");
                    sunLabel.setVisibility(View.VISIBLE);
                }
                else
                {
                    sunStartTime.setText("");
                    sunEndTime.setText("");
                    sunStartTime.setVisibility(View.GONE);
                    sunEndTime.setVisibility(View.GONE);
                    sunLabel.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day1:
                if(isChecked)
                {
                    monStartTime.setVisibility(View.VISIBLE);
                    monEndTime.setVisibility(View.VISIBLE);
                    monStartTime.setText("");
                    monEndTime.setText("");
                    monLabel.setVisibility(View.VISIBLE);
                }
                else
                {
                    monStartTime.setText("");
                    monEndTime.setText("");
                    monStartTime.setVisibility(View.GONE);
                    monEndTime.setVisibility(View.GONE);
                    monLabel.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day2:
                if(isChecked)
                {
                    tueStartTime.setVisibility(View.VISIBLE);
                    tueEndTime.setVisibility(View.VISIBLE);
                    tueStartTime.setText("");
                    tueEndTime.setText("");
                    tueLabel.setVisibility(View.VISIBLE);
                }
                else
                {
                    tueStartTime.setText("");
                    tueEndTime.setText("");
                    tueStartTime.setVisibility(View.GONE);
                    tueEndTime.setVisibility(View.GONE);
                    tueLabel.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day3:
                if(isChecked)
                {
                    wedStartTime.setVisibility(View.VISIBLE);
                    wedEndTime.setVisibility(View.VISIBLE);
                    wedStartTime.setText("");
                    wedEndTime.setText("");
                    wedLabel.setVisibility(View.VISIBLE);
                }
                else
                {
                    wedStartTime.setText("");
                    wedEndTime.setText("");
                    wedStartTime.setVisibility(View.GONE);
                    wedEndTime.setVisibility(View.GONE);
                    wedLabel.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day4:
                if(isChecked)
                {
                    thuStartTime.setVisibility(View.VISIBLE);
                    thuEndTime.setVisibility(View.VISIBLE);
                    thuStartTime.setText("");
                    thuEndTime.setText("");
                    thuLabel.setVisibility(View.VISIBLE);
                }
                else
                {
                    thuStartTime.setText("");
                    thuEndTime.setText("");
                    thuStartTime.setVisibility(View.GONE);
                    thuEndTime.setVisibility(View.GONE);
                    thuLabel.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day5:
                if(isChecked)
                {
                    friStartTime.setVisibility(View.VISIBLE);
                    friEndTime.setVisibility(View.VISIBLE);
                    friStartTime.setText("");
                    friEndTime.setText("");
                    friLabel.setVisibility(View.VISIBLE);
                }
                else
                {
                    friStartTime.setText("");
                    friEndTime.setText("");
                    friStartTime.setVisibility(View.GONE);
                    friEndTime.setVisibility(View.GONE);
                    friLabel.setVisibility(View.GONE);
                }
                break;
            case R.id.wk_tm_day6:
                if(isChecked)
                {
                    satStartTime.setVisibility(View.VISIBLE);
                    satEndTime.setVisibility(View.VISIBLE);
                    satStartTime.setText("");
                    satEndTime.setText("");
                    satLabel.setVisibility(View.VISIBLE);
                }
                else
                {
                    satStartTime.setText("");
                    satEndTime.setText("");
                    satStartTime.setVisibility(View.GONE);
                    satEndTime.setVisibility(View.GONE);
                    satLabel.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Routes every click by view id. Branch and department actions open dialogs that send a
     * DeptConfigTask only when confirmed, time fields open pickers, the address button opens the
     * picker activity, and save checks the schedule and sends it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id)
        {
            // Adding a branch sends type 4 without comm_up_idx. The department add below uses the
            // same type but includes the parent branch index.
            case R.id.ji_add_bt:
                final EditText jobAddInput = new EditText(getActivity());

                AlertDialog.Builder jobAddDlg = new AlertDialog.Builder(getActivity());

                jobAddDlg.setTitle("");
                jobAddDlg.setMessage("추가할 지점명을 입력해주세요");
                jobAddDlg.setView(jobAddInput);

                jobAddDlg.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("", UserSession.getInstance().getMainMemId());
                        param.put("comm_code", "");
                        // The typed name is sent as entered, even when it is empty.
                        param.put("comm_val", jobAddInput.getText().toString());
                        param.put("", UserSession.getInstance().getMallIdx());

                        DeptConfigTask deptConfigTask = new DeptConfigTask(4, param);
                        deptConfigTask.execute();
                    }
                });
                jobAddDlg.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                jobAddDlg.show();

                break;

            case R.id.ji_modify_bt:
                // with no branch there is none to modify, delete, add to or save
                if (jobSpinner.getSelectedItemPosition() < 0) break;

                // The input starts with the current branch name so the user edits it rather than
                // retyping it.
                final EditText jobModifyInput = new EditText(getActivity());
                jobModifyInput.setText(jobNames[jobSpinner.getSelectedItemPosition()]);

                AlertDialog.Builder jobModifyDlg = new AlertDialog.Builder(getActivity());

                jobModifyDlg.setTitle("");
                jobModifyDlg.setMessage("수정할 지점명을 입력해주세요");
                jobModifyDlg.setView(jobModifyInput);

                jobModifyDlg.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("", UserSession.getInstance().getMainMemId());
                        // The branch position is read again when the user confirms, and sent as
                        // comm_idx of the record to rename.
                        param.put("comm_idx", jobIndexes[jobSpinner.getSelectedItemPosition()]);
                        param.put("comm_val", jobModifyInput.getText().toString());

                        DeptConfigTask deptConfigTask = new DeptConfigTask(5, param);
                        deptConfigTask.execute();
                    }
                });
                jobModifyDlg.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                jobModifyDlg.show();

                break;

            // Asks for confirmation with the branch name in the message, then sends type 6 with
            // that branch's comm_idx.
            case R.id.ji_del_bt:
                if (jobSpinner.getSelectedItemPosition() < 0) break;

                AlertDialog.Builder jobDeleteDlg = new AlertDialog.Builder(getActivity());

                jobDeleteDlg.setTitle("");
                jobDeleteDlg.setMessage(jobNames[jobSpinner.getSelectedItemPosition()]+" 를 삭제하시겠습니까?");

                jobDeleteDlg.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("", UserSession.getInstance().getMainMemId());
                        param.put("comm_idx", jobIndexes[jobSpinner.getSelectedItemPosition()]);

                        DeptConfigTask deptConfigTask = new DeptConfigTask(6, param);
                        deptConfigTask.execute();
                    }
                });
                jobDeleteDlg.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                jobDeleteDlg.show();

                break;

            // A department needs a parent branch, so nothing happens when no branch is selected.
            case R.id.dp_add_bt:
                if (jobSpinner.getSelectedItemPosition() < 0) break;
                final EditText deptAddInput = new EditText(getActivity());

                AlertDialog.Builder deptAddDlg = new AlertDialog.Builder(getActivity());

                deptAddDlg.setTitle("");
                deptAddDlg.setMessage(jobNames[jobSpinner.getSelectedItemPosition()]+" 하위 추가할 부서명을 입력해주세요.");
                deptAddDlg.setView(deptAddInput);

                deptAddDlg.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("", UserSession.getInstance().getMainMemId());
                        // comm_up_idx ties the new department to the selected branch. It is what
                        // separates this type 4 request from a branch add.
                        param.put("comm_up_idx", jobIndexes[jobSpinner.getSelectedItemPosition()]);
                        param.put("comm_code", "");
                        param.put("comm_val", deptAddInput.getText().toString());
                        

                        DeptConfigTask deptConfigTask = new DeptConfigTask(4, param);
                        deptConfigTask.execute();
                    }
                });
                deptAddDlg.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                deptAddDlg.show();

                break;

            case R.id.dp_modify_bt:
                // with no department there is none to modify or delete
                if (deptSpinner.getSelectedItemPosition() < 0) break;

                final EditText deptModifyInput = new EditText(getActivity());
                // A position of zero or more means the type 1 reply has already built deptNames,
                // so this index is within range.
                deptModifyInput.setText(deptNames[deptSpinner.getSelectedItemPosition()]);

                AlertDialog.Builder deptModifyDlg = new AlertDialog.Builder(getActivity());

                deptModifyDlg.setTitle("");
                deptModifyDlg.setMessage("수정할 부서명을 입력해주세요");
                deptModifyDlg.setView(deptModifyInput);

                deptModifyDlg.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        
                        HashMap<String, String> param = new HashMap<>();
                        param.put("", UserSession.getInstance().getMainMemId());
                        // Rename and delete use the same types 5 and 6 as the branch actions. Only
                        // comm_idx tells the server which record to change.
                        param.put("comm_idx", deptIndexes[deptSpinner.getSelectedItemPosition()]);
                        param.put("comm_val", deptModifyInput.getText().toString());

                        DeptConfigTask deptConfigTask = new DeptConfigTask(5, param);
                        deptConfigTask.execute();
                    }
                });
                deptModifyDlg.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                deptModifyDlg.show();

                break;

            // Asks for confirmation with the department name in the message, then sends type 6
            // with its comm_idx.
            case R.id.dp_del_bt:
                if (deptSpinner.getSelectedItemPosition() < 0) break;

                AlertDialog.Builder deptDeleteDlg = new AlertDialog.Builder(getActivity());

                deptDeleteDlg.setTitle("");
                deptDeleteDlg.setMessage(deptNames[deptSpinner.getSelectedItemPosition()]+" 를 삭제하시겠습니까?");

                deptDeleteDlg.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("", UserSession.getInstance().getMainMemId());
                        param.put("comm_idx", deptIndexes[deptSpinner.getSelectedItemPosition()]);

                        DeptConfigTask deptConfigTask = new DeptConfigTask(6, param);
                        deptConfigTask.execute();
                    }
                });
                deptDeleteDlg.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                deptDeleteDlg.show();

                break;

            // Each time field case stores its day number and then opens a picker. Start fields
            // pass 9 and 00, and end fields pass 18 and 00, as the hour and minute. 00 is an octal
            // literal, which in Java is 0.
            case R.id.st_tm1:
                startPickIndex=1;
                MinuteTimePickerDialog sM = new MinuteTimePickerDialog(getActivity(), startTimeListener,
                        9, 00, false);
                sM.show();
                break;

            case R.id.ed_tm1:
                endPickIndex=1;
                MinuteTimePickerDialog eM = new MinuteTimePickerDialog(getActivity(), endTimeListener,
                        18, 00, false);

                eM.show();
                break;

            case R.id.st_tm2:
                startPickIndex=2;
                MinuteTimePickerDialog st2 = new MinuteTimePickerDialog(getActivity(), startTimeListener,
                        9, 00, false);
                st2.show();
                break;

            case R.id.ed_tm2:
                endPickIndex=2;
                MinuteTimePickerDialog et2 = new MinuteTimePickerDialog(getActivity(), endTimeListener,
                        18, 00, false);
                et2.show();
                break;

            case R.id.st_tm3:
                startPickIndex=3;
                MinuteTimePickerDialog st3 = new MinuteTimePickerDialog(getActivity(), startTimeListener,
                        9, 00, false);
                st3.show();
                break;

            case R.id.ed_tm3:
                endPickIndex=3;
                MinuteTimePickerDialog et3 = new MinuteTimePickerDialog(getActivity(), endTimeListener,
                        18, 00, false);
                et3.show();
                break;

            case R.id.st_tm4:
                startPickIndex=4;
                MinuteTimePickerDialog st4 = new MinuteTimePickerDialog(getActivity(), startTimeListener,
                        9, 00, false);
                st4.show();
                break;

            case R.id.ed_tm4:
                endPickIndex=4;
                MinuteTimePickerDialog et4 = new MinuteTimePickerDialog(getActivity(), endTimeListener,
                        18, 00, false);
                et4.show();
                break;

            case R.id.st_tm5:
                startPickIndex=5;
                MinuteTimePickerDialog st5 = new MinuteTimePickerDialog(getActivity(), startTimeListener,
                        9, 00, false);
                st5.show();
                break;

            case R.id.ed_tm5:
                endPickIndex=5;
                MinuteTimePickerDialog et5 = new MinuteTimePickerDialog(getActivity(), endTimeListener,
                        18, 00, false);
                et5.show();
                break;

            case R.id.st_tm6:
                startPickIndex=6;
                MinuteTimePickerDialog st6 = new MinuteTimePickerDialog(getActivity(), startTimeListener,
                        9, 00, false);
                st6.show();
                break;

            case R.id.ed_tm6:
                endPickIndex=6;
                MinuteTimePickerDialog et6 = new MinuteTimePickerDialog(getActivity(), endTimeListener,
                        18, 00, false);
                et6.show();
                break;

            // Sunday's cases come last in the switch, but order has no effect because each case is
            // matched by id.
            case R.id.st_tm0:
                startPickIndex=0;
                MinuteTimePickerDialog st0 = new MinuteTimePickerDialog(getActivity(), startTimeListener,
                        9, 00, false);
                st0.show();
                break;

            case R.id.ed_tm0:
                endPickIndex=0;
                MinuteTimePickerDialog et0 = new MinuteTimePickerDialog(getActivity(), endTimeListener,
                        18, 00, false);
                et0.show();
                break;

            // Sends the current branch position with the intent so the picker can return it, and
            // starts the picker with the request code that onActivityResult checks.
            // overridePendingTransition(0, 0) turns off the transition animation.
            case R.id.addr_bt:

                Intent i = new Intent(getActivity(),
                        AddressLatActivity.class);
                i.putExtra("",""+ jobSpinner.getSelectedItemPosition());
                startActivityForResult(i,50000);
                getActivity().overridePendingTransition(0,0);

                break;

            // Builds one request from the selected branch and department, the coordinates, the
            // address text and the checked days. For each checked day, both times must be present.
            // For example, with Monday, Wednesday and Friday checked, days becomes "1,3,5," and is
            // trimmed to "1,3,5"; with no day checked it stays empty.
            case R.id.saveBt:
                if (jobSpinner.getSelectedItemPosition() < 0) break;
                HashMap<String, String> param = new HashMap<>();
                param.put("", UserSession.getInstance().getMainMemId());
                // When the branch has no departments, dp_idx is left out. The type 1 reply warns
                // in that case that saving will not work properly.
                if(deptIndexes.length>0) {
                    param.put("dp_idx", deptIndexes[deptSpinner.getSelectedItemPosition()]);
                }
                param.put("ji_idx", jobIndexes[jobSpinner.getSelectedItemPosition()]);
                param.put("ji_lat",jobLat);
                param.put("ji_lon",jobLon);
                param.put("ji_addr",jobAddressText.getText().toString());
                param.put("",jobAddressEtc.getText().toString());
                param.put("",jobZipcodeText.getText().toString());
                
                String days="";

                // Days are checked in order from Sunday, so the toast names the first checked day
                // with a missing time.
                if(sunCheck.isChecked()) {
                    if(sunStartTime.getText().toString().equals("") || sunEndTime.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "일요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        // Returning here leaves onClick without sending anything, so the user can
                        // fill in the time and press save again. Each day's check does the same.
                        return;
                    }
                    days+=sundayIndex+",";
                    param.put("",sunStartTime.getText().toString());
                    param.put("",sunEndTime.getText().toString());
                }
                if(monCheck.isChecked()) {
                    if(monStartTime.getText().toString().equals("") || monEndTime.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "월요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    days+=mondayIndex+",";
                    param.put("",monStartTime.getText().toString());
                    param.put("",monEndTime.getText().toString());
                }
                if(tueCheck.isChecked()){
                    if(tueStartTime.getText().toString().equals("") || tueEndTime.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "화요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    days+=tuesdayIndex+",";
                    param.put("",tueStartTime.getText().toString());
                    param.put("",tueEndTime.getText().toString());
                }
                if(wedCheck.isChecked()){
                    if(wedStartTime.getText().toString().equals("") || wedEndTime.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "수요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    days+=wednesdayIndex+",";
                    param.put("",wedStartTime.getText().toString());
                    param.put("",wedEndTime.getText().toString());
                }
                if(thuCheck.isChecked()){
                    if(thuStartTime.getText().toString().equals("") || thuEndTime.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "목요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    days+=thursdayIndex+",";
                    param.put("",thuStartTime.getText().toString());
                    param.put("",thuEndTime.getText().toString());
                }
                if(friCheck.isChecked()){
                    if(friStartTime.getText().toString().equals("") || friEndTime.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "금요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    days+=fridayIndex+",";
                    param.put("",friStartTime.getText().toString());
                    param.put("",friEndTime.getText().toString());
                }
                if(satCheck.isChecked()){
                    if(satStartTime.getText().toString().equals("") || satEndTime.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "토요일의 출퇴근 시간을 입력해주세요",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    days+=saturdayIndex+",";
                    param.put("",satStartTime.getText().toString());
                    param.put("",satEndTime.getText().toString());
                }
                // Removes the trailing comma added after the last day, and leaves an empty string
                // untouched.
                days=(!days.equals(""))?days.substring(0,days.length()-1):days;
                
                param.put("",days);
                param.put("", UserSession.getInstance().getMallIdx());

                // A successful save starts a fresh type 0 load, which reloads the branches,
                // departments and saved times.
                DeptConfigTask deptConfigTask = new DeptConfigTask(3, param);
                deptConfigTask.execute();
                break;
        }
    }

    /**
     * Turns the picked 24-hour time into 12-hour text. Hours 13 to 23 drop by 12, while 12 and 0
     * are kept. Hours of 12 or more take the afternoon suffix branch and earlier hours the morning
     * one. For example, 14:05 becomes "02:05" and 0:30 becomes "00:30", each followed by a space
     * and the suffix.
     */
    private TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String AM_PM;
            if (hourOfDay >= 12) {
                AM_PM = "";
                if (hourOfDay > 12) {
                    hourOfDay -= 12;
                }
            } else {
                AM_PM = "";
            }

            // Hour and minute are padded to two digits, so 9 becomes "09" and 5 becomes "05".
            String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String min = minute < 10 ? "0" + minute : "" + minute;

            // The value of startPickIndex set in onClick chooses which day's start field receives
            // the text.
            switch (startPickIndex) {
                case 0:
                    sunStartTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 1:
                    monStartTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 2: 
                    tueStartTime.setText(""+hour+":"+min+" "+AM_PM);
                    break;
                case 3:
                    wedStartTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 4:
                    thuStartTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 5:
                    friStartTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 6:
                    satStartTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
            }
        }
    };
    /**
     * Works the same way as startTimeListener but fills end fields, using endPickIndex. 18:00, the
     * default given for end fields, becomes "06:00" with the afternoon suffix.
     */
    private TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String AM_PM;
            if (hourOfDay >= 12) {
                AM_PM = "";
                if (hourOfDay > 12) {
                    hourOfDay -= 12;
                }
            } else {
                AM_PM = "";
            }
            String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String min = minute < 10 ? "0" + minute : "" + minute;

            switch (endPickIndex) {
                case 0:
                    sunEndTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 1:
                    monEndTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 2:
                    tueEndTime.setText(""+hour+":"+min+" "+AM_PM);
                    break;
                case 3:
                    wedEndTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 4:
                    thuEndTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 5:
                    friEndTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
                case 6:
                    satEndTime.setText("" + hour + ":" + min + " " + AM_PM);
                    break;
            }
        }
    };



    /**
     * Declares no methods. It is only the type of the listener field.
     */
    public interface ConfigCallback {

    }

    // requestType: 0 job list, 1 dept list, 2 work times, 3 save, 4 add, 5 modify, 6 delete
    private class DeptConfigTask extends AsyncTask<Void, Void, Void> {
        /**
         * The constructor sets url from requestType. A type outside 0 to 6 leaves it null.
         */
        private String url;
        /**
         * Also chooses which branch of onPostExecute interprets the reply.
         */
        int requestType=0;
        private ProgressDialog progressDialog;
        /**
         * Written by doInBackground on the worker thread and read by onPostExecute on the main
         * thread. AsyncTask makes the write visible between them.
         */
        private String responseText;
        private HashMap<String, String> params = new HashMap<>();

        DeptConfigTask(int requestType, HashMap<String, String> params) {
            this.requestType = requestType;
            // The caller's map itself is kept and sent, not a copy.
            this.params=params;
            switch (requestType)
            {
                case 0:
                    url=UrlBuilder.aioUrl("");
                    break;
                case 1:
                    url=UrlBuilder.aioUrl("");
                    break;
                case 2:
                    url=UrlBuilder.aioUrl("");
                    break;
                case 3:
                    url=UrlBuilder.aioUrl("");
                    break;
                case 4:
                    url=UrlBuilder.aioUrl("");
                    break;
                case 5:
                    url=UrlBuilder.aioUrl("");
                    break;
                case 6:
                    url=UrlBuilder.aioUrl("");
                    break;

            }
        }

        /**
         * Each request shows its own progress dialog that the user cannot cancel. In the load
         * chain, one dialog closes before the next request opens another.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs off the main thread and only stores the raw reply text; all parsing and UI work is
         * left to onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... strings) {
            HttpClient client = new HttpClient();
            responseText = client.request(url, 2, params);
            return null;
        }

        /**
         * Closes the dialog, parses the reply and applies it according to requestType. Any
         * exception, such as a null or malformed reply, a missing key or a failed number parse, is
         * caught and only logged. In that case the screen keeps its previous contents.
         */
        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            progressDialog.dismiss();

            try {
                JSONObject responseObject = new JSONObject(responseText);
                switch(requestType)
                {
                    // Rebuilds jobList and the parallel branch arrays from commList, then sets a
                    // new adapter. With a non-empty list the spinner's selection callback starts
                    // the department request. With an empty list nothing is selected, so the
                    // guarded button actions do nothing.
                    case 0:
                        jobList = responseObject.getJSONArray("commList");

                        jobNames = new String[jobList.length()];
                        jobIndexes = new String[jobList.length()];

                        for (int i = 0; i < jobList.length(); i++) {
                            JSONObject jobObject = (JSONObject) jobList.get(i);

                            jobNames[i] = jobObject.getString("comm_val");
                            jobIndexes[i] = jobObject.getString("comm_idx");
                        }
                        // Only the collapsed spinner view is restyled: black text, a single line,
                        // an ellipsis at the end and size 13. The drop-down rows use the platform
                        // layout set below.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, jobNames) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextColor(getResources().getColor(R.color.blackTextColor));
                                ((TextView) v).setSingleLine();
                                ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
                                ((TextView) v).setTextSize(13);
                                return v;
                            }
                        };

                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        jobSpinner.setAdapter(adapter);
                        break;

                    // Replaces the department arrays and adapter even when the list is empty, so
                    // departments of an earlier branch do not stay visible. The toast warns that
                    // saving will not work properly without a department.
                    case 1:
                        JSONArray deptList=responseObject.getJSONArray("commList");
                        
                        if(deptList.length()==0)
                        {
                            Toast.makeText(getActivity(),"부서를 추가해주세요.\n부서가 없을시 정상 저장이 되지 않습니다.",Toast.LENGTH_SHORT).show();
                        }
                        
                        deptList = responseObject.getJSONArray("commList");

                        deptNames = new String[deptList.length()];
                        deptIndexes = new String[deptList.length()];

                        for (int i = 0; i < deptList.length(); i++) {
                            JSONObject deptObject = (JSONObject) deptList.get(i);

                            deptNames[i] = deptObject.getString("comm_val");
                            deptIndexes[i] = deptObject.getString("comm_idx");
                        }
                        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, deptNames) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextColor(getResources().getColor(R.color.blackTextColor));
                                ((TextView) v).setSingleLine();
                                ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
                                ((TextView) v).setTextSize(13);
                                return v;
                            }
                        };

                        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        deptSpinner.setAdapter(adapter2);

                        // Registered again on every type 1 reply, replacing the earlier listener.
                        // Choosing a department requests its work times as type 2, using the
                        // department's comm_idx.
                        deptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("", UserSession.getInstance().getMainMemId());
                                param.put("comm_idx", deptIndexes[i]);

                                DeptConfigTask deptConfigTask = new DeptConfigTask(2, param);
                                deptConfigTask.execute();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {}
                        });
                        break;

                    // First unchecks, blanks and hides all seven days, so any day missing from the
                    // reply ends up off. Each cvList entry is then matched against "0" to "6" to
                    // turn its day on. The box is checked before the times are written because
                    // onCheckedChanged blanks them. An entry with any other day value matches
                    // nothing.
                    case 2:
                        sunCheck.setChecked(false);
                        monCheck.setChecked(false);
                        tueCheck.setChecked(false);
                        wedCheck.setChecked(false);
                        thuCheck.setChecked(false);
                        friCheck.setChecked(false);
                        satCheck.setChecked(false);

                        sunStartTime.setText("");
                        sunEndTime.setText("");
                        monStartTime.setText("");
                        monEndTime.setText("");
                        tueStartTime.setText("");
                        tueEndTime.setText("");
                        wedStartTime.setText("");
                        wedEndTime.setText("");
                        thuStartTime.setText("");
                        thuEndTime.setText("");
                        friStartTime.setText("");
                        friEndTime.setText("");
                        satStartTime.setText("");
                        satEndTime.setText("");

                        sunStartTime.setVisibility(View.GONE);
                        sunEndTime.setVisibility(View.GONE);
                        monStartTime.setVisibility(View.GONE);
                        monEndTime.setVisibility(View.GONE);
                        tueStartTime.setVisibility(View.GONE);
                        tueEndTime.setVisibility(View.GONE);
                        wedStartTime.setVisibility(View.GONE);
                        wedEndTime.setVisibility(View.GONE);
                        thuStartTime.setVisibility(View.GONE);
                        thuEndTime.setVisibility(View.GONE);
                        friStartTime.setVisibility(View.GONE);
                        friEndTime.setVisibility(View.GONE);
                        satStartTime.setVisibility(View.GONE);
                        satEndTime.setVisibility(View.GONE);

                        sunLabel.setVisibility(View.GONE);
                        monLabel.setVisibility(View.GONE);
                        tueLabel.setVisibility(View.GONE);
                        wedLabel.setVisibility(View.GONE);
                        thuLabel.setVisibility(View.GONE);
                        friLabel.setVisibility(View.GONE);
                        satLabel.setVisibility(View.GONE);

                        // With no cvList key every day stays off, and a toast asks the user to
                        // enter work hours.
                        if(responseObject.has("cvList"))
                        {
                            JSONArray timeList=responseObject.getJSONArray("cvList");
                            for(int i=0; i<timeList.length();i++)
                            {
                                JSONObject timeObject=(JSONObject) timeList.get(i);
                                
                                if(timeObject.getString("").equals("0"))
                                {
                                    sunCheck.setChecked(true);
                                    sunStartTime.setVisibility(View.VISIBLE);
                                    sunEndTime.setVisibility(View.VISIBLE);
                                    sunLabel.setVisibility(View.VISIBLE);
                                    sunStartTime.setText(timeObject.getString(""));
                                    sunEndTime.setText(timeObject.getString(""));
                                }
                                if(timeObject.getString("").equals("1"))
                                {
                                    monCheck.setChecked(true);
                                    monStartTime.setVisibility(View.VISIBLE);
                                    monEndTime.setVisibility(View.VISIBLE);
                                    monLabel.setVisibility(View.VISIBLE);
                                    monStartTime.setText(timeObject.getString(""));
                                    monEndTime.setText(timeObject.getString(""));
                                }
                                if(timeObject.getString("").equals("2"))
                                {
                                    tueCheck.setChecked(true);
                                    tueStartTime.setVisibility(View.VISIBLE);
                                    tueEndTime.setVisibility(View.VISIBLE);
                                    tueLabel.setVisibility(View.VISIBLE);
                                    tueStartTime.setText(timeObject.getString(""));
                                    tueEndTime.setText(timeObject.getString(""));
                                }
                                if(timeObject.getString("").equals("3"))
                                {
                                    wedCheck.setChecked(true);
                                    wedStartTime.setVisibility(View.VISIBLE);
                                    wedEndTime.setVisibility(View.VISIBLE);
                                    wedLabel.setVisibility(View.VISIBLE);
                                    wedStartTime.setText(timeObject.getString(""));
                                    wedEndTime.setText(timeObject.getString(""));
                                }
                                if(timeObject.getString("").equals("4"))
                                {
                                    thuCheck.setChecked(true);
                                    thuStartTime.setVisibility(View.VISIBLE);
                                    thuEndTime.setVisibility(View.VISIBLE);
                                    thuLabel.setVisibility(View.VISIBLE);
                                    thuStartTime.setText(timeObject.getString(""));
                                    thuEndTime.setText(timeObject.getString(""));
                                }
                                if(timeObject.getString("").equals("5"))
                                {
                                    friCheck.setChecked(true);
                                    friStartTime.setVisibility(View.VISIBLE);
                                    friEndTime.setVisibility(View.VISIBLE);
                                    friLabel.setVisibility(View.VISIBLE);
                                    friStartTime.setText(timeObject.getString(""));
                                    friEndTime.setText(timeObject.getString(""));
                                }
                                if(timeObject.getString("").equals("6"))
                                {
                                    satCheck.setChecked(true);
                                    satStartTime.setVisibility(View.VISIBLE);
                                    satEndTime.setVisibility(View.VISIBLE);
                                    satLabel.setVisibility(View.VISIBLE);
                                    satStartTime.setText(timeObject.getString(""));
                                    satEndTime.setText(timeObject.getString(""));
                                }
                                
                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity(),"업무시간을 입력해주세요.",Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Save parses result as an integer and treats any value above zero as success.
                    // A non-numeric result throws and is caught below without a toast.
                    case 3:
                        if(Integer.parseInt(responseObject.getString("result"))>0)
                        {
                            Toast.makeText(getActivity(),"정상 저장되었습니다.",Toast.LENGTH_SHORT).show();

                            HashMap<String, String> param = new HashMap<>();
                            param.put("", UserSession.getInstance().getMainMemId());
                            param.put("", "");

                            // Reloads from the branch list. The department and work-time requests
                            // that follow show what was saved.
                            DeptConfigTask deptConfigTask = new DeptConfigTask(0, param);
                            deptConfigTask.execute();
                        }
                        else
                        {
                            Toast.makeText(getActivity(),"저장에 실패했습니다.",Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Add, modify and delete succeed only when result is exactly "1". A reply of
                    // "2" would count as success for a save but as failure here.
                    case 4:
                        if(responseObject.getString("result").equals("1"))
                        {
                            Toast.makeText(getActivity(),"정상 저장되었습니다.",Toast.LENGTH_SHORT).show();

                            HashMap<String, String> param = new HashMap<>();
                            param.put("", UserSession.getInstance().getMainMemId());
                            param.put("", "");

                            // After an add, the branch list is loaded again so the new entry
                            // appears in the spinners.
                            DeptConfigTask deptConfigTask = new DeptConfigTask(0, param);
                            deptConfigTask.execute();
                        }
                        else
                        {
                            Toast.makeText(getActivity(),"저장에 실패했습니다.",Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 5:
                        if(responseObject.getString("result").equals("1"))
                        {
                            Toast.makeText(getActivity(),"정상 수정되었습니다.",Toast.LENGTH_SHORT).show();

                            HashMap<String, String> param = new HashMap<>();
                            param.put("", UserSession.getInstance().getMainMemId());
                            param.put("", "");

                            // After a rename, the reload shows the new name. Position 0 is
                            // selected again, so the screen may move to a different branch.
                            DeptConfigTask deptConfigTask = new DeptConfigTask(0, param);
                            deptConfigTask.execute();
                        }
                        else
                        {
                            Toast.makeText(getActivity(),"수정에 실패했습니다.",Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 6:
                        if(responseObject.getString("result").equals("1"))
                        {
                            Toast.makeText(getActivity(),"정상 삭제되었습니다.",Toast.LENGTH_SHORT).show();

                            HashMap<String, String> param = new HashMap<>();
                            param.put("", UserSession.getInstance().getMainMemId());
                            param.put("", "");

                            // After a delete, the reload removes the entry, and the indexes of the
                            // remaining entries are rebuilt from the new reply.
                            DeptConfigTask deptConfigTask = new DeptConfigTask(0, param);
                            deptConfigTask.execute();
                        }
                        else
                        {
                            Toast.makeText(getActivity(),"삭제에 실패했습니다.",Toast.LENGTH_SHORT).show();
                        }
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
