/*
 * Runs an employee attendance screen: it loads the current week's records, the member's schedule
 * and today's clock-in and clock-out state from the server, and lets the user clock in, clock out,
 * log overtime and page between weeks. Every server call goes through the inner AttendanceTask,
 * whose integer type picks the endpoint in its constructor and decides how onPostExecute applies
 * the JSON reply. Successful clock-in and clock-out replies end by re-running the type 0 load, so
 * the tiles and list always refresh from the server. Before clocking in or out, the code checks
 * location with a ten-second beacon scan (falling back to a Wi-Fi check) or with a Wi-Fi check
 * alone. State is shared between the load reply and the click handler through noResultCode,
 * scheduledTime and noScheduleFlag. The beacon listener and its timeout share beaconFound and
 * beaconService.
 */
package com.synovel.aio.menu.work.employee;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.WeekScheduleAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.model.WorkItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its five tiles and buttons and as the host activity's
 * back-press handler, which onAttach registers. onCreateView must run before onResume and before
 * any click or reply, because it creates the record list, the adapter, the bound views and the two
 * clock timers that the rest of the class uses without null checks.
 */
public class EmployeeAttendanceFragment extends android.support.v4.app.Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    /**
     * ListView that shows one row per day of the displayed week, filled through recordAdapter from
     * records.
     */
    private ListView noticeList;

    /**
     * Backing list handed to recordAdapter in onCreateView. Later code only clears and refills
     * this same list object and then calls notifyDataSetChanged, so the field is never reassigned
     * after the view is built. Type 0 and type 3 replies both rewrite it.
     */
    private List<WorkItem> records;

    private WeekScheduleAdapter recordAdapter;
    private EmployeeAttendanceFragment.AttendanceCallback listener;
    /**
     * Unlike the other text views, this one belongs to the host activity's layout. The type 0
     * reply writes the schedule range and work-day labels into it.
     */
    private TextView workTimeText;
    private TextView memberNameText;
    private RelativeLayout wkInLayout;
    private TextView wkInTimeText;
    private TextView wkInNoteText;
    private TextView wkOutTimeText;
    private ImageView wkInIcon;
    private TextView wkOutNoteText;
    private ImageView wkOutIcon;
    private TextView companyNameText;
    private TextView todayWeekText;
    private TextView todayText;
    private ImageView beforeButton;
    private ImageView nextButton;
    /**
     * Fires once a second to post inClockTick, which keeps the clock-in tile showing the current
     * time. A type 0 reply that carries an in time cancels it, and onDetach cancels it too. A
     * cancelled java.util.Timer cannot be scheduled again, so a fresh Timer is created each time
     * onCreateView runs.
     */
    private Timer inTimer;   //출근타이머
    /**
     * Counterpart of inTimer for the clock-out tile. It is cancelled once the server reports an
     * out time, and again in onDetach.
     */
    private Timer outTimer;
    private JSONArray jsonArray = new JSONArray();
    /**
     * Request type codes for AttendanceTask: 0 loads the week and today's state, 1 is a Wi-Fi
     * clock-in, 2 is a clock-out, 3 steps to the previous or next week, and 4 is a beacon
     * clock-in. They are final ints with constant initializers, which makes them constant
     * variables that the task's switch statements can use as case labels.
     */
    private final int index0 = 0;
    private final int index1 = 1;
    private final int index2 = 2;
    private final int index3 = 3;
    private final int index4 = 4;
    private final int index5 = 5;
    private RelativeLayout wkOutLayout;


    /**
     * Values that getNetworkType returns. Because they are final fields with constant
     * initializers, the string switches elsewhere in the class can use them as case labels.
     */
    public final String networkWifi = "WIFI" ;
    public final String networkMobile = "MOBILE" ;
    public final String networkNone = "NONE" ;
    private LinearLayout wkOverLayout;
    private String statusText ="";
    /**
     * Copied from the "noResult" field of each type 0 reply. When a clock-in is late, a value of
     * zero opens the CheckInFragment dialog in place of the location check.
     */
    private int noResultCode;
    /**
     * Scheduled start time from the last type 0 reply. The clock-in handler splits it on ':' and
     * spaces to work out lateness, so it must hold an hour:minute form before the in tile is
     * tapped while a schedule exists.
     */
    private String scheduledTime = "";

    /**
     * Identifiers that a detected region's proximity UUID is compared with. startBeaconCheck
     * clears and refills it with six entries on every call, so entries never pile up across
     * checks.
     */
    List<String> beaconIds = new ArrayList<>();
    /**
     * Created fresh for each startBeaconCheck call. Whichever comes first, a match in the
     * monitoring listener or the ten-second timeout, disconnects it and sets it back to null.
     */
    private com.estimote.coresdk.service.BeaconManager beaconService;
    /**
     * Scan-in-progress dialog for the beacon check. AttendanceTask declares its own field with the
     * same name, so inside the task that name refers to the task's dialog and not to this one.
     */
    private ProgressDialog progressDialog;

    /**
     * Six regions rebuilt on every startBeaconCheck call. Their identifiers "beacon1" to "beacon6"
     * are the strings later passed to stopMonitoring.
     */
    com.estimote.coresdk.observation.region.beacon.BeaconRegion firstBeacon = null;
    com.estimote.coresdk.observation.region.beacon.BeaconRegion secondBeacon = null;
    com.estimote.coresdk.observation.region.beacon.BeaconRegion thirdBeacon = null;
    com.estimote.coresdk.observation.region.beacon.BeaconRegion fourthBeacon = null;
    com.estimote.coresdk.observation.region.beacon.BeaconRegion fifthBeacon = null;
    com.estimote.coresdk.observation.region.beacon.BeaconRegion sixthBeacon = null;

    /**
     * Set to 1 when a type 0 reply has no schedule object. While it is 1, a clock-in tap skips the
     * lateness calculation and goes straight to the location check.
     */
    int noScheduleFlag = 0;

    /**
     * Reset to 0 at the start of each beacon check and set to 1 by the monitoring listener on a
     * match. The ten-second timeout acts only while it is still 0, which keeps a found beacon and
     * the Wi-Fi fallback from both sending a request.
     */
    int beaconFound = 0;

    /**
     * Refreshes the screen each time the fragment resumes. onActivityResult also calls it
     * directly, so a dialog returning a result reloads everything. It relies on records and
     * recordAdapter from onCreateView and ends by starting a type 0 load.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 네트워크 작업을 UI Thread에서 할 수 있게함
        if (Build.VERSION.SDK_INT > 9) {
            // ThreadPolicy is set per thread, so this lifts the checks for the whole main thread,
            // not only for this fragment. It is re-applied on every resume.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Empties the list right away so the previous week's rows are not shown while the new
        // request runs. The size check only skips a needless adapter refresh when the list is
        // already empty.
        if(records.size() != 0){
            records.clear();
            recordAdapter.notifyDataSetChanged();
        }


        // Session values for the type 0 load. The same key set is rebuilt in the success dialogs
        // of types 1, 2 and 4 when they reload.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("",UserSession.getInstance().getMemIdx());
        params.put("", UserSession.getInstance().getMainMemIdx());
        params.put("ji_idx",UserSession.getInstance().getJiIdx());
        params.put("dp_idx",UserSession.getInstance().getDpIdx());
        params.put("rank_idx", UserSession.getInstance().getRankIdx());

        // AsyncTask.execute must be called on the main thread, and each task instance can run only
        // once, which is why every call site builds a new AttendanceTask.
        EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index0, params);
        attendanceTask.execute();

    }

    /**
     * Tapping a week row has no effect; the listener body is empty.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Builds the screen and sets up the host activity's chrome. It casts getActivity() to
     * MainHomeActivity, so a different host activity makes this throw ClassCastException. It also
     * creates the list, adapter and clock timers, and writes the week and date headers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_empl, container, false);

        ((MainHomeActivity)getActivity()).getSupportActionBar().show();

        ((MainHomeActivity)getActivity()).getNavigationView().getMenu().clear();
        ((MainHomeActivity)getActivity()).getToolbarTitle().setText("");

        // Kept in a field so the type 0 reply can write the schedule into a view that lives in the
        // activity, outside this fragment's layout.
        workTimeText= ((MainHomeActivity)getActivity()).getJiName3Text();

        // Shows layouts by rank. Any non-null rank first shows the company and employee layouts.
        // Rank "2" then swaps in the work layout and hides the employee views, rank "1" hides two
        // of the employee views, and rank "0" keeps them all. Any other rank string keeps the
        // first setup. Each rank branch calls getMenuAuth().equals, so the menu auth must be
        // non-null there or the view is never returned.
        if(UserSession.getInstance().getRankIdx()!=null){
            ((MainHomeActivity)getActivity()).getComLayout().setVisibility(View.VISIBLE);
            ((MainHomeActivity)getActivity()).getSmartcareLayout().setVisibility(View.GONE);
            ((MainHomeActivity)getActivity()).getEmplLayout().setVisibility(View.VISIBLE);
            ((MainHomeActivity)getActivity()).getEmpl3Image().setVisibility(View.VISIBLE);
            ((MainHomeActivity)getActivity()).getEmpl2Layout().setVisibility(View.VISIBLE);
            ((MainHomeActivity)getActivity()).getAsLayout().setVisibility(View.GONE);

            // For rank "2", only the second vacation icon depends on the menu auth check. Ranks
            // "1" and "0" hide both vacation icons.
            if(UserSession.getInstance().getRankIdx().equals("2")){
                ((MainHomeActivity)getActivity()).getWorkLayout().setVisibility(View.VISIBLE);
                ((MainHomeActivity)getActivity()).getEmplLayout().setVisibility(View.GONE);
                ((MainHomeActivity)getActivity()).getEmpl3Image().setVisibility(View.GONE);
                ((MainHomeActivity)getActivity()).getEmpl2Layout().setVisibility(View.GONE);

                if(UserSession.getInstance().getMenuAuth().equals("")){
                    ((MainHomeActivity)getActivity()).getMenuVac2Icon().setVisibility(View.GONE);
                }

            } else if(UserSession.getInstance().getRankIdx().equals("1")){

                ((MainHomeActivity)getActivity()).getEmpl3Image().setVisibility(View.GONE);
                ((MainHomeActivity)getActivity()).getEmpl2Layout().setVisibility(View.GONE);

                if(UserSession.getInstance().getMenuAuth().equals("")) {
                    ((MainHomeActivity)getActivity()).getMenuVacIcon().setVisibility(View.GONE);
                    ((MainHomeActivity)getActivity()).getMenuVac2Icon().setVisibility(View.GONE);
                }

            } else if(UserSession.getInstance().getRankIdx().equals("0")){

                if(UserSession.getInstance().getMenuAuth().equals("")) {
                    ((MainHomeActivity)getActivity()).getMenuVacIcon().setVisibility(View.GONE);
                    ((MainHomeActivity)getActivity()).getMenuVac2Icon().setVisibility(View.GONE);
                }

            }
        }

        // Binds the views that the click handler, the clock ticks and the server replies update.
        // Every id must be in fragment_empl, or the later setOnClickListener and setText calls
        // fail on null.
        companyNameText = (TextView) view.findViewById(R.id.com_nm);
        memberNameText = (TextView) view.findViewById(R.id.mem_nm);
        beforeButton = (ImageView) view.findViewById(R.id.before_bt);
        nextButton = (ImageView) view.findViewById(R.id.next_bt);
        wkInLayout = (RelativeLayout) view.findViewById(R.id.wk_in);
        wkInTimeText = (TextView) view.findViewById(R.id.wk_in_txt);
        wkInNoteText = (TextView) view.findViewById(R.id.wk_in_txt3);
        wkInIcon = (ImageView) view.findViewById(R.id.wkInBack);
        wkOutLayout = (RelativeLayout) view.findViewById(R.id.wk_out);
        wkOutTimeText = (TextView) view.findViewById(R.id.wk_out_txt);
        wkOutNoteText = (TextView) view.findViewById(R.id.wk_out_txt3);
        wkOutIcon = (ImageView) view.findViewById(R.id.wkOutBack);
        todayWeekText = (TextView) view.findViewById(R.id.today_week);
        todayText = (TextView) view.findViewById(R.id.today_txt);
        wkOverLayout = (LinearLayout) view.findViewById(R.id.wk_over);

        noticeList = (ListView) view.findViewById(R.id.noticeListView);

        // The adapter is built over this same list, and every later refresh goes through
        // notifyDataSetChanged on it.
        records = new ArrayList<WorkItem>();
        recordAdapter = new WeekScheduleAdapter(getActivity(), records );


        // Turns off the list's drawing and scrolling caches, so rows are redrawn directly while
        // scrolling.
        noticeList.setWillNotCacheDrawing(true);
        noticeList.setDrawingCacheEnabled(false);
        noticeList.setScrollingCacheEnabled(false);


        noticeList.setOnItemClickListener(itemClickListener);

        noticeList.setAdapter(recordAdapter);


        // All five clickable views share this fragment's onClick, which tells them apart by view
        // id. A new clickable view therefore needs its own case there.
        wkInLayout.setOnClickListener(this);
        wkOutLayout.setOnClickListener(this);
        wkOverLayout.setOnClickListener(this);
        beforeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Week header: year and month from the pattern "yyyy.MM ", then "(" and the week of the
        // month, so the third week of a month produces text ending in "(3". This text is more than
        // a label. The previous and next buttons send it to the server as the current week, and
        // each type 3 reply overwrites it with the week it returned.
        Date todate_text = new Date();
        SimpleDateFormat yearMonth = new  SimpleDateFormat("yyyy.MM ");

        // WEEK_OF_MONTH follows the default locale's first-day-of-week and minimal-days settings,
        // so the same date can get a different week number on a different locale.
        String weekString = String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_MONTH));

        todayWeekText.setText(yearMonth.format(todate_text)+"(" + weekString+"");

        // Both clocks first fire after 500 ms and then every 1000 ms. TimerTask.run executes on
        // the Timer's own background thread, which is why the tasks only post to a Handler instead
        // of touching views.
        EmployeeAttendanceFragment.InClockTask inClockTask = new EmployeeAttendanceFragment.InClockTask();
        inTimer = new Timer();
        inTimer.schedule(inClockTask, 500, 1000);

        EmployeeAttendanceFragment.OutClockTask outClockTask = new EmployeeAttendanceFragment.OutClockTask();
        outTimer = new Timer();
        outTimer.schedule(outClockTask, 500, 1000);

        Calendar cal = Calendar.getInstance();//현재 날짜 / 시간 등의 각종 정보 얻기

        // Seven day labels indexed by DAY_OF_WEEK minus one: Calendar's Sunday is 1 and maps to
        // index 0, and Saturday is 7 and maps to index 6.
        String weekDay[] = new String[]{"", "", "", "", "", "", ""};

        // Always 0 to 6, because DAY_OF_WEEK ranges from 1 to 7.
        int position = cal.get(Calendar.DAY_OF_WEEK) - 1;
        System.out.println("" + weekDay[position] + "");



        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("");

        String todayDate = "";
        todayDate = simpleDataFormat.format(cal.getTime());

        // Today's date line combines the formatted current time with the weekday label at the same
        // index.
        todayText.setText(""+todayDate +"("+ weekDay[position]  + "");


        return view;
    }

    /**
     * Any result returns here, whatever its request code or result code, including 20000 from
     * CheckInFragment and 20001 from OutWorkFragment and OverWorkFragment. Each one triggers a
     * full reload through onResume, which also re-applies the thread policy and clears the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            onResume();
    }


    /**
     * Casts the context to MainHomeActivity, so attaching to any other activity throws
     * ClassCastException. Registering this fragment as the back-press handler sends the activity's
     * back presses to handleBack.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainHomeActivity activity = (MainHomeActivity)context;
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.setBackPressHandler(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Maps the active network to one of three strings. WIFI and MOBILE come from the connection
     * type, and no active network or any other type (ethernet, for example) gives NONE. Each
     * clock-in or clock-out path switches on this result to choose between a toast, a dialog and
     * the Wi-Fi request.
     */
    public String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if(info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return networkWifi;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return networkMobile;
            }
        }
        return networkNone;
    }

    /**
     * Scans for the six beacon regions for ten seconds and clocks in (type 4) or out (type 2) as
     * soon as one matches. Otherwise it falls back to the Wi-Fi check. onClick passes one argument
     * for clock-in and "out" for clock-out. Any other string only resets beaconFound and rebuilds
     * the regions, with no scan.
     */
    public void startBeaconCheck(String status){

        // Cleared before the regions and listener are set up, so a match left over from an earlier
        // check cannot block this check's timeout.
        beaconFound = 0;

        // Region identifier, proximity UUID, major and minor. The first region uses a different
        // major value from the other five. The identifiers must stay in line with the
        // stopMonitoring calls below, which stop regions by these names.
        firstBeacon = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon1", UUID.fromString(""), 110, 10011);
        secondBeacon = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon2", UUID.fromString(""), 10011, 10011);
        thirdBeacon = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon3", UUID.fromString(""), 10011, 10011);
        fourthBeacon = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon4", UUID.fromString(""), 10011, 10011);
        fifthBeacon = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon5", UUID.fromString(""), 10011, 10011);
        sixthBeacon = new com.estimote.coresdk.observation.region.beacon.BeaconRegion("beacon6", UUID.fromString(""), 10011, 10011);

        // Clock-in branch. The clock-out branch below asks for confirmation first, but this one
        // starts scanning, shows the progress dialog and arms the timeout right away.
        if(status.equals("")){
            // Six entries, one for each monitored region. The listener compares a region's UUID
            // against each of them in order.
            beaconIds.clear();
            beaconIds.add("");
            beaconIds.add("");
            beaconIds.add("");
            beaconIds.add("");
            beaconIds.add("");
            beaconIds.add("");

            // Final because the anonymous listener below reads the stored "login_l" JSON through
            // it.
            final PrefsStore prefs = new PrefsStore(getActivity());
            beaconService = new com.estimote.coresdk.service.BeaconManager(getActivity());
            // A 1000 ms scan followed by a 0 ms wait keeps scanning continuously while the check
            // runs.
            beaconService.setBackgroundScanPeriod(1000, 0);
            beaconService.setForegroundScanPeriod(1000, 0);

            // connect is asynchronous. Monitoring of the six regions begins only in
            // onServiceReady, once the SDK service is bound.
            beaconService.connect(new com.estimote.coresdk.service.BeaconManager.ServiceReadyCallback(){
                @Override
                public void onServiceReady() {
                    beaconService.startMonitoring(firstBeacon);
                    beaconService.startMonitoring(secondBeacon);
                    beaconService.startMonitoring(thirdBeacon);
                    beaconService.startMonitoring(fourthBeacon);
                    beaconService.startMonitoring(fifthBeacon);
                    beaconService.startMonitoring(sixthBeacon);
                }
            });

            // Not cancelable, so the user stays on this screen until the listener's match or the
            // ten-second timeout dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Only entry events count; leaving a region is ignored.
            beaconService.setMonitoringListener(new com.estimote.coresdk.service.BeaconManager.BeaconMonitoringListener() {
                @Override
                public void onExitedRegion(com.estimote.coresdk.observation.region.beacon.BeaconRegion region) {

                }

                @Override
                public void onEnteredRegion(com.estimote.coresdk.observation.region.beacon.BeaconRegion region, List<com.estimote.coresdk.recognition.packets.Beacon> beacons) {
                    // For every id, it first requires the stored "login_l" value to be non-empty
                    // JSON, then compares the region's proximity UUID with that id. Java's
                    // UUID.toString gives lowercase hex with dashes, so an id must be written that
                    // way to match. If parsing or a key lookup throws JSONException, the error is
                    // printed and no request is sent for that id.
                    for(int i=0; i<beaconIds.size(); i++){
                        if(!prefs.getValue("login_l").equals("")){


                            try {
                                JSONObject loginObject = new JSONObject(prefs.getValue("login_l"));


                                if(region.getProximityUUID().toString().equals(beaconIds.get(i))){

                                    // The match dismisses the scan dialog and sets beaconFound,
                                    // and the posted timeout sees that flag and does nothing.
                                    progressDialog.dismiss();
                                    beaconFound = 1;

                                    try {
                                        // Stops every region by the identifiers given above and
                                        // then disconnects. Setting the field to null ties the
                                        // manager's life to this one check.
                                        beaconService.stopMonitoring("beacon1");
                                        beaconService.stopMonitoring("beacon2");
                                        beaconService.stopMonitoring("beacon3");
                                        beaconService.stopMonitoring("beacon4");
                                        beaconService.stopMonitoring("beacon5");
                                        beaconService.stopMonitoring("beacon6");
                                        beaconService.disconnect();
                                        beaconService = null;

                                        // Request fields come from the stored login JSON, not from
                                        // UserSession. The matched id goes in "beacon_nm" for the
                                        // type 4 beacon clock-in.
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("",loginObject.getString(""));
                                        params.put("", loginObject.getString(""));
                                        params.put("",loginObject.getString(""));
                                        params.put("",loginObject.getString(""));
                                        params.put("dp_idx", loginObject.getString("dp_idx"));
                                        params.put("beacon_nm", beaconIds.get(i));

                                        EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index4, params);
                                        attendanceTask.execute();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            });

            // 10초 안에 비콘이 검색되지 않으면 공유기로 확인
            Handler handler = new Handler(Looper.getMainLooper());
            // Runs on the main looper after 10000 ms. If no beacon matched by then, it stops the
            // scan and switches to the Wi-Fi check: mobile or no network only shows a toast, and
            // Wi-Fi sends a type 1 clock-in carrying the network's SSID and BSSID.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if(beaconFound == 0){

                        progressDialog.dismiss();

                        beaconService.stopMonitoring("beacon1");
                        beaconService.stopMonitoring("beacon2");
                        beaconService.stopMonitoring("beacon3");
                        beaconService.stopMonitoring("beacon4");
                        beaconService.stopMonitoring("beacon5");
                        beaconService.stopMonitoring("beacon6");
                        beaconService.disconnect();
                        beaconService = null;

                        // Toast says no beacon was found, so the Wi-Fi router will be checked.
                        Toast.makeText(getActivity(), "비콘이 검색되지 않아 공유기를 검색합니다.", Toast.LENGTH_LONG).show();

                        final String netType = getNetworkType(getActivity());
                        switch (netType) {
                            case networkMobile:
                                Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                break;
                            case networkNone:
                                Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                break;
                            case networkWifi:

                                WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                // WifiInfo.getSSID returns the name wrapped in double quotes when
                                // it can be decoded as UTF-8, so the quotes are stripped before
                                // sending.
                                String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                // String concatenation turns a null BSSID into the text "null", so
                                // the mac_addr value is never a null reference.
                                final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                // The DHCP server address is an int whose lowest byte is the first
                                // octet. The shifts by 0, 8, 16 and 24, each masked with 0xff,
                                // pull out the four octets in address order.
                                int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                String enterIpAddress = String.format("",
                                        (enterIpNumber & 0xff),
                                        (enterIpNumber >> 8 & 0xff),
                                        (enterIpNumber >> 16 & 0xff),
                                        (enterIpNumber >> 24 & 0xff));

                                // Type 1 request fields come from UserSession. They include
                                // rank_idx and the SSID and BSSID that the server checks against
                                // its registered routers.
                                HashMap<String, String> params = new HashMap<String, String>();

                                params.put("", UserSession.getInstance().getMemIdx());
                                params.put("", UserSession.getInstance().getMallIdx());
                                params.put("", UserSession.getInstance().getMallIdx());
                                params.put("", UserSession.getInstance().getMainMemIdx());
                                params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                params.put("ssid", wifiSSID);
                                params.put("mac_addr", stringMac);

                                EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index1, params);
                                attendanceTask.execute();

                                break;

                            default:
                                break;
                        }

                    }
                }
            }, 10000);







        } else if(status.equals("out")){

            // Clock-out branch. It refills the ids, connects and starts monitoring, then asks for
            // confirmation. The listener, progress dialog and timeout are only installed after the
            // positive button.
            beaconIds.clear();
            beaconIds.add("");
            beaconIds.add("");
            beaconIds.add("");
            beaconIds.add("");
            beaconIds.add("");
            beaconIds.add("");



            // Final for the same reason as in the clock-in branch: the listener built inside the
            // dialog reads the stored login JSON through it.
            final PrefsStore prefs = new PrefsStore(getActivity());
            beaconService = new com.estimote.coresdk.service.BeaconManager(getActivity());
            beaconService.setBackgroundScanPeriod(1000, 0);
            beaconService.setForegroundScanPeriod(1000, 0);




            // Monitoring is requested here, before the confirmation dialog is shown.
            beaconService.connect(new com.estimote.coresdk.service.BeaconManager.ServiceReadyCallback(){
                @Override
                public void onServiceReady() {
                    beaconService.startMonitoring(firstBeacon);
                    beaconService.startMonitoring(secondBeacon);
                    beaconService.startMonitoring(thirdBeacon);
                    beaconService.startMonitoring(fourthBeacon);
                    beaconService.startMonitoring(fifthBeacon);
                    beaconService.startMonitoring(sixthBeacon);
                }
            });

            // Not cancelable, so the dialog closes only through one of its two buttons. The
            // negative button just cancels the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage("퇴근 체크를 진행하시겠습니까?")
                    .setCancelable(false)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Replaces the fragment-level dialog reference that the listener and
                            // timeout below dismiss.
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setMessage("");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // Same matching as the clock-in listener. The difference is that a
                            // match sends a type 2 clock-out, with the matched id in the "ssid"
                            // field.
                            beaconService.setMonitoringListener(new com.estimote.coresdk.service.BeaconManager.BeaconMonitoringListener() {
                                @Override
                                public void onExitedRegion(com.estimote.coresdk.observation.region.beacon.BeaconRegion region) {

                                }

                                @Override
                                public void onEnteredRegion(com.estimote.coresdk.observation.region.beacon.BeaconRegion region, List<com.estimote.coresdk.recognition.packets.Beacon> beacons) {
                                    for(int i=0; i<beaconIds.size(); i++){
                                        if(!prefs.getValue("login_l").equals("")){


                                            try {
                                                JSONObject loginObject = new JSONObject(prefs.getValue("login_l"));


                                                if(region.getProximityUUID().toString().equals(beaconIds.get(i))){

                                                    progressDialog.dismiss();
                                                    beaconFound = 1;

                                                    try {
                                                        beaconService.stopMonitoring("beacon1");
                                                        beaconService.stopMonitoring("beacon2");
                                                        beaconService.stopMonitoring("beacon3");
                                                        beaconService.stopMonitoring("beacon4");
                                                        beaconService.stopMonitoring("beacon5");
                                                        beaconService.stopMonitoring("beacon6");
                                                        beaconService.disconnect();
                                                        beaconService = null;

                                                        HashMap<String, String> params = new HashMap<String, String>();
                                                        params.put("",loginObject.getString(""));
                                                        params.put("", loginObject.getString(""));
                                                        params.put("",loginObject.getString(""));
                                                        params.put("",loginObject.getString(""));
                                                        params.put("dp_idx", loginObject.getString("dp_idx"));
                                                        // The beacon id goes in the same "ssid" key that the
                                                        // Wi-Fi clock-out uses, since both go to the type 2
                                                        // endpoint.
                                                        params.put("ssid", beaconIds.get(i));
                                                        params.put("mac_addr", "");

                                                        EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index2, params);
                                                        attendanceTask.execute();

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }


                                }
                            });


                            // 10초 안에 비콘이 검색되지 않으면 공유기로 확인
                            Handler handler = new Handler(Looper.getMainLooper());
                            // Ten-second fallback for clock-out. Mobile data offers the on-site
                            // leave-reason dialog, no network shows a toast, and Wi-Fi sends the
                            // type 2 request straight away, since the user has already confirmed.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    if(beaconFound == 0){

                                        progressDialog.dismiss();

                                        // In this clock-out timeout the manager is only
                                        // disconnected and released, without per-region
                                        // stopMonitoring calls.
                                        beaconService.disconnect();
                                        beaconService = null;

                                        Toast.makeText(getActivity(), "비콘이 검색되지 않아 공유기를 검색합니다.", Toast.LENGTH_LONG).show();

                                        final String netType = getNetworkType(getActivity());
                                        switch (netType) {
                                            case networkMobile:

                                                // Tells the user they are not on the attendance
                                                // router and offers to write an on-site leave
                                                // reason. Accepting opens OutWorkFragment with
                                                // request code 20001, so its result comes back
                                                // through onActivityResult and reloads the screen.
                                                AlertDialog.Builder cellularBuilder = new AlertDialog.Builder(getActivity());
                                                cellularBuilder.setTitle("");
                                                cellularBuilder.setMessage("근태관리 공유기에 접속하지 않았습니다.\n" +
                                                        "현장 퇴근 사유서를 작성후 퇴근하시겠습니까?")
                                                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                android.support.v4.app.FragmentManager manager = getFragmentManager();
                                                                OutWorkFragment dig = new OutWorkFragment();
                                                                dig.setTargetFragment(EmployeeAttendanceFragment.this, 20001);
                                                                dig.show(manager, "show");
                                                            }



                                                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        dialog.dismiss();
                                                    }
                                                });


                                                cellularBuilder.show();

                                                break;
                                            case networkNone:
                                                Toast.makeText(getActivity(), "WIFI 및 데이터 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                                break;
                                            case networkWifi:

                                                WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                                String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                                final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                                int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                                String enterIpAddress = String.format("",
                                                        (enterIpNumber & 0xff),
                                                        (enterIpNumber >> 8 & 0xff),
                                                        (enterIpNumber >> 16 & 0xff),
                                                        (enterIpNumber >> 24 & 0xff));

                                                // Clock-out fields: unlike the clock-in requests,
                                                // there is no rank_idx, and the mall value is put
                                                // twice.
                                                HashMap<String, String> params = new HashMap<String, String>();
                                                params.put("",UserSession.getInstance().getMemIdx());
                                                params.put("", UserSession.getInstance().getMallIdx());
                                                params.put("", UserSession.getInstance().getMainMemIdx());
                                                params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                                params.put("", UserSession.getInstance().getMallIdx());
                                                params.put("ssid", wifiSSID);
                                                params.put("mac_addr", stringMac);

                                                EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index2, params);
                                                attendanceTask.execute();

                                                break;

                                            default:
                                                break;




                                        }
                                    }
                                }
                            }, 10000);






                        }
                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            // Shown right away. The scan that connect already requested keeps running while the
            // user decides.
            AlertDialog alert = builder.create();


            alert.show();
        }






    }




    /**
     * Cancels both clock timers. Timer.cancel may be called again safely, so this also covers a
     * timer that a type 0 reply already stopped. listener is cleared with them.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        inTimer.cancel();
        outTimer.cancel();
    }

    /**
     * Returns to the main menu by replacing content_frame. Any exception, such as a commit after
     * the activity has saved its state, is swallowed, and the back press then has no effect.
     */
    @Override
    public void handleBack() {

        try{

            MainMenuFragment2 mainFragment = new MainMenuFragment2();
            android.support.v4.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, mainFragment);
            ft.commit();


        }catch (Exception e){

        }


    }

    /**
     * Dispatches on the clicked view's id. Each clock-in and clock-out path reads "login_l" from
     * PrefsStore and decides between a beacon scan and a Wi-Fi check before sending anything.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // With a schedule, clock-in first works out lateness. Late with noResultCode 0 opens
            // CheckInFragment; otherwise it goes on to the location check. Without a schedule it
            // goes straight to the location check.
            case R.id.wk_in:

                if(noScheduleFlag != 1){
                    SimpleDateFormat sdfTime = new SimpleDateFormat("", Locale.KOREA);

                    String time = "";
                    // Turns scheduledTime into a four-digit HHmm value. One branch joins the hour
                    // with the minutes before the first space. The other adds 12 to the hour
                    // before appending the first two minute digits. Because the two ints are added
                    // before any string joins, "1:30" gives 13 and then "1330".
                    if(scheduledTime.indexOf("") != -1){
                        time = scheduledTime.split("\\:")[0] +scheduledTime.split("\\:")[1].split(" ")[0];
                    } else{
                        time = Integer.parseInt((scheduledTime.split("\\:")[0])) + 12 + scheduledTime.split("\\:")[1].substring(0, 2);
                    }

                    SimpleDateFormat sdfNow = new SimpleDateFormat("");
                    String nowday = sdfNow.format(new Date());

                    Date nowTime = null;
                    Date startTime = null;

                    // Keeps the part of the formatted current time after its first colon, which
                    // sdfTime then parses as the current time.
                    String lastDay = nowday.split("\\:")[1];

                    try {
                        // Appends "00" seconds to the scheduled value, so "1330" becomes "133000"
                        // before it is parsed.
                        startTime = sdfTime.parse(""+ time +  "00");
                        nowTime = sdfTime.parse(lastDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 예정 시각과 현재 시각의 차이(분)
                    long diffTime = ( (startTime.getTime() - nowTime.getTime()) / 60000);


                    // Positive diffTime means minutes still left before the scheduled start.
                    // Negative means the user is late.
                    Log.e("",""+diffTime);

                    // Integer division truncates toward zero. With a 09:00:00 start and 09:05:30
                    // now, the difference is -330000 ms, which gives -5, so the user counts as
                    // late. Arriving 30 seconds late gives 0 and counts as on time.
                    if(diffTime < 0){

                        // A zero noResultCode opens CheckInFragment with request code 20000 in
                        // place of a location check. Its result reloads the screen through
                        // onActivityResult.
                        if(noResultCode == 0){

                            android.support.v4.app.FragmentManager manager = EmployeeAttendanceFragment.this.getFragmentManager();
                            CheckInFragment dig = new CheckInFragment();
                            dig.setTargetFragment(this, 20000);
                            dig.show(manager, "show");

                            return;

                        } else{

                            // Chooses how to verify location from the stored login JSON. "use_bc"
                            // equal to "1" starts the beacon scan. A missing "use_bc" runs the
                            // Wi-Fi check and returns. Any other "use_bc" value falls out of the
                            // if and runs the same Wi-Fi check below.
                            PrefsStore prefs = new PrefsStore(getActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(prefs.getValue("login_l"));
                                try {

                                    if(jsonObject.has("use_bc")){
                                        if(jsonObject.getString("use_bc").equals("1")){
                                            startBeaconCheck("");
                                            return;
                                        }
                                    } else{

                                        // Wi-Fi check for a missing "use_bc": mobile data or no
                                        // network shows a toast asking the user to join Wi-Fi, and
                                        // Wi-Fi sends a type 1 clock-in with the SSID and BSSID.
                                        final String netType = getNetworkType(getActivity());
                                        switch (netType) {
                                            case networkMobile:
                                                Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                                break;
                                            case networkNone:
                                                Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                                break;
                                            case networkWifi:

                                                WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                                String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                                final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                                int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                                String enterIpAddress = String.format("",
                                                        (enterIpNumber & 0xff),
                                                        (enterIpNumber >> 8 & 0xff),
                                                        (enterIpNumber >> 16 & 0xff),
                                                        (enterIpNumber >> 24 & 0xff));

                                                HashMap<String, String> params = new HashMap<String, String>();
                                                params.put("",UserSession.getInstance().getMemIdx());
                                                params.put("", UserSession.getInstance().getMallIdx());
                                                params.put("", UserSession.getInstance().getMallIdx());
                                                params.put("", UserSession.getInstance().getMainMemIdx());
                                                params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                                params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                                params.put("ssid", wifiSSID);
                                                params.put("mac_addr", stringMac);

                                                EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index1, params);
                                                attendanceTask.execute();

                                                break;

                                            default:
                                                break;
                                        }


                                        return;


                                    }

                                    // Reached only when "use_bc" exists but is not "1". It runs
                                    // the same Wi-Fi clock-in check as above.
                                    final String netType = getNetworkType(getActivity());
                                    switch (netType) {
                                        case networkMobile:
                                            Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                            break;
                                        case networkNone:
                                            Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                            break;
                                        case networkWifi:

                                            WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                            String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                            final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                            int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                            String enterIpAddress = String.format("",
                                                    (enterIpNumber & 0xff),
                                                    (enterIpNumber >> 8 & 0xff),
                                                    (enterIpNumber >> 16 & 0xff),
                                                    (enterIpNumber >> 24 & 0xff));

                                            HashMap<String, String> params = new HashMap<String, String>();
                                            params.put("",UserSession.getInstance().getMemIdx());
                                            params.put("", UserSession.getInstance().getMallIdx());
                                            params.put("", UserSession.getInstance().getMallIdx());
                                            params.put("", UserSession.getInstance().getMainMemIdx());
                                            params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                            params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                            params.put("ssid", wifiSSID);
                                            params.put("mac_addr", stringMac);

                                            EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index1, params);
                                            attendanceTask.execute();

                                            break;

                                        default:
                                            break;
                                    }

                                } catch (Exception e) {

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } else{

                        // Not late, or exactly on time. The same location check runs, with no
                        // CheckInFragment prompt.
                        PrefsStore prefs = new PrefsStore(getActivity());
                        try {
                            JSONObject jsonObject = new JSONObject(prefs.getValue("login_l"));
                            try {

                                if(jsonObject.has("use_bc")){
                                    if(jsonObject.getString("use_bc").equals("1")){
                                        startBeaconCheck("");
                                        return;
                                    }
                                } else {


                                    final String netType = getNetworkType(getActivity());
                                    switch (netType) {
                                        case networkMobile:
                                            Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                            break;
                                        case networkNone:
                                            Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                            break;
                                        case networkWifi:

                                            WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                            String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                            final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                            int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                            String enterIpAddress = String.format("",
                                                    (enterIpNumber & 0xff),
                                                    (enterIpNumber >> 8 & 0xff),
                                                    (enterIpNumber >> 16 & 0xff),
                                                    (enterIpNumber >> 24 & 0xff));

                                            HashMap<String, String> params = new HashMap<String, String>();
                                            params.put("",UserSession.getInstance().getMemIdx());
                                            params.put("", UserSession.getInstance().getMallIdx());
                                            params.put("", UserSession.getInstance().getMallIdx());
                                            params.put("", UserSession.getInstance().getMainMemIdx());
                                            params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                            params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                            params.put("ssid", wifiSSID);
                                            params.put("mac_addr", stringMac);

                                            EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index1, params);
                                            attendanceTask.execute();

                                            break;

                                        default:
                                            break;
                                    }

                                    return;
                                }

                                // Reached when "use_bc" is present but not "1". It runs the same
                                // Wi-Fi clock-in as for a missing key.
                                final String netType = getNetworkType(getActivity());
                                switch (netType) {
                                    case networkMobile:
                                        Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                        break;
                                    case networkNone:
                                        Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                        break;
                                    case networkWifi:

                                        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                        String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                        final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                        int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                        String enterIpAddress = String.format("",
                                                (enterIpNumber & 0xff),
                                                (enterIpNumber >> 8 & 0xff),
                                                (enterIpNumber >> 16 & 0xff),
                                                (enterIpNumber >> 24 & 0xff));

                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("",UserSession.getInstance().getMemIdx());
                                        params.put("", UserSession.getInstance().getMallIdx());
                                        params.put("", UserSession.getInstance().getMallIdx());
                                        params.put("", UserSession.getInstance().getMainMemIdx());
                                        params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                        params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                        params.put("ssid", wifiSSID);
                                        params.put("mac_addr", stringMac);

                                        EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index1, params);
                                        attendanceTask.execute();

                                        break;

                                    default:
                                        break;
                                }

                            } catch (Exception e) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }




                } else{
                    // No schedule for today. The lateness check is skipped and the same location
                    // check runs.
                    PrefsStore prefs = new PrefsStore(getActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(prefs.getValue("login_l"));
                        try {

                            if(jsonObject.has("use_bc")){
                                if(jsonObject.getString("use_bc").equals("1")){
                                    startBeaconCheck("");
                                    return;
                                }
                            } else{

                                final String netType = getNetworkType(getActivity());
                                switch (netType) {
                                    case networkMobile:
                                        Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                        break;
                                    case networkNone:
                                        Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                        break;
                                    case networkWifi:

                                        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                        String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                        final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                        int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                        String enterIpAddress = String.format("",
                                                (enterIpNumber & 0xff),
                                                (enterIpNumber >> 8 & 0xff),
                                                (enterIpNumber >> 16 & 0xff),
                                                (enterIpNumber >> 24 & 0xff));

                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("",UserSession.getInstance().getMemIdx());
                                        params.put("", UserSession.getInstance().getMallIdx());
                                        params.put("", UserSession.getInstance().getMallIdx());
                                        params.put("", UserSession.getInstance().getMainMemIdx());
                                        params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                        params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                        params.put("ssid", wifiSSID);
                                        params.put("mac_addr", stringMac);

                                        EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index1, params);
                                        attendanceTask.execute();

                                        break;

                                    default:
                                        break;
                                }

                                return;
                            }

                            // Fall-through for a "use_bc" value other than "1". It runs the same
                            // Wi-Fi clock-in.
                            final String netType = getNetworkType(getActivity());
                            switch (netType) {
                                case networkMobile:
                                    Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                    break;
                                case networkNone:
                                    Toast.makeText(getActivity(), "WIFI 에 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                    break;
                                case networkWifi:

                                    WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                    final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                    int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                    String enterIpAddress = String.format("",
                                            (enterIpNumber & 0xff),
                                            (enterIpNumber >> 8 & 0xff),
                                            (enterIpNumber >> 16 & 0xff),
                                            (enterIpNumber >> 24 & 0xff));

                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("",UserSession.getInstance().getMemIdx());
                                    params.put("", UserSession.getInstance().getMallIdx());
                                    params.put("", UserSession.getInstance().getMallIdx());
                                    params.put("", UserSession.getInstance().getMainMemIdx());
                                    params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                    params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                    params.put("ssid", wifiSSID);
                                    params.put("mac_addr", stringMac);

                                    EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index1, params);
                                    attendanceTask.execute();

                                    break;

                                default:
                                    break;
                            }

                        } catch (Exception e) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


                break;
            // Clock-out. "use_bc" equal to "1" starts the beacon scan in "out" mode. Otherwise
            // mobile data offers the on-site leave reason, no network shows a toast, and Wi-Fi
            // asks for confirmation before sending type 2.
            case R.id.wk_out:

                // Declared directly in the switch block, so its name is in scope for all later
                // cases of this switch.
                PrefsStore prefs = new PrefsStore(getActivity());

                try {

                    JSONObject jsonObject = new JSONObject(prefs.getValue("login_l"));

                    if(jsonObject.has("use_bc")) {
                        if (jsonObject.getString("use_bc").equals("1")) {
                            startBeaconCheck("out");
                            return;
                        }
                    } else{

                        // "use_bc" is missing: run the Wi-Fi or mobile path, then return.
                        final String netType = getNetworkType(getActivity());
                        switch (netType) {
                            case networkMobile:

                                AlertDialog.Builder cellularBuilder = new AlertDialog.Builder(getActivity());
                                cellularBuilder.setTitle("");
                                cellularBuilder.setMessage("근태관리 공유기에 접속하지 않았습니다.\n" +
                                        "현장 퇴근 사유서를 작성후 퇴근하시겠습니까?")
                                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                android.support.v4.app.FragmentManager manager = getFragmentManager();
                                                OutWorkFragment dig = new OutWorkFragment();
                                                dig.setTargetFragment(EmployeeAttendanceFragment.this, 20001);
                                                dig.show(manager, "show");
                                            }



                                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });


                                cellularBuilder.show();

                                break;
                            case networkNone:
                                Toast.makeText(getActivity(), "WIFI 및 데이터 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                                break;
                            case networkWifi:

                                WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                                final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                                int enterIpNumber = wm.getDhcpInfo().serverAddress;
                                String enterIpAddress = String.format("",
                                        (enterIpNumber & 0xff),
                                        (enterIpNumber >> 8 & 0xff),
                                        (enterIpNumber >> 16 & 0xff),
                                        (enterIpNumber >> 24 & 0xff));


                                // Not cancelable. Only the positive button sends the type 2
                                // request, and it captures the SSID and BSSID read when the tile
                                // was tapped.
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                                alertBuilder.setTitle("");
                                alertBuilder.setMessage("퇴근 체크를 진행하시겠습니까?")
                                        .setCancelable(false)
                                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                HashMap<String, String> params = new HashMap<String, String>();
                                                params.put("",UserSession.getInstance().getMemIdx());
                                                params.put("", UserSession.getInstance().getMallIdx());
                                                params.put("", UserSession.getInstance().getMainMemIdx());
                                                params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                                params.put("", UserSession.getInstance().getMallIdx());
                                                params.put("ssid", wifiSSID);
                                                params.put("mac_addr", stringMac);

                                                EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index2, params);
                                                attendanceTask.execute();

                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = alertBuilder.create();


                                alert.show();


                                break;

                            default:
                                break;
                        }

                        return;
                    }

                    // Reached when "use_bc" exists but is not "1". It runs the same clock-out
                    // choice as for a missing key.
                    final String netType = getNetworkType(getActivity());
                    switch (netType) {
                        case networkMobile:

                            AlertDialog.Builder cellularBuilder = new AlertDialog.Builder(getActivity());
                            cellularBuilder.setTitle("");
                            cellularBuilder.setMessage("근태관리 공유기에 접속하지 않았습니다.\n" +
                                    "현장 퇴근 사유서를 작성후 퇴근하시겠습니까?")
                                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            android.support.v4.app.FragmentManager manager = getFragmentManager();
                                            OutWorkFragment dig = new OutWorkFragment();
                                            dig.setTargetFragment(EmployeeAttendanceFragment.this, 20001);
                                            dig.show(manager, "show");
                                        }



                                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });


                            cellularBuilder.show();

                            break;
                        case networkNone:
                            Toast.makeText(getActivity(), "WIFI 및 데이터 접속 후 재검색 해주세요", Toast.LENGTH_SHORT).show();
                            break;
                        case networkWifi:

                            WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            String wifiSSID = wm.getConnectionInfo().getSSID().toString().replaceAll("\"","");
                            final String stringMac = "" + wm.getConnectionInfo().getBSSID();
                            int enterIpNumber = wm.getDhcpInfo().serverAddress;
                            String enterIpAddress = String.format("",
                                    (enterIpNumber & 0xff),
                                    (enterIpNumber >> 8 & 0xff),
                                    (enterIpNumber >> 16 & 0xff),
                                    (enterIpNumber >> 24 & 0xff));


                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle("");
                            alertBuilder.setMessage("퇴근 체크를 진행하시겠습니까?")
                                    .setCancelable(false)
                                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            HashMap<String, String> params = new HashMap<String, String>();
                                            params.put("",UserSession.getInstance().getMemIdx());
                                            params.put("", UserSession.getInstance().getMallIdx());
                                            params.put("", UserSession.getInstance().getMainMemIdx());
                                            params.put("dp_idx", UserSession.getInstance().getDpIdx());
                                            params.put("", UserSession.getInstance().getMallIdx());
                                            params.put("ssid", wifiSSID);
                                            params.put("mac_addr", stringMac);

                                            EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index2, params);
                                            attendanceTask.execute();

                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = alertBuilder.create();


                            alert.show();


                            break;

                        default:
                            break;
                    }


                } catch (Exception e) {

                }


                break;
            // Opens the overtime dialog with request code 20001. When it returns a result,
            // onActivityResult reloads the screen.
            case R.id.wk_over:
                android.support.v4.app.FragmentManager manager = getFragmentManager();
                OverWorkFragment dig = new OverWorkFragment();
                dig.setTargetFragment(this, 20001);
                dig.show(manager, "show");
                break;
            // Previous week: sends the current week header text and type "before" as a type 3
            // request. The reply rewrites the header, so repeated taps step back one week at a
            // time from whatever week is shown.
            case R.id.before_bt :
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("",todayWeekText.getText().toString());
                params.put("", UserSession.getInstance().getMemIdx());
                params.put("type", "before");
                EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index3, params);
                attendanceTask.execute();
                break;
            // Next week works the same way with type "next", starting from the header text
            // currently shown.
            case R.id.next_bt :
                HashMap<String, String> params1 = new HashMap<String, String>();

                params1.put("",todayWeekText.getText().toString());
                params1.put("", UserSession.getInstance().getMemIdx());
                params1.put("type", "next");
                EmployeeAttendanceFragment.AttendanceTask attendanceTask1 = new EmployeeAttendanceFragment.AttendanceTask(index3, params1);
                attendanceTask1.execute();
                break;


        }
    }


    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread. That lets the Timer thread hand view updates over to it.
     */
    private final Handler inClockHandler = new Handler();

    /**
     * Runs on the Timer's background thread and only posts inClockTick, because views may be
     * changed only on the main thread.
     */
    class InClockTask extends TimerTask {
        @Override
        public void run() {
            inClockHandler.post(inClockTick);
        }
    }

    /**
     * Writes the current time into the clock-in tile once per tick. This continues until inTimer
     * is cancelled, which happens when a type 0 reply shows the server's in time.
     */
    private final Runnable inClockTick = new Runnable () {
        public void run() {

            Date inclocktime = new Date();
            SimpleDateFormat CurDateFormat = new  SimpleDateFormat("");

            String inclocktime_txt =  CurDateFormat.format(inclocktime) ;

            wkInTimeText.setText(inclocktime_txt);

        }
    };


    /**
     * Same role as inClockHandler, for the clock-out tile.
     */
    private final Handler outClockHandler = new Handler();

    class OutClockTask extends TimerTask {
        @Override
        public void run() {
            outClockHandler.post(outClockTick);
        }
    }

    /**
     * Writes the current time into the clock-out tile until outTimer is cancelled by a reply that
     * carries an out time.
     */
    private final Runnable outClockTick = new Runnable () {
        public void run() {

            Date outClocktime = new Date();
            SimpleDateFormat outCurDateFormat = new  SimpleDateFormat("");

            String outClocktime_txt =  outCurDateFormat.format(outClocktime) ;

            wkOutTimeText.setText(outClocktime_txt);

        }
    };

    long lastTime = 0;

    /**
     * One server request for each instance. The constructor picks the URL from the type,
     * onPreExecute shows a blocking dialog on the main thread, doInBackground sends the request,
     * and onPostExecute dismisses the dialog and applies the reply according to the type.
     */
    private class AttendanceTask extends AsyncTask<Void, Void, Void> {
        // url to make request
        private String url;
        /**
         * Replaced by the caller's map in the constructor. The map is used as given and never
         * copied here.
         */
        private HashMap<String, String> params = new HashMap<String, String>();
        private String response;
        /**
         * The task's own waiting dialog. It hides the fragment's field of the same name, so
         * overlapping tasks each dismiss their own dialog.
         */
        private ProgressDialog progressDialog;
        int type = 0;


        /**
         * Picks the endpoint for types 0 to 4. Any other type matches no case, which leaves url
         * null.
         */
        AttendanceTask(int type, HashMap<String, String> params) {

            this.type = type;
            this.params = params;

            switch (type) {
                case index0: {
                    this.url = UrlBuilder.aioUrl("");
                    break;
                }
                case index1: {
                    this.url = UrlBuilder.aioUrl("");
                    break;
                }
                case index2: {
                    this.url = UrlBuilder.aioUrl("");
                    break;
                }
                case index3: {
                    this.url = UrlBuilder.aioUrl("");
                    break;
                }
                case index4: {
                    this.url = UrlBuilder.aioUrl("");
                    break;
                }




            }
        }

        /**
         * Runs off the main thread. The reply is kept in response, and AsyncTask makes that write
         * visible to onPostExecute on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {

            HttpClient httpClient = new HttpClient();
            response = httpClient.request(url,2,this.params);

            return null;
        }

        /**
         * Dismisses the waiting dialog first, so it closes even when the reply cannot be parsed.
         * Everything after that sits in one try block, so any parse or lookup failure is printed
         * and the rest of that type's handling is skipped.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            try {
                JSONObject jObject = new JSONObject(response);

                switch (type) {
                    // Full load: rebuilds the week rows, fills the member and company names,
                    // writes the schedule text and work-day labels, and sets the in and out tiles
                    // from today's attendance object.
                    case index0: {
                        records.clear();
                        recordAdapter.notifyDataSetChanged();

                        JSONObject jData = (JSONObject) jObject.get("");
                        JSONArray jsonDateArray = (JSONArray) jObject.get("dateList");
                        JSONArray jsonAtArray = (JSONArray) jObject.get("atList");

                        // getInt throws if "noResult" is missing or not numeric. That aborts the
                        // whole load, including the tile updates below.
                        noResultCode = jObject.getInt("noResult");

                        // dateList and atList are paired by index, so atList needs at least as
                        // many entries as dateList. Otherwise get(i) throws and the list stays
                        // only partly filled.
                        for (int i = 0; i < jsonDateArray.length(); i++) {
                            String listItem = jsonDateArray.optString(i);

                            WorkItem item = new WorkItem();

                            item.setDate(listItem);

                            JSONObject jsonObject = (JSONObject) jsonAtArray.get(i);

                            // JSONObject.getString returns the text "null" for a JSON null, so
                            // each field is mapped to an empty string in that case before it
                            // reaches WorkItem.
                            String str1 = jsonObject.getString("").equals("null")?"":jsonObject.getString("");
                            item.setStTm(str1);
                            String str2 = jsonObject.getString("").equals("null")?"":jsonObject.getString("");
                            item.setEdTm(str2);

                            String str3 = jsonObject.getString("wk_holi").equals("null")?"":jsonObject.getString("wk_holi");
                            item.setWkHoli(str3);
                            String str5 = jsonObject.getString("wk_delay").equals("null")?"":jsonObject.getString("wk_delay");
                            item.setWkDelay(str5);
                            String str6 = jsonObject.getString("").equals("null")?"":jsonObject.getString("");
                            item.setBe(str6);
                            String str9 = jsonObject.getString("wk_no_bigo").equals("null")?"":jsonObject.getString("wk_no_bigo");
                            item.setWkNoBigo(str9);

                            String str10 = jsonObject.getString("").equals("null")?"":jsonObject.getString("");
                            item.setVacNm(str10);

                            String str11 = jsonObject.getString("to_work_yn").equals("null")?"":jsonObject.getString("to_work_yn");
                            item.setToWorkYn(str11);


                            records.add(item);
                        }

                        // A single refresh after the loop redraws all the new rows at once.
                        recordAdapter.notifyDataSetChanged();

                        String memberName = jData.getString("");
                        memberNameText.setText(memberName);
                        String companyName = jData.getString("");
                        companyNameText.setText(companyName);

                        // With a schedule object, its start is saved to scheduledTime for the
                        // lateness check, and the start and end are shown joined by " ~ ". Without
                        // one, the text says today is not a work day and noScheduleFlag is set to
                        // 1.
                        if(!jObject.isNull("")) {
                            JSONObject jsonWorkSchedule = (JSONObject) jObject.get("");

                            scheduledTime = jsonWorkSchedule.getString("");

                            String workTime = "" + jsonWorkSchedule.getString("") + " ~ " + jsonWorkSchedule.getString("");

                            workTimeText.setText(workTime);
                        } else{

                            workTimeText.setText("근무시간 : 출근일이 아닙니다.");
                            noScheduleFlag = 1;
                        }


                        // Builds the work-day labels. Each digit 0 to 6 found in the field appends
                        // that digit's label in digit order, so a value containing "1" and "3"
                        // appends two labels, the one for 1 first.
                        String workString = "";


                        if (jData.getString("").indexOf("0") != -1) {
                            workString = workString+""+"";
                        }

                        if (jData.getString("").indexOf("1") != -1) {
                            workString = workString+"";
                        }

                        if (jData.getString("").indexOf("2") != -1) {
                            workString = workString+"";
                        }
                        if (jData.getString("").indexOf("3") != -1) {
                            workString = workString+"";
                        }

                        if (jData.getString("").indexOf("4") != -1) {
                            workString = workString+"";
                        }


                        if (jData.getString("").indexOf("5") != -1) {
                            workString = workString+"";
                        }


                        if (jData.getString("").indexOf("6") != -1) {
                            workString = workString+"";
                        }


                        // Appends the labels after whatever the schedule branch wrote, so it must
                        // run after that branch.
                        workTimeText.setText(workTimeText.getText()+""+workString);




                        // Today's attendance. If the in time is the text "null", the user has not
                        // clocked in, so the out tile is disabled. Otherwise the in clock stops
                        // and the server's in time is shown. The in tile is then disabled and the
                        // out tile enabled, and if an out time exists as well the out tile is
                        // locked too.
                        if(!jObject.isNull("")) {

                            JSONObject jObject1 = (JSONObject) jObject.get("");
                            if(jObject1.getString("").equals("null")){
                                wkOutLayout.setEnabled(false);
                                wkOutIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.wk_icon_5));
                                wkOutNoteText.setText("");
                            } else{
                                // The timer is cancelled before the in time is written, so the
                                // running clock stops replacing it on later ticks.
                                inTimer.cancel();
                                wkInNoteText.setText("");

                                wkOutIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.wk_icon_8));

                                wkOutNoteText.setText("");

                                // Turns a six-digit HHmmss value into HH:mm:ss, for example
                                // "083015" into "08:30:15". A value shorter than six characters
                                // makes substring throw and ends the load handling.
                                String timeStr1 = jObject1.getString("").substring(0, 2)+":"+jObject1.getString("").substring(2, 4)+":"+jObject1.getString("").substring(4, 6);

                                wkInTimeText.setText(timeStr1);

                                wkInLayout.setEnabled(false);
                                wkOutLayout.setEnabled(true);

                                if(!jObject1.getString("").equals("null")){
                                    // The out time follows the same pattern: stop the clock, lock
                                    // the tile, then show the server's HH:mm:ss value.
                                    outTimer.cancel();
                                    wkOutLayout.setEnabled(false);
                                    wkOutTimeText.setTextColor(getActivity().getResources().getColor(R.color.white));
                                    wkOutNoteText.setText("");


                                    String timeStr2 = jObject1.getString("").substring(0, 2)+":"+jObject1.getString("").substring(2, 4)+":"+jObject1.getString("").substring(4, 6);

                                    wkOutTimeText.setText(timeStr2);


                                }


                            }
                        } else{
                            // No attendance object for today: clock-out is disabled until a later
                            // load reports an in time.
                            wkOutLayout.setEnabled(false);
                        }









                        break;
                    }
                    case index1: {   // 회사 wifi 안에 있는지 체크

                        // A result of "0" means the connected Wi-Fi is not one of the registered
                        // routers. The toast asks the user to join one and tap clock-in again, and
                        // no reload follows.
                        if(jObject.getString("result").equals("0")){
                            Toast.makeText(getActivity(), "근태관리에 등록된 공유기에 접속 후\n출근버튼을 눌러주세요.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        wkInNoteText.setText("");


                        // Success dialog that cannot be cancelled. Its button runs a fresh type 0
                        // load, so the tiles pick up the recorded in time from the server.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setMessage("정상적으로 출근 확인 되었습니다.")
                                .setCancelable(false)
                                .setPositiveButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("",UserSession.getInstance().getMemIdx());
                                        params.put("", UserSession.getInstance().getMainMemIdx());
                                        params.put("ji_idx",UserSession.getInstance().getJiIdx());
                                        params.put("dp_idx",UserSession.getInstance().getDpIdx());
                                        params.put("rank_idx", UserSession.getInstance().getRankIdx());

                                        EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index0, params);
                                        attendanceTask.execute();

                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    }
                    case index2: {  // 회사 wifi 안에 있는지 체크

                        // A result of "0" means the clock-out network was not accepted. The user
                        // is offered the on-site leave-reason dialog, whose result reloads the
                        // screen through onActivityResult.
                        if(jObject.getString("result").equals("0")){

                            AlertDialog.Builder cellularBuilder = new AlertDialog.Builder(getActivity());
                            cellularBuilder.setTitle("");
                            cellularBuilder.setMessage("근태관리 공유기에 접속하지 않았습니다.\n" +
                                    "현장 퇴근 사유서를 작성후 퇴근하시겠습니까?")
                                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            android.support.v4.app.FragmentManager manager = getFragmentManager();
                                            OutWorkFragment dig = new OutWorkFragment();
                                            dig.setTargetFragment(EmployeeAttendanceFragment.this, 20001);
                                            dig.show(manager, "show");
                                        }



                                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });


                            cellularBuilder.show();

                            return;
                        }

                        wkOutNoteText.setText("");

                        // Clock-out succeeded. The confirm button reloads with type 0, which stops
                        // the out clock and shows the recorded time.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setMessage("정상적으로 퇴근 확인 되었습니다.")
                                .setCancelable(false)
                                .setPositiveButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("",UserSession.getInstance().getMemIdx());
                                        params.put("", UserSession.getInstance().getMainMemIdx());
                                        params.put("ji_idx",UserSession.getInstance().getJiIdx());
                                        params.put("dp_idx",UserSession.getInstance().getDpIdx());
                                        params.put("rank_idx", UserSession.getInstance().getRankIdx());

                                        EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index0, params);
                                        attendanceTask.execute();

                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();



                        break;
                    }
                    // Week navigation: the reply's header text replaces todayWeekText and its rows
                    // replace the list. The tiles and schedule are left untouched, since they only
                    // describe today.
                    case index3: {
                        JSONArray jsonDateArray = (JSONArray) jObject.get("dateList");
                        JSONArray jsonAtArray = (JSONArray) jObject.get("atList");

                        records.clear();
                        recordAdapter.notifyDataSetChanged();

                        // Overwriting the header matters because the next arrow tap sends this
                        // text back as the starting week.
                        todayWeekText.setText(jObject.getString(""));

                        for (int i = 0; i < jsonDateArray.length(); i++) {
                            String listItem = jsonDateArray.optString(i);

                            WorkItem item = new WorkItem();

                            item.setDate(listItem);

                            JSONObject jsonObject = (JSONObject) jsonAtArray.get(i);

                            String str1 = jsonObject.getString("").equals("null")?"":jsonObject.getString("");
                            item.setStTm(str1);
                            String str2 = jsonObject.getString("").equals("null")?"":jsonObject.getString("");
                            item.setEdTm(str2);

                            String str3 = jsonObject.getString("wk_holi").equals("null")?"":jsonObject.getString("wk_holi");
                            item.setWkHoli(str3);
                            String str5 = jsonObject.getString("wk_delay").equals("null")?"":jsonObject.getString("wk_delay");
                            item.setWkDelay(str5);
                            String str6 = jsonObject.getString("").equals("null")?"":jsonObject.getString("");
                            item.setBe(str6);
                            String str9 = jsonObject.getString("wk_no_bigo").equals("null")?"":jsonObject.getString("wk_no_bigo");
                            item.setWkNoBigo(str9);

                            String str10 = jsonObject.getString("").equals("null")?"":jsonObject.getString("");
                            item.setVacNm(str10);

                            String str11 = jsonObject.getString("to_work_yn").equals("null")?"":jsonObject.getString("to_work_yn");
                            item.setToWorkYn(str11);


                            records.add(item);
                        }

                        recordAdapter.notifyDataSetChanged();

                        break;
                    }
                    // Beacon clock-in reply. Only a result of "1" shows the success dialog and
                    // reload. Any other result ends quietly, with just the waiting dialog
                    // dismissed.
                    case index4: {

                        if(jObject.getString("result").equals("1")) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("");
                            builder.setMessage("정상적으로 출근 확인 되었습니다.")
                                    .setCancelable(false)
                                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            HashMap<String, String> params = new HashMap<String, String>();
                                            params.put("",UserSession.getInstance().getMemIdx());
                                            params.put("", UserSession.getInstance().getMainMemIdx());
                                            params.put("ji_idx",UserSession.getInstance().getJiIdx());
                                            params.put("dp_idx",UserSession.getInstance().getDpIdx());
                                            params.put("rank_idx", UserSession.getInstance().getRankIdx());

                                            EmployeeAttendanceFragment.AttendanceTask attendanceTask = new EmployeeAttendanceFragment.AttendanceTask(index0, params);
                                            attendanceTask.execute();

                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        break;
                    }

                }



            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Runs on the main thread before doInBackground. The dialog cannot be cancelled, so the
         * screen stays blocked until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }
    /**
     * Type of the listener field, which onDetach clears. It declares no methods.
     */
    public interface AttendanceCallback {

    }
}
