/*
 * Hosts the main signed-in screen: a four-tab bottom bar and a side drawer, both of which swap
 * fragments into R.id.content_frame and set the toolbar title. onCreate builds the bar, toolbar,
 * drawer toggle and drawer header from UserSession. It then picks a starting tab from the
 * launching intent's "type" or "menu" extra, and selecting a tab runs the tab listener, which does
 * the actual fragment swap. The news tab's unread badge comes from the "noticnt" count in the
 * "pref" SharedPreferences at creation, and later from local "noticnt" broadcasts while the
 * activity is started. Opening the news tab, by a tap or by a broadcast while it is shown, resets
 * that stored count to 0.
 */
package com.synovel.aio;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.common.NoticeHelper;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.news.NewsListFragment;
import com.synovel.aio.menu.board.NoticeFragment;
import com.synovel.aio.menu.account.SettingsFragment;
import com.synovel.aio.menu.work.MemberListFragment;
import com.synovel.aio.menu.work.config.DeptConfigFragment;
import com.synovel.aio.menu.work.config.SharedDeviceFragment;
import com.synovel.aio.menu.work.config.VacationFragment;
import com.synovel.aio.menu.work.WorkCheckFragment;
import com.synovel.aio.menu.work.WorkListFragment;
import com.synovel.aio.menu.work.WorkRequestFragment;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.menu.work.employee.RequestListFragment;
import com.synovel.aio.menu.work.employee.VacationListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the drawer's item listener, registered on navigationView in onCreate.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Tab positions follow the order items are added in onCreate: 0 home, 1 news list, 2 notices,
     * 3 settings. Position 1 carries the unread badge.
     */
    private AHBottomNavigation bottomNavigation;
    /**
     * Assigned in onCreate after the tab listener is installed but before any tab is selected, so
     * the listener can already set titles on it.
     */
    private Toolbar toolbar;

    /**
     * Lets a hosted screen take over the back key; see onBackPressed.
     */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * Null unless set; while non-null it replaces the default back handling.
     */
    private OnBackListener backListener;

    @Override
    public void onBackPressed() {
        // With a listener held, back goes only to it and the default handling does not run, so the
        // listener must do any navigation or finishing itself.
        if (backListener != null) {
            backListener.onBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Updates the news badge from local broadcasts with action "noticnt". It is registered in
     * onStart and unregistered in onStop, so counts arrive only while the activity is started.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count arrives as the string extra "cnt" and is handed to the badge on tab 1
            // unchanged.
            String noticnt = intent.getStringExtra("cnt");

            bottomNavigation.setNotification(noticnt, 1);

            // When the news tab is already showing, the list is reloaded so new items appear at
            // once. The tab listener's case 1 steps are repeated so the stored and shown counts
            // drop back to 0.
            if (bottomNavigation.getCurrentItem() == 1) {
                NewsListFragment newsListFragment = new NewsListFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, newsListFragment);
                fragmentTransaction.commit();

                getSupportActionBar().show();
                toolbar.setTitle("새소식");

                navigationView.getMenu().clear();
                NoticeHelper.clearNotices(HomeActivity.this);

                SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor ed = pref.edit();
                // commit() writes synchronously, so the stored 0 is on disk before the badge is
                // reset and before any later onCreate reads it.
                ed.putInt("noticnt", 0);
                ed.commit();

                bottomNavigation.setNotification("0", 1);
            }
        }
    };

    /**
     * Collects each of the seven permissions that is not yet granted and asks for all of them in
     * one system request with code 1, which onRequestPermissionsResult matches. Returns false when
     * a request was made and true when all seven are already granted. The request completes later,
     * so false does not mean refused.
     */
    private boolean checkPermissions() {

        int getAccountPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
        int writeStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int CallPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        int ReceiveSmsPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS);
        int readSmsPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_SMS);
        int getAccessFineLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int getAccessCoarseLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

        List<String> listRequestPermission = new ArrayList<>();

        if (getAccessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listRequestPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (getAccessCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listRequestPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (getAccountPermission != PackageManager.PERMISSION_GRANTED) {
            listRequestPermission.add(Manifest.permission.GET_ACCOUNTS);
        }

        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listRequestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (readSmsPermission != PackageManager.PERMISSION_GRANTED) {
            listRequestPermission.add(Manifest.permission.READ_SMS);
        }

        if (ReceiveSmsPermission != PackageManager.PERMISSION_GRANTED) {
            listRequestPermission.add(Manifest.permission.RECEIVE_SMS);
        }

        if (CallPermission != PackageManager.PERMISSION_GRANTED) {
            listRequestPermission.add(Manifest.permission.CALL_PHONE);
        }

        if (!listRequestPermission.isEmpty()) {

            // The presized array receives exactly the missing permissions in the order they were
            // added, fine location first and call phone last.
            ActivityCompat.requestPermissions(this, listRequestPermission.toArray(new String[listRequestPermission.size()]), 1);
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The return value is ignored: the screen is built whether or not a request was needed,
        // and the answer arrives later in onRequestPermissionsResult.
        checkPermissions();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        bottomNavigation = (AHBottomNavigation) findViewById(R.id.navigation);
        bottomNavigation.setColored(false);
        // Item order fixes the positions that the tab listener and setNotification(..., 1) depend
        // on.
        AHBottomNavigationItem item1 = new AHBottomNavigationItem("홈", R.drawable.menu_home, R.color.white);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem("새소식", R.drawable.menu_new, R.color.white);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem("공지사항", R.drawable.menu_brd, R.color.white);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem("설정", R.drawable.menu_config, R.color.white);

        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);
        bottomNavigation.setColored(false);

        // Set background color
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#029aff"));

        // Disable the translation inside the CoordinatorLayout
        bottomNavigation.setBehaviorTranslationEnabled(false);

        // Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#0880e5"));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));

        // Force to tint the drawable
        bottomNavigation.setForceTint(true);

        bottomNavigation.setTranslucentNavigationEnabled(true);

        // Titles stay hidden, so tabs are told apart only by their icons.
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);
        bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#0880e5"));

        SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        // The unread count persists across launches. With nothing stored it is 0, which formats as
        // "0".
        int noticnt = pref.getInt("noticnt", 0);
        String snoticnt = String.format("%s", noticnt);

        bottomNavigation.setNotification(snoticnt, 1);

        // Each tab change first closes the drawer, then replaces whatever fragment is in
        // content_frame; using replace rather than add keeps a single fragment there.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {

                drawerLayout.closeDrawers();
                switch (position) {
                    case 0:
                        // Member types "0" and "1" get MainMenuFragment2, and any other type gets
                        // EmployeeAttendanceFragment. getMemType() is dereferenced, so the session
                        // must hold a member type before this tab opens.
                        Fragment fragment = UserSession.getInstance().getMemType().equals("0") || UserSession.getInstance().getMemType().equals("1") ?
                                new MainMenuFragment2() : new EmployeeAttendanceFragment();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, fragment);
                        fragmentTransaction.commit();

                        // The home tab hides the action bar; each of the other three tabs shows it
                        // again.
                        getSupportActionBar().hide();
                        // Returns before the menu clear after the switch, so the drawer menu is
                        // left as it is for home.
                        return true;
                    case 1:
                        NewsListFragment newsListFragment = new NewsListFragment();
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, newsListFragment);
                        fragmentTransaction.commit();

                        getSupportActionBar().show();
                        toolbar.setTitle("새소식");

                        // Opening news marks notices read in four steps: the drawer menu is
                        // emptied, stored notices are cleared, the stored count is set to 0 and
                        // the badge is set to "0". noticeReceiver repeats these steps for
                        // broadcasts that arrive while this tab is shown.
                        navigationView.getMenu().clear();
                        NoticeHelper.clearNotices(HomeActivity.this);

                        SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor ed = pref.edit();
                        ed.putInt("noticnt", 0);
                        ed.commit();

                        bottomNavigation.setNotification("0", 1);

                        return true;
                    case 2:
                        Fragment noticeFragment = new NoticeFragment();
                        // br_idx from the launching intent is passed to NoticeFragment once,
                        // together with tp "1". Removing it afterwards means later visits to this
                        // tab give NoticeFragment null arguments.
                        Bundle extras = null;
                        if (getIntent().getStringExtra("br_idx") != null) {
                            extras = new Bundle();
                            extras.putString("br_idx", getIntent().getStringExtra("br_idx"));
                            extras.putString("tp", "1");

                            getIntent().removeExtra("br_idx");
                        }

                        noticeFragment.setArguments(extras);

                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, noticeFragment);
                        fragmentTransaction.commit();

                        getSupportActionBar().show();
                        toolbar.setTitle("공지사항");
                        // The toolbar title is set, but title display stays switched off here, as
                        // in onCreate.
                        getSupportActionBar().setDisplayShowTitleEnabled(false);
                        // Cases 2 and 3 break out to the menu clear below instead of returning.
                        break;
                    case 3:
                        SettingsFragment settingsFragment = new SettingsFragment();
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, settingsFragment);
                        fragmentTransaction.commit();

                        getSupportActionBar().show();
                        toolbar.setTitle("설정");
                        break;
                    // Positions outside 0..3 leave the content unchanged.
                    default:
                        return true;
                }

                // Reached only from tabs 2 and 3.
                navigationView.getMenu().clear();
                return true;
            }
        });

        // Set listeners
        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override
            public void onPositionChange(int y) {
            }
        });

        // Toolbar setting
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and follows the drawer opening and
        // closing. syncState aligns the icon with the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header 0 of the drawer shows the mall name, member name, phone number and email held by
        // the session.
        View target = navigationView.getHeaderView(0);

        ((TextView) target.findViewById(R.id.left_com_nm)).setText(UserSession.getInstance().getMallName());

        TextView mem_nm = ((TextView) target.findViewById(R.id.left_mem_nm));
        TextView mem_hp = ((TextView) target.findViewById(R.id.left_mem_hp));
        TextView mem_email = ((TextView) target.findViewById(R.id.left_mem_email));

        mem_nm.setText(UserSession.getInstance().getMemName());
        mem_hp.setText(UserSession.getInstance().getMemTelnum());
        mem_email.setText(UserSession.getInstance().getMemEmail());

        ImageView img_view = (ImageView) target.findViewById(R.id.left_img);

        // With no "type" extra, the "menu" extra picks the starting tab: "home" 0, "new" 1, "brd"
        // 2, "config" 3. A "type" of "notice" opens tab 2. Any other value of either extra selects
        // no tab.
        if (getIntent().getStringExtra("type") == null) {
            switch (getIntent().getStringExtra("menu")) {
                case "home":
                    // setCurrentItem runs the tab listener, which loads that tab's fragment.
                    // Extras are cleared only afterwards, so tab 2 can still read br_idx.
                    bottomNavigation.setCurrentItem(0);
                    getIntent().getExtras().clear();
                    break;
                case "new":
                    bottomNavigation.setCurrentItem(1);
                    getIntent().getExtras().clear();
                    break;
                case "brd":
                    bottomNavigation.setCurrentItem(2);
                    getIntent().getExtras().clear();
                    break;
                case "config":
                    bottomNavigation.setCurrentItem(3);
                    getIntent().getExtras().clear();
                    break;
            }
        } else {
            switch (getIntent().getStringExtra("type")) {
                case "notice":
                    bottomNavigation.setCurrentItem(2);
                    getIntent().getExtras().clear();
                    break;
            }
        }

        bottomNavigation.setBackgroundColor(Color.parseColor("#747474"));
    }

    /**
     * Each known drawer id replaces content_frame with its fragment and sets the toolbar title to
     * nname. An unknown id changes nothing but still closes the drawer. lw_graph and lw_work both
     * open WorkCheckFragment and differ only in title.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        String nname = "";

        switch (item.getItemId()) {
            // The lw_em_* ids open the employee-side screens. The other ids open screens from
            // menu.work and menu.work.config.
            case R.id.lw_em_home:
                EmployeeAttendanceFragment employeeAttendanceFragment = new EmployeeAttendanceFragment();
                FragmentTransaction employeeAttendanceTransaction = getSupportFragmentManager().beginTransaction();
                employeeAttendanceTransaction.replace(R.id.content_frame, employeeAttendanceFragment);
                employeeAttendanceTransaction.commit();
                Toolbar titleToolbar = this.toolbar;
                nname = "근태관리";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_em_work:
                // Fully qualified because the imported WorkListFragment is the one from menu.work.
                com.synovel.aio.menu.work.employee.WorkListFragment employeeWorkListFragment = new com.synovel.aio.menu.work.employee.WorkListFragment();
                FragmentTransaction employeeWorkListTransaction = getSupportFragmentManager().beginTransaction();
                employeeWorkListTransaction.replace(R.id.content_frame, employeeWorkListFragment);
                employeeWorkListTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "근태현황";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_em_vac:
                VacationListFragment vacationListFragment = new VacationListFragment();
                FragmentTransaction employeeVacationListTransaction = getSupportFragmentManager().beginTransaction();
                employeeVacationListTransaction.replace(R.id.content_frame, vacationListFragment);
                employeeVacationListTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "휴가현황";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_em_req:
                RequestListFragment requestListFragment = new RequestListFragment();
                FragmentTransaction employeeRequestListTransaction = getSupportFragmentManager().beginTransaction();
                employeeRequestListTransaction.replace(R.id.content_frame, requestListFragment);
                employeeRequestListTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "근무신청";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_graph:
                WorkCheckFragment workStatisticsFragment = new WorkCheckFragment();
                FragmentTransaction workStatisticsTransaction = getSupportFragmentManager().beginTransaction();
                workStatisticsTransaction.replace(R.id.content_frame, workStatisticsFragment);
                workStatisticsTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "근무 통계";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_mem:
                MemberListFragment memberListFragment = new MemberListFragment();
                FragmentTransaction memberListTransaction = getSupportFragmentManager().beginTransaction();
                memberListTransaction.replace(R.id.content_frame, memberListFragment);
                memberListTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "직원 관리";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_dash:
                WorkListFragment workListFragment = new WorkListFragment();
                FragmentTransaction workListTransaction = getSupportFragmentManager().beginTransaction();
                workListTransaction.replace(R.id.content_frame, workListFragment);
                workListTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "금일 현황";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_work:
                WorkCheckFragment workCheckFragment = new WorkCheckFragment();
                FragmentTransaction workCheckTransaction = getSupportFragmentManager().beginTransaction();
                workCheckTransaction.replace(R.id.content_frame, workCheckFragment);
                workCheckTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "근태 현황";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_req:
                WorkRequestFragment workRequestFragment = new WorkRequestFragment();
                FragmentTransaction workRequestTransaction = getSupportFragmentManager().beginTransaction();
                workRequestTransaction.replace(R.id.content_frame, workRequestFragment);
                workRequestTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "근무신청 현황";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_vac:
                // Fully qualified to keep it apart from the imported employee
                // VacationListFragment.
                com.synovel.aio.menu.work.VacationListFragment vacationStatusFragment = new com.synovel.aio.menu.work.VacationListFragment();
                FragmentTransaction vacationListTransaction = getSupportFragmentManager().beginTransaction();
                vacationListTransaction.replace(R.id.content_frame, vacationStatusFragment);
                vacationListTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "휴가 현황";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_dep_con:
                DeptConfigFragment deptConfigFragment = new DeptConfigFragment();
                FragmentTransaction deptConfigTransaction = getSupportFragmentManager().beginTransaction();
                deptConfigTransaction.replace(R.id.content_frame, deptConfigFragment);
                deptConfigTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "지점/직무 설정";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_wifi_con:
                SharedDeviceFragment sharedDeviceFragment = new SharedDeviceFragment();
                FragmentTransaction sharedDeviceTransaction = getSupportFragmentManager().beginTransaction();
                sharedDeviceTransaction.replace(R.id.content_frame, sharedDeviceFragment);
                sharedDeviceTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "공유기 관리";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_vac_con:
                VacationFragment vacationFragment = new VacationFragment();
                FragmentTransaction vacationTransaction = getSupportFragmentManager().beginTransaction();
                vacationTransaction.replace(R.id.content_frame, vacationFragment);
                vacationTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "휴가항목 관리";
                titleToolbar.setTitle(nname);
                break;
            case R.id.lw_chk_con:
                com.synovel.aio.menu.work.config.ChkConfigFragment chkConfigFragment = new com.synovel.aio.menu.work.config.ChkConfigFragment();
                FragmentTransaction chkConfigTransaction = getSupportFragmentManager().beginTransaction();
                chkConfigTransaction.replace(R.id.content_frame, chkConfigFragment);
                chkConfigTransaction.commit();
                titleToolbar = this.toolbar;
                nname = "근태기능 관리";
                titleToolbar.setTitle(nname);
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true has the drawer show the item as selected.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // grantResults is indexed in step with permissions. An empty array, as when the
            // request is cancelled, skips the loop.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.GET_ACCOUNTS)) {
                        int cPerm = grantResults[i];
                    } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        int wPerm = grantResults[i];
                    } else if (permissions[i].equals(Manifest.permission.CALL_PHONE)) {
                        int wPerm = grantResults[i];
                    } else if (permissions[i].equals(Manifest.permission.RECEIVE_SMS)) {
                        int wPerm = grantResults[i];
                    } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        int wPerm = grantResults[i];
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairing registration with onStart and onStop limits badge updates to started time.
        // Counts broadcast while stopped are not received; only a new onCreate re-reads the stored
        // count.
        LocalBroadcastManager.getInstance(this).registerReceiver(noticeReceiver, new IntentFilter("noticnt"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(noticeReceiver);
    }

}
