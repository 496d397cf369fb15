/*
 * Hosts the signed-in home screen: a toolbar with a side drawer of image shortcuts, a
 * NavigationView menu and a four-tab bottom bar, all of which swap fragments into the single
 * content_frame container. onCreate asks for runtime permissions, binds the drawer views and fills
 * their labels from UserSession, wires every shortcut to onClick, builds the bottom bar, and only
 * then picks a first screen from the launching intent's type, page or menu extras. Hosted
 * fragments use the public getters to reach the shared title, toolbar, drawer toggle and drawer
 * sections, and can install a BackPressHandler that takes over the back key. Logout removes the
 * stored login and restarts at IntroActivity in a fresh task.
 */
package com.synovel.aio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.account.AccountFragment;
import com.synovel.aio.menu.account.SettingsFragment;
import com.synovel.aio.menu.aftersales.AsInsertFragment;
import com.synovel.aio.menu.aftersales.AsListFragment;
import com.synovel.aio.menu.aftersales.AsNoticeFragment;
import com.synovel.aio.menu.board.NoticeFragment;
import com.synovel.aio.menu.cloud.CloudAgentFragment;
import com.synovel.aio.menu.cloud.CloudListFragment;
import com.synovel.aio.menu.news.NewsListFragment;
import com.synovel.aio.menu.news.NewsViewFragment;
import com.synovel.aio.menu.smartcare.SmartcareAgentFragment;
import com.synovel.aio.menu.smartcare.SmartcareAlarmFragment;
import com.synovel.aio.menu.smartcare.SmartcareListFragment;
import com.synovel.aio.menu.work.LateOverviewFragment;
import com.synovel.aio.menu.work.MemberListFragment;
import com.synovel.aio.menu.work.VacationListFragment;
import com.synovel.aio.menu.work.WorkCheckFragment;
import com.synovel.aio.menu.work.WorkListFragment;
import com.synovel.aio.menu.work.WorkRequestFragment;
import com.synovel.aio.menu.work.config.ChkConfigFragment;
import com.synovel.aio.menu.work.config.DeptConfigFragment;
import com.synovel.aio.menu.work.config.SharedDeviceFragment;
import com.synovel.aio.menu.work.config.VacationFragment;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.menu.work.employee.RequestListFragment;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
  /**
   * Set by a hosted fragment through setBackPressHandler; while non-null it receives every back
   * press instead of the activity's default handling. Replacing fragments does not clear it, so it
   * stays until someone sets another value or null.
   */
  private BackPressHandler backPressHandler;

  private Toolbar toolbar;

  private DrawerLayout drawerLayout;

  private NavigationView navigationView;

  /**
   * Package-visible and null until onCreate builds it, which happens after the bottom bar listener
   * is registered; tab positions 2 and 3 call it, so no tab may be selected before it is assigned.
   */
  ActionBarDrawerToggle drawerToggle = null;

  private AHBottomNavigation bottomNavigation;

  /**
   * TextView inside the toolbar that shows the screen title; onClick and the bottom tabs write to
   * it, while onNavigationItemSelected sets the Toolbar's own title instead.
   */
  private TextView toolbarTitle;

  private ImageView menuHomeIcon;
  private ImageView menuDashIcon;
  private ImageView menuMemIcon;
  private ImageView menuWorkIcon;
  private ImageView menuVacIcon;
  private ImageView menuReqIcon;

  private ImageView logoutIcon;

  private ImageView menuHome2Icon;
  private ImageView menuWork2Icon;
  private ImageView menuVac2Icon;
  private ImageView menuReq2Icon;
  private ImageView menuOver2Icon;

  private ImageView menuOverConIcon;
  private ImageView menuDepConIcon;
  private ImageView menuChkConIcon;
  private ImageView menuVacConIcon;
  private ImageView menuWifiConIcon;

  private ImageView menuHelp1Icon;
  private ImageView menuHelp2Icon;
  private ImageView menuHelp3Icon;

  private ScalableLayout workLayout;
  private TextView comNameText;
  private TextView jiName2Text;
  private TextView jiName3Text;
  private TextView memNameText;
  private Button memButton;

  private TextView leftMenuTopText;

  private ScalableLayout emplLayout;
  private ScalableLayout asLayout;
  private ImageView emplImage3;

  private ScalableLayout empl2Layout;
  private ScalableLayout comLayout;

  private ScalableLayout smartcareLayout;
  private ScalableLayout clLayout;

  private ImageView smartcareHomeIcon;
  private ImageView smartcareConfigIcon;
  private ImageView smartcareReqIcon;
  private ImageView smartcareAlarmIcon;

  private ImageView asHomeIcon;
  private ImageView asInsertIcon;
  private ImageView asListIcon;
  private ImageView asBoardIcon;

  private ImageView cloudHomeIcon;
  private ImageView cloudReqIcon;
  private ImageView cloudListIcon;
  private ImageView cloudConnIcon;

  PermissionListener permissionListener = new PermissionListener() {
    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }
  };

  String menuType = "";
  String pageType = "";

  /**
   * Collects each permission that is not granted and for which the system offers no rationale,
   * which holds both before the first request and after a denial with don't-ask-again. If any are
   * collected it logs them, builds a TedPermission request with permissionListener and returns
   * false; with nothing collected it returns true and builds no request.
   */
  private boolean checkPermissions() {
    int readPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.READ_CONTACTS);
    int getPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.GET_ACCOUNTS);
    int writePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    int readExternalPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.READ_EXTERNAL_STORAGE);
    int callPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.CALL_PHONE);
    // Go by the permission, not the name: coarsePermissionCheck holds the fine-location state and
    // firePermissionCheck below holds the coarse-location state, and the checks further down use
    // them that way.
    int coarsePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.ACCESS_FINE_LOCATION);
    int firePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.ACCESS_COARSE_LOCATION);
    int cameraPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.CAMERA);

    // The order of additions only affects the log lines; the request built below names its own
    // fixed list.
    List<String> listPermissionsNeeded = new ArrayList<String>();

    //위치서비스
    if(coarsePermissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
      listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    //READ_CONTACTS
    if(readPermissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
      listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
    }

    if(firePermissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    //GET_ACCOUNTS
    if(getPermissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
      listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
    }

    //CAMERA
    if(cameraPermissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
      listPermissionsNeeded.add(Manifest.permission.CAMERA);
    }

    //WRITE_EXTERNAL_STORAGE
    if(writePermissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //READ_EXTERNAL_STORAGE
    if(readExternalPermissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //CALL_PHONE
    if(callPermissionCheck != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
      listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
    }


    if (!listPermissionsNeeded.isEmpty()) {
      for( int i=0; i<listPermissionsNeeded.size(); i++ ) {
        Log.e("listPermissionsNeeded",listPermissionsNeeded.get(i));
      }
      // The request always names all eight permissions, not only the collected ones. For example,
      // if only CAMERA is missing, the list has one entry and one log line is written, yet the
      // request still lists CAMERA plus the other seven.
      TedPermission.with((Context) this)
          .setPermissionListener(permissionListener)
          .a("고객님의 편리한 레몬스마트 앱 이용을 위해 아래 접근권한의 허용이 필요합니다.\n\n" +
              "카메라 및 앨범의 권한은 회원/직원 프로필사진 등록을 위해\n접근을 필요로 합니다.(선택)\n\n" +
              "주소록의 권한은 CCTV 공유자, 초대할 직원를 연락처에서 선택시 필요로 합니다.(선택)\n\n" +
              "전화의 권한은 고객센터 걸기, 회원가입 및 결제시 필요로 합니다.(선택)\n\n" +
              "위치정보 권한은 비콘과 사용자의 위치를 토대로 근태관리, 이벤트 안내 등다양한 기능에 이 정보를 사용합니다.(선택)\n\n" +
              "위의 기능들은 허용 안함시 일부 기능이 동작하지 않을 수 있습니다.")
          .b("[설정] > [권한] 에서 권한을 다시 설정할수 있습니다.")
          .setPermissions(Manifest.permission.CAMERA,
              Manifest.permission.READ_CONTACTS,
              Manifest.permission.GET_ACCOUNTS,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.CALL_PHONE,
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.ACCESS_COARSE_LOCATION)
          .b();
      return false;
    }
    return true;
  }

  /**
   * Lets hosted fragments change the shared title text; getTitleView and getTitleText return the
   * same view.
   */
  public TextView getToolbarTitle() {
    return toolbarTitle;
  }

  /**
   * A new value replaces the previous handler; passing null hands back presses to the default
   * activity behavior again.
   */
  public void setBackPressHandler(BackPressHandler handler) {
    this.backPressHandler = handler;
  }

  /**
   * Handles the NavigationView menu: each known item replaces content_frame with a new fragment
   * instance and sets the Toolbar's title, then the drawer closes. Unknown ids change nothing but
   * still close the drawer, and the method returns true in every case, so the menu treats the item
   * as selected.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    Fragment rfragment = null;
    switch (item.getItemId()) {
    case R.id.lw_dash:
      rfragment = new WorkListFragment();
      // replace removes whatever fragment sits in content_frame; the transaction is not added to
      // the back stack, so the fragment manager has no entry to return to on back.
      FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
      transaction1.replace(R.id.content_frame, rfragment);
      transaction1.commit();
      toolbar.setTitle("금일 현황");
      break;
    case R.id.lw_mem:
      rfragment = new MemberListFragment();
      FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
      transaction2.replace(R.id.content_frame, rfragment);
      transaction2.commit();
      toolbar.setTitle("직원 관리");
      break;
    case R.id.lw_work:
      rfragment = new WorkCheckFragment();
      FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
      transaction3.replace(R.id.content_frame, rfragment);
      transaction3.commit();
      toolbar.setTitle("근태 현황");
      break;
    case R.id.lw_vac:
      rfragment = new VacationListFragment();
      FragmentTransaction transaction4 = getSupportFragmentManager().beginTransaction();
      transaction4.replace(R.id.content_frame, rfragment);
      transaction4.commit();
      toolbar.setTitle("휴가 현황");
      break;
    case R.id.lw_req:
      rfragment = new WorkRequestFragment();
      FragmentTransaction transaction5 = getSupportFragmentManager().beginTransaction();
      transaction5.replace(R.id.content_frame, rfragment);
      transaction5.commit();
      toolbar.setTitle("근무신청 현황");
      break;

    case R.id.lw_dep_con:
      rfragment = new DeptConfigFragment();
      FragmentTransaction transaction6 = getSupportFragmentManager().beginTransaction();
      transaction6.replace(R.id.content_frame, rfragment);
      transaction6.commit();
      toolbar.setTitle("지점/직무 설정");
      break;
    case R.id.lw_chk_con:
      rfragment = new ChkConfigFragment();
      FragmentTransaction transaction7 = getSupportFragmentManager().beginTransaction();
      transaction7.replace(R.id.content_frame, rfragment);
      transaction7.commit();
      toolbar.setTitle("근태기능 관리");
      break;
    case R.id.lw_vac_con:
      rfragment = new VacationFragment();
      FragmentTransaction transaction8 = getSupportFragmentManager().beginTransaction();
      transaction8.replace(R.id.content_frame, rfragment);
      transaction8.commit();
      toolbar.setTitle("휴가항목 관리");
      break;
    case R.id.lw_wifi_con:
      rfragment = new SharedDeviceFragment();
      FragmentTransaction transaction9 = getSupportFragmentManager().beginTransaction();
      transaction9.replace(R.id.content_frame, rfragment);
      transaction9.commit();
      toolbar.setTitle("공유기 관리");
      break;

    case R.id.lw_em_home:
      rfragment = new EmployeeAttendanceFragment();
      FragmentTransaction transaction10 = getSupportFragmentManager().beginTransaction();
      transaction10.replace(R.id.content_frame, rfragment);
      transaction10.commit();
      toolbar.setTitle("근태관리");
      break;
    case R.id.lw_em_work:
      // The employee package has its own WorkListFragment. The simple name already refers to the
      // com.synovel.aio.menu.work import, so this one is written out in full.
      rfragment = new com.synovel.aio.menu.work.employee.WorkListFragment();
      FragmentTransaction transaction11 = getSupportFragmentManager().beginTransaction();
      transaction11.replace(R.id.content_frame, rfragment);
      transaction11.commit();
      toolbar.setTitle("근태현황");
      break;
    case R.id.lw_em_vac:
      // Same name clash as above: the simple name VacationListFragment is the
      // com.synovel.aio.menu.work one.
      rfragment = new com.synovel.aio.menu.work.employee.VacationListFragment();
      FragmentTransaction transaction12 = getSupportFragmentManager().beginTransaction();
      transaction12.replace(R.id.content_frame, rfragment);
      transaction12.commit();
      toolbar.setTitle("휴가현황");
      break;
    case R.id.lw_em_req:
      rfragment = new RequestListFragment();
      FragmentTransaction transaction13 = getSupportFragmentManager().beginTransaction();
      transaction13.replace(R.id.content_frame, rfragment);
      transaction13.commit();
      toolbar.setTitle("근무신청");
      break;
    // lw_graph loads the same WorkCheckFragment as lw_work, only with a different title.
    case R.id.lw_graph:
      rfragment = new WorkCheckFragment();
      FragmentTransaction transaction14 = getSupportFragmentManager().beginTransaction();
      transaction14.replace(R.id.content_frame, rfragment);
      transaction14.commit();
      toolbar.setTitle("근무 통계");
      break;

    default:
      break;
    }

    // The drawer is looked up again instead of using the drawerLayout field; both come from
    // R.id.drawer_layout.
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);

    return true;
  }

  public ScalableLayout getComLayout() {
    return comLayout;
  }

  public NavigationView getNavigationView() {
    return navigationView;
  }
  public Toolbar getToolbar(){return  toolbar;}

  public ActionBarDrawerToggle getDrawerToggle() {return  drawerToggle;}

  @Override
  public void onBackPressed() {
    // With a handler installed the activity's own back handling never runs, so finishing the
    // activity or changing screens on back is up to the handler.
    if (backPressHandler != null) {
      backPressHandler.handleBack();
    } else {
      super.onBackPressed(); // 기본 동작
    }
  }

  /**
   * Contract between this activity and the screens it hosts. The activity calls handleBack, whose
   * default forwards to onBackPressed, so an implementation may override either method; overriding
   * handleBack skips onBackPressed entirely.
   */
  public interface BackPressHandler {
    // Some screens write their handler as onBackPressed(); either name is the back handler.
    default void handleBack() { onBackPressed(); }
    /**
     * The empty default ends the forwarding: a handler that overrides neither method makes the
     * back key do nothing while it is installed.
     */
    default void onBackPressed() { }
  }

  /** The back handler under the name most screens implement. */
  public interface HomeCallback extends BackPressHandler {
  }

  /**
   * Single click handler for every drawer shortcut, the profile button and the logout icon. The
   * profile and logout ids are handled first and return; every other id picks a fragment and a
   * title in the switch, and the shared block at the end replaces content_frame and closes the
   * drawer. Ids that open no screen return before that block.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();

    Fragment fragment = null;
    // Alias for the toolbar title view, so setText on it changes the title shown above the
    // content.
    TextView tv_title = toolbarTitle;

    // Opens the account screen for the signed-in member, passing the session's member index as
    // mem_idx. Any exception is printed and swallowed; if it comes before closeDrawers, the drawer
    // stays open.
    if( id == R.id.left_mem_btn ) {
      try {
        Bundle bundle = new Bundle();
        bundle.putString("mem_idx", UserSession.getInstance().getMemIdx());
        fragment = new AccountFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentManager1 = getSupportFragmentManager().beginTransaction();
        fragmentManager1.replace(R.id.content_frame, fragment);
        fragmentManager1.commit();
        drawerLayout.closeDrawers();

      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }else if(id == R.id.bt_logout) {
      PrefsStore pref_store = new PrefsStore(this);
      try {
        // Parsing login_l comes first: if it throws JSONException, the catch prints it and the
        // back stack pop, the IntroActivity start and the removal below are all skipped, leaving
        // this screen in place.
        JSONObject correctUserInfo = new JSONObject(pref_store.getValue("login_l"));

        // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name it pops every back stack entry.
        getSupportFragmentManager().popBackStack(null, 1);

        Intent intent = new Intent(this, IntroActivity.class);
        // NEW_TASK together with CLEAR_TASK starts IntroActivity in a fresh task and finishes the
        // activities of the old one, so back cannot return to this home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // startActivity only queues the launch, so this removal still runs in this activity after
        // the intent is sent.
        pref_store.remove2("login_l");

      } catch (JSONException e) {
        e.printStackTrace();
      }
      return;
    }

    // Cases that only set fragment and title rely on the block after the switch to commit; each
    // click builds a new fragment instance.
    switch(view.getId()){
  // lw_home2, lw_work2, lw_vac2 and lw_req2 share cases with their first-row counterparts and open
  // the same screens with the same titles.
  case R.id.lw_home:
  case R.id.lw_home2:
      fragment = new com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment();
      tv_title.setText("근태 관리");
      break;

  case R.id.lw_work:
  case R.id.lw_work2:
      fragment = new WorkCheckFragment();
      tv_title.setText("근태 현황");
      break;

  case R.id.lw_dash:
      fragment = new WorkListFragment();
      tv_title.setText("금일 현황");
      break;

  case R.id.lw_mem:
      fragment = new MemberListFragment();
      tv_title.setText("직원 관리");
      break;

  case R.id.lw_vac:
  case R.id.lw_vac2:
      fragment = new VacationListFragment();
      tv_title.setText("휴가 현황");
      break;

  case R.id.lw_req:
  case R.id.lw_req2:
      fragment = new WorkRequestFragment();
      tv_title.setText("근무신청 현황");
      break;

  case R.id.lw_over2:
      // lw_over2 and lw_over_con both open LateOverviewFragment, each with its own title.
      fragment = new LateOverviewFragment();
      tv_title.setText("연장근무 신청 현황");
      break;

  // The configuration cases commit their own replace here and leave fragment set, so the block
  // after the switch replaces content_frame with the same instance again and closes the drawer.
  case R.id.lw_dep_con:
      fragment = new DeptConfigFragment();
      FragmentTransaction deptTransaction = getSupportFragmentManager().beginTransaction();
      deptTransaction.replace(R.id.content_frame, fragment);
      deptTransaction.commit();
      tv_title.setText("지점/부서 설정");
      break;

  case R.id.lw_over_con:
      fragment = new LateOverviewFragment();
      FragmentTransaction overTransaction = getSupportFragmentManager().beginTransaction();
      overTransaction.replace(R.id.content_frame, fragment);
      overTransaction.commit();
      tv_title.setText("연장근무 현황");
      break;

  case R.id.lw_chk_con:
      fragment = new ChkConfigFragment();
      FragmentTransaction chkTransaction = getSupportFragmentManager().beginTransaction();
      chkTransaction.replace(R.id.content_frame, fragment);
      chkTransaction.commit();
      tv_title.setText("근태기능 관리");
      break;

  case R.id.lw_vac_con:
      fragment = new VacationFragment();
      FragmentTransaction vacTransaction = getSupportFragmentManager().beginTransaction();
      vacTransaction.replace(R.id.content_frame, fragment);
      vacTransaction.commit();
      tv_title.setText("휴가항목 관리");
      break;

  case R.id.lw_wifi_con:
      fragment = new SharedDeviceFragment();
      FragmentTransaction wifiTransaction = getSupportFragmentManager().beginTransaction();
      wifiTransaction.replace(R.id.content_frame, fragment);
      wifiTransaction.commit();
      tv_title.setText("공유기 관리");
      break;

  // Places a call to a fixed number with ACTION_CALL only when CALL_PHONE is already granted;
  // without it nothing happens and no request is made. Exceptions are ignored, and the method
  // returns without touching the content or the drawer.
  case R.id.lw_help1:
        try {
          String tel = "tel:" + "15550100";
          Intent intent1 = new Intent("android.intent.action.CALL", Uri.parse(tel));
          if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
          } else {
            startActivity(intent1);
          }
        } catch (Exception e) {
        }
        return;

  // Returns at once, so this shortcut changes neither the content nor the drawer.
  case R.id.lw_help2:
      return;

  case R.id.sc_lw_home:
      fragment = new SmartcareListFragment();
      tv_title.setText("스마트케어 서비스");
      break;

  case R.id.sc_lw_config:
      fragment = new SmartcareAgentFragment();
      tv_title.setText("스마트케어 관리");
      break;

  // sc_lw_req opens the same list screen with the same title as sc_lw_home.
  case R.id.sc_lw_req:
      fragment = new SmartcareListFragment();
      tv_title.setText("스마트케어 서비스");
      break;

  case R.id.sc_lw_alarm:
      fragment = new SmartcareAlarmFragment();
      tv_title.setText("스마트케어 사고접수 안내");
      break;

  //AS 관리
  case R.id.as_lw_home:
  // as_lw_home falls through to here, so the AS home and insert icons both open the request form.
  case  R.id.as_lw_insert:
      fragment = new AsInsertFragment();
      tv_title.setText("AS 신청");
      break;

  case  R.id.as_lw_list:
      fragment = new AsListFragment();
      tv_title.setText("AS 조회");
      break;

  case  R.id.as_lw_brd:
      fragment = new AsNoticeFragment();
      tv_title.setText("AS 안내");
      break;

  // cl_lw_home and cl_lw_req both open CloudListFragment, while cl_lw_list opens
  // CloudAgentFragment.
  case  R.id.cl_lw_home:
  case R.id.cl_lw_req:
      fragment = new CloudListFragment();
      tv_title.setText("클라우드 서비스 신청");
      break;

  case  R.id.cl_lw_list:
      fragment = new CloudAgentFragment();
      tv_title.setText("클라우드 서비스");
      break;

  // Shows a short notice and returns, leaving the content and drawer as they are.
  case  R.id.cl_lw_conn:
      Toast.makeText(getApplicationContext(), "준비중입니다.", Toast.LENGTH_SHORT).show();
      return;

  // Any id without a case, including lw_help3, which onCreate registers, ends here with no change.
  default:
      return;
  }
    // Every case that breaks out of the switch has set fragment, so this block runs for each click
    // that opens a screen.
    if( fragment != null ) {
      FragmentTransaction fragmentManager1 = getSupportFragmentManager().beginTransaction();
      fragmentManager1.replace(R.id.content_frame, fragment);
      fragmentManager1.commit();
      drawerLayout.closeDrawers();
    }
  }

  /**
   * Getters let hosted fragments show, hide or relabel drawer sections and title views; several
   * names return the same view.
   */
  public ScalableLayout getSmartcareLayout(){return smartcareLayout;}
  public TextView getJiName3Text(){return jiName3Text;}
  public TextView getLeftMenuTopText(){return leftMenuTopText;}
  public ScalableLayout getEmplLayout(){return emplLayout;}
  public ScalableLayout getWorkLayout(){return workLayout;}
  public ImageView getEmpl3Image(){return emplImage3;}
  public ScalableLayout getAsLayout(){return asLayout;}
  public ImageView getMenuVacIcon(){return menuVacIcon;}
  public ImageView getMenuVac2Icon(){return menuVac2Icon;}
  public ScalableLayout getEmpl2Layout(){return empl2Layout;}
  public ScalableLayout getClLayout(){return clLayout;}
  /**
   * Same ActionBar as getSupportActionBar; it is null until setSupportActionBar runs in onCreate.
   */
  public android.support.v7.app.ActionBar getHomeActionBar(){return getSupportActionBar();}
  /**
   * getTitleView, getTitleText and getToolbarTitle all return toolbarTitle; getTitleLayout returns
   * the Toolbar itself.
   */
  public TextView getTitleView(){return toolbarTitle;}
  public TextView getTitleText(){return toolbarTitle;}
  public Toolbar getTitleLayout(){return toolbar;}
  /**
   * All three subtitle getters return jiName3Text, which onCreate binds without setting its text.
   */
  public TextView getSubTitleView(){return jiName3Text;}
  public TextView getSubTitleText(){return jiName3Text;}
  public TextView getToolbarSubTitle(){return jiName3Text;}
  /**
   * Both action getters return the cloud drawer section clLayout.
   */
  public ScalableLayout getActionButton(){return clLayout;}
  public ScalableLayout getToolbarAction(){return clLayout;}

  /**
   * Order matters here. Views must be found before listeners and labels are applied, and the
   * toolbar and drawerToggle must exist before any tab is selected. The intent routing at the end
   * may select a tab or click a shortcut, which reaches onTabSelected or onClick, and both use
   * those objects.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    // Runs before any view is bound; setup continues without waiting for the permission dialog.
    checkPermissions();

    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    bottomNavigation = (AHBottomNavigation) findViewById(R.id.navigation);
    bottomNavigation.setColored(false);

    leftMenuTopText = (TextView) findViewById(R.id.left_menu_top);
    toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

    emplLayout = (ScalableLayout) findViewById(R.id.left_empl);
    workLayout = (ScalableLayout) findViewById(R.id.left_work);
    smartcareLayout = (ScalableLayout) findViewById(R.id.left_smartcare);
    asLayout = (ScalableLayout) findViewById(R.id.left_as);
    clLayout = (ScalableLayout) findViewById(R.id.left_cl);
    emplImage3 = (ImageView) findViewById(R.id.left_empl3);
    empl2Layout = (ScalableLayout) findViewById(R.id.left_empl2);

    menuHomeIcon = (ImageView) findViewById(R.id.lw_home);
    menuDashIcon = (ImageView) findViewById(R.id.lw_dash);
    menuMemIcon = (ImageView) findViewById(R.id.lw_mem);
    menuWorkIcon = (ImageView) findViewById(R.id.lw_work);
    menuVacIcon = (ImageView) findViewById(R.id.lw_vac);
    menuReqIcon = (ImageView) findViewById(R.id.lw_req);

    smartcareHomeIcon = (ImageView) findViewById(R.id.sc_lw_home);
    smartcareConfigIcon = (ImageView) findViewById(R.id.sc_lw_config);
    smartcareReqIcon = (ImageView) findViewById(R.id.sc_lw_req);
    smartcareAlarmIcon = (ImageView) findViewById(R.id.sc_lw_alarm);

    asHomeIcon = (ImageView) findViewById(R.id.as_lw_home);
    asInsertIcon = (ImageView) findViewById(R.id.as_lw_insert);
    asListIcon = (ImageView) findViewById(R.id.as_lw_list);
    asBoardIcon = (ImageView) findViewById(R.id.as_lw_brd);

    cloudHomeIcon = (ImageView) findViewById(R.id.cl_lw_home);
    cloudReqIcon = (ImageView) findViewById(R.id.cl_lw_req);
    cloudListIcon = (ImageView) findViewById(R.id.cl_lw_list);
    cloudConnIcon = (ImageView) findViewById(R.id.cl_lw_conn);

    // Every shortcut uses this activity as its listener, so onClick tells them apart by view id.
    smartcareHomeIcon.setOnClickListener(this);
    smartcareConfigIcon.setOnClickListener(this);
    smartcareReqIcon.setOnClickListener(this);
    smartcareAlarmIcon.setOnClickListener(this);

    asHomeIcon.setOnClickListener(this);
    asInsertIcon.setOnClickListener(this);
    asListIcon.setOnClickListener(this);
    asBoardIcon.setOnClickListener(this);

    cloudHomeIcon.setOnClickListener(this);
    cloudReqIcon.setOnClickListener(this);
    cloudListIcon.setOnClickListener(this);
    cloudConnIcon.setOnClickListener(this);

    menuHome2Icon = (ImageView) findViewById(R.id.lw_home2);
    menuWork2Icon = (ImageView) findViewById(R.id.lw_work2);
    menuVac2Icon = (ImageView) findViewById(R.id.lw_vac2);
    menuReq2Icon = (ImageView) findViewById(R.id.lw_req2);
    menuOver2Icon = (ImageView) findViewById(R.id.lw_over2);

    menuDepConIcon = (ImageView) findViewById(R.id.lw_dep_con);
    menuOverConIcon = (ImageView) findViewById(R.id.lw_over_con);
    menuChkConIcon = (ImageView) findViewById(R.id.lw_chk_con);
    menuVacConIcon = (ImageView) findViewById(R.id.lw_vac_con);
    menuWifiConIcon = (ImageView) findViewById(R.id.lw_wifi_con);

    menuHelp1Icon = (ImageView) findViewById(R.id.lw_help1);
    menuHelp2Icon = (ImageView) findViewById(R.id.lw_help2);
    menuHelp3Icon = (ImageView) findViewById(R.id.lw_help3);

    comLayout = (ScalableLayout) findViewById(R.id.left_com);
    comNameText = (TextView) findViewById(R.id.left_com_nm);
    jiName2Text = (TextView) findViewById(R.id.left_ji_nm2);
    jiName3Text = (TextView) findViewById(R.id.left_ji_nm3);
    memNameText = (TextView) findViewById(R.id.left_mem_nm);
    memButton = (Button) findViewById(R.id.left_mem_btn);

    comNameText.setText(UserSession.getInstance().getMallName());
    // Shows branch and department as branch(department); for example, the values A and B give
    // A(B).
    jiName2Text.setText(UserSession.getInstance().getJiVal() + "(" + UserSession.getInstance().getDpVal() + ")");
    // The session can hold the literal text null for a missing name; that case shows an empty
    // label instead.
    memNameText.setText(UserSession.getInstance().getMemName().equals("null") ? "" : UserSession.getInstance().getMemName());

    logoutIcon = (ImageView) findViewById(R.id.bt_logout);

    menuHomeIcon.setOnClickListener(this);
    menuDashIcon.setOnClickListener(this);
    menuMemIcon.setOnClickListener(this);
    menuWorkIcon.setOnClickListener(this);
    menuVacIcon.setOnClickListener(this);
    menuReqIcon.setOnClickListener(this);
    memButton.setOnClickListener(this);

    menuHome2Icon.setOnClickListener(this);
    menuWork2Icon.setOnClickListener(this);
    menuVac2Icon.setOnClickListener(this);
    menuReq2Icon.setOnClickListener(this);
    menuOver2Icon.setOnClickListener(this);

    menuDepConIcon.setOnClickListener(this);
    menuOverConIcon.setOnClickListener(this);
    menuChkConIcon.setOnClickListener(this);
    menuVacConIcon.setOnClickListener(this);
    menuWifiConIcon.setOnClickListener(this);
    logoutIcon.setOnClickListener(this);

    menuHelp1Icon.setOnClickListener(this);
    menuHelp2Icon.setOnClickListener(this);
    menuHelp3Icon.setOnClickListener(this);

    // Create items
    AHBottomNavigationItem item1 = new AHBottomNavigationItem("홈", R.drawable.menu_home);
    // The third argument is a color resource for the item. Items are addressed later by index 0 to
    // 3 in the order they are added, and onTabSelected and setCurrentItem rely on that order.
    AHBottomNavigationItem item2 = new AHBottomNavigationItem("새소식", R.drawable.menu_new, R.color.white);
    AHBottomNavigationItem item3 = new AHBottomNavigationItem("공지사항", R.drawable.menu_brd,  R.color.grayStrongText);
    AHBottomNavigationItem item4 = new AHBottomNavigationItem("설정", R.drawable.menu_config, R.color.white);

    // Add items
    bottomNavigation.addItem(item1);
    bottomNavigation.addItem(item2);
    bottomNavigation.addItem(item3);
    bottomNavigation.addItem(item4);

    // Set background color
    bottomNavigation.setColored(false);

    bottomNavigation.setBehaviorTranslationEnabled(false);

    // Change colors
    bottomNavigation.setAccentColor(Color.parseColor("#9e9f9d"));
    // Accent and inactive colors are the same value, so the selected tab is not set apart by tint.
    bottomNavigation.setInactiveColor(Color.parseColor("#9e9f9d"));
    bottomNavigation.setForceTint(true);

    bottomNavigation.setTranslucentNavigationEnabled(true);

    // Manage titles
    bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);

    bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#dfeaf1"));

    int notificationCount = 0;

    SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
    // The badge count comes from the noticnt int in the private pref preferences, defaulting to 0;
    // it is turned into text and put on index 1, the news tab. For example, a stored 4 shows 4 on
    // that tab.
    notificationCount = pref.getInt("noticnt", 0);
    // Update notification count on the news item
    bottomNavigation.setNotification("" + notificationCount, 1);

    // Set listeners
    bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
      // Every tab closes the drawer, replaces content_frame with a new fragment and returns true.
      // Tab 0 hides the action bar and the others show it. Tabs 2 and 3 turn off the drawer
      // indicator, and nothing in this method turns it back on, so after either one the toolbar
      // stops showing the drawer icon.
      @Override
      public boolean onTabSelected(int position, boolean wasSelected) {

        drawerLayout.closeDrawers();

        if (position == 0) {
          MainMenuFragment2 mainRFragment = new MainMenuFragment2();
          FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
          transaction.replace(R.id.content_frame, mainRFragment);
          transaction.commit();

          getSupportActionBar().hide();

        }else if (position == 1) {
          NewsListFragment newsListFragment = new NewsListFragment();
          FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
          transaction.replace(R.id.content_frame, newsListFragment);
          transaction.commit();

          getSupportActionBar().show();

          toolbarTitle.setText("새소식");

        }else if (position == 2) {

          Fragment fragment = new NoticeFragment();
          Bundle bundle = null;

          // A br_idx extra passes one board item to NoticeFragment along with tp 1. The extra is
          // then removed from the intent, so later visits to this tab open without it; with no
          // extra the arguments stay null.
          if(MainHomeActivity.this.getIntent().getStringExtra("br_idx") != null) {
            bundle = new Bundle();
            bundle.putString("br_idx", MainHomeActivity.this.getIntent().getStringExtra("br_idx"));
            bundle.putString("tp", "1");
            MainHomeActivity.this.getIntent().removeExtra("br_idx");
          }

          fragment.setArguments(bundle);

          FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
          transaction.replace(R.id.content_frame, fragment);
          transaction.commit();

          drawerToggle.setDrawerIndicatorEnabled(false);

          getSupportActionBar().show();

        }else if (position == 3) {
          SettingsFragment settingsFragment = new SettingsFragment();
          FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
          transaction.replace(R.id.content_frame, settingsFragment);
          transaction.commit();

          getSupportActionBar().show();

          drawerToggle.setDrawerIndicatorEnabled(false);

          toolbarTitle.setText("설정");

        }
        return true;
      }
    });

    bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
      @Override
      public void onPositionChange(int position) {
      }
    });

    // Setup Toolbar

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    // After setSupportActionBar, getSupportActionBar is non-null, which the tab listener and the
    // routing below depend on; the built-in title is hidden so that only toolbarTitle shows text.
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    // NavigationDrawer
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

    // Ties the drawer to the toolbar's navigation button; syncState then draws the indicator to
    // match the drawer's current open or closed state.
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.syncState();

    navigationView = (NavigationView) findViewById(R.id.nav_view);
    // Menu items in the NavigationView go to onNavigationItemSelected, while the image shortcuts
    // go to onClick.
    navigationView.setNavigationItemSelectedListener(this);

    // Picks the first screen from the launching intent in a fixed order of precedence: type first,
    // then page, then menu.
    Intent intent = getIntent();
    Fragment fragment;

    // Only the notice type is handled; any other type value loads nothing here.
    if (intent.getStringExtra("type") != null) {
      switch (intent.getStringExtra("type")) {
        case "notice":
          // Selecting index 2 goes through onTabSelected, which also consumes any br_idx extra.
          bottomNavigation.setCurrentItem(2);
          intent.getExtras().clear();
          break;
      }
    }else{
      if(getIntent().getStringExtra("page") != null) {

        String key = getIntent().getStringExtra("page");

        switch (key) {
          // Member type 2 goes to the employee attendance shortcut and every other value goes to
          // the dashboard; performClick runs onClick with that view's id.
          case "work":
            if (UserSession.getInstance().getMemType().equals("2")) {
              menuHomeIcon.performClick();
            } else {
              menuDashIcon.performClick();
            }
            break;
          case "over":
            // With a key, the overtime screen opens directly and receives the key as lt_idx;
            // without one, the overtime config shortcut is clicked instead.
            if (intent.getStringExtra("key") != null) {
              toolbarTitle.setText("연장근무 현황");

              Bundle bundle = new Bundle();
              bundle.putString("lt_idx", intent.getStringExtra("key"));
              fragment = new LateOverviewFragment();
              fragment.setArguments(bundle);
              FragmentTransaction fragmentManager3 = getSupportFragmentManager().beginTransaction();
              fragmentManager3.replace(R.id.content_frame, fragment);
              fragmentManager3.commit();
              intent.getExtras().clear();
              intent.removeExtra("key");
            }else{
              menuOverConIcon.performClick();
            }
            break;
          case "vac":
            // Same pattern for vacations: the key becomes v_want_idx for the work package's
            // VacationListFragment; without one, the vacation shortcut is clicked.
            if (intent.getStringExtra("key") != null) {
              toolbarTitle.setText("휴가 현황");

              Bundle bundle = new Bundle();
              bundle.putString("v_want_idx", intent.getStringExtra("key"));
              fragment = new VacationListFragment();
              fragment.setArguments(bundle);
              FragmentTransaction fragmentManager3 = getSupportFragmentManager().beginTransaction();
              fragmentManager3.replace(R.id.content_frame, fragment);
              fragmentManager3.commit();
              intent.getExtras().clear();
            }else{
              menuVacIcon.performClick();
            }
            break;
          // The empl page opens the same employee attendance screen as the home shortcut.
          case "empl":
            menuHomeIcon.performClick();
            break;
        }
      }else{
        // Reached only when both type and page are absent; a switch on a null String throws
        // NullPointerException, so this path needs a menu extra.
        switch (intent.getStringExtra("menu")) {
          case "home":
            bottomNavigation.setCurrentItem(0);
            intent.getExtras().clear();
            break;
          case "new":
            // With ps_idx the news item opens directly without selecting a tab, so the bar's
            // selection and the action bar's visibility stay as they were.
            if (intent.getStringExtra("ps_idx") != null) {
              Bundle bundle = new Bundle();
              bundle.putString("ps_idx", intent.getStringExtra("ps_idx"));
              toolbarTitle.setText("새소식");
              NewsViewFragment newsViewFragment = new NewsViewFragment();
              newsViewFragment.setArguments(bundle);
              FragmentTransaction fragmentManager3 = getSupportFragmentManager().beginTransaction();
              fragmentManager3.replace(R.id.content_frame, newsViewFragment);
              fragmentManager3.commit();
            } else {
              bottomNavigation.setCurrentItem(1);
              intent.getExtras().clear();
            }
            break;
          case "brd":
            bottomNavigation.setCurrentItem(2);
            intent.getExtras().clear();
            break;
          case "config":
            bottomNavigation.setCurrentItem(3);
            intent.getExtras().clear();
            break;
        }
      }
    }

    // The bar's background color is applied last, after routing has picked the first screen.
    bottomNavigation.setBackgroundColor(Color.parseColor("#747474"));
  }
}
