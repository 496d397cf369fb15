/*
 * Exercises the admin's attendance settings screens, each of which is opened from a drawer icon.
 * Edits are made through the screen or its dialog, then checked through toasts and by reopening
 * the screen to show the change was kept. The dialog helper reads the newest dialog each time it
 * is called, so after a tap that opens a new form it returns that form. Reseeded runs change the
 * starting data so a branch or department is missing, then check that the buttons which need one
 * open no dialog.
 */
package com.synovel.aio.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.synovel.aio.AppDriver;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.AddressLatActivity;
import com.synovel.aio.menu.work.config.VacationFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings block of the attendance drawer (admin): options, branch address, leave kinds, shared Wi-Fi, Back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class WorkSettingsTest {

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Before
    public void setUp() {
        // A spinner re-selecting its current item tells no listener, as on a device (DeptConfigFragment relies on it).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // System properties are shared across the whole JVM, so the property is cleared after each
        // test so it does not change spinner behaviour in other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logs in as the admin, opens attendance from the home menu's work icon (id 10001), then a drawer icon. */
    private static MainHomeActivity open(int icon) {
        MainHomeActivity home = (MainHomeActivity) AppDriver.login("01011110000", "admin1234");
        AppDriver.workTile(home);
        AppDriver.drawerIcon(home, icon);
        return home;
    }

    private static View dialog() {
        // The decor view lets findViewById reach any view inside the dialog's window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void tapRow(MainHomeActivity home, int list, int position) {
        ListView view = home.findViewById(list);
        // getChildAt uses the visible child index, which equals the adapter position only while
        // the list is not scrolled. These lists are short on a 1800dp-high screen.
        view.performItemClick(view.getChildAt(position), position, position);
        AppDriver.idle();
    }

    /** Taps "네" on the confirmation the delete button opens. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's positive button is the one that actually carries out the delete.
        AppDriver.settle();
    }

    @Test
    public void optionsLoadWhenOpenedAndSaveTheTicks() {
        MainHomeActivity home = open(R.id.lw_chk_con);
        // The settings screen builds one row per option, three rows in all.
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.aaView)).getChildCount());
        // paused and resumed, the screen loads its options again in place of the first ones
        ReflectionHelpers.callInstanceMethod(home, "performPause");
        // The screen is paused and resumed by reflection, as the activity would be on a device, so
        // that it reloads itself on resume.
        ReflectionHelpers.callInstanceMethod(home, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
        AppDriver.settle();
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.aaView)).getChildCount());
        // These checkboxes have fixed numeric ids set by the screen's code instead of resource
        // ids.
        CheckBox start = home.findViewById(31), leave = home.findViewById(32), auto = home.findViewById(33), vac = home.findViewById(35);
        // The auto option is shown ticked and cannot be changed by the user.
        assertTrue(start.isChecked() && !leave.isChecked() && auto.isChecked() && !auto.isEnabled() && !vac.isChecked());
        start.setChecked(false);
        vac.setChecked(true);
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.settle();
        assertEquals("정상 저장되었습니다.", ShadowToast.getTextOfLatestToast());

        // Back closes the settings screen, so the options container is gone afterwards.
        home.onBackPressed();
        AppDriver.idle();
        assertNull(home.findViewById(R.id.aaView));
        // Reopening the screen loads the options again, so the changed ticks prove the save was
        // kept and not just left in the old views.
        AppDriver.drawerIcon(home, R.id.lw_chk_con);
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.aaView)).getChildCount());
        assertFalse(((CheckBox) home.findViewById(31)).isChecked());
        assertTrue(((CheckBox) home.findViewById(35)).isChecked());
    }

    @Test
    public void branchAddressComesFromTheAddressScreenAndIsSaved() {
        MainHomeActivity home = open(R.id.lw_dep_con);
        String s = AppDriver.screenText(home);
        assertTrue(s, s.contains("본사") && s.contains("영업부") && s.contains("서울특별시 강남구 테헤란로 100"));
        AppDriver.tap(home, R.id.addr_bt);
        // peekNextStartedActivity keeps a copy of the started intent, which receiveResult needs
        // later to send the address screen's result back to the right request.
        Intent started = Shadows.shadowOf(home).peekNextStartedActivity();
        Activity address = AppDriver.next(home);
        assertEquals(AddressLatActivity.class, address.getClass());
        AppDriver.type(address, R.id.addr_zipcode, "48058");
        AppDriver.type(address, R.id.addr_text, "부산광역시 해운대구 센텀중앙로 97");
        AppDriver.type(address, R.id.addr_lat, "35.1690");
        AppDriver.type(address, R.id.addr_lng, "129.1310");
        AppDriver.tap(address, R.id.addr_ok_bt);
        // Robolectric does not deliver one activity's result to another by itself, so the address
        // screen's result code and data are handed to the home activity here.
        Shadows.shadowOf(home).receiveResult(started, Shadows.shadowOf(address).getResultCode(), Shadows.shadowOf(address).getResultIntent());
        assertEquals("부산광역시 해운대구 센텀중앙로 97", AppDriver.text(home, R.id.ji_addr));

        AppDriver.tap(home, R.id.saveBt);
        AppDriver.settle();
        assertEquals("정상 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        // Reopening the branch screen after saving shows the stored address, not the one typed on
        // the form.
        AppDriver.drawerIcon(home, R.id.lw_dep_con);
        assertEquals("부산광역시 해운대구 센텀중앙로 97", AppDriver.text(home, R.id.ji_addr));
    }

    @Test
    public void departmentButtonsOpenNothingWhileTheBranchHasNoDepartment() throws Exception {
        // The reseed changes the seed data so the opened branch has no department, and the toast
        // on opening reports this.
        AppDriver.reseed("\"comm_val\": \"영업부\", \"comm_up_idx\": \"11\"", "\"comm_val\": \"영업부\", \"comm_up_idx\": \"12\"");
        MainHomeActivity home = open(R.id.lw_dep_con);
        assertEquals("부서를 추가해주세요.\n부서가 없을시 정상 저장이 되지 않습니다.", ShadowToast.getTextOfLatestToast());
        // Counting shown dialogs before and after the taps proves that neither button opened one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppDriver.tap(home, R.id.dp_modify_bt);
        AppDriver.tap(home, R.id.dp_del_bt);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void branchButtonsAndSaveDoNothingWhileTheCompanyHasNoBranch() throws Exception {
        AppDriver.reseed("\"comm_val\": \"본사\", \"comm_up_idx\": \"0\"", "\"comm_val\": \"본사\", \"comm_up_idx\": \"9\"");
        MainHomeActivity home = open(R.id.lw_dep_con);
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppDriver.tap(home, R.id.ji_modify_bt);
        AppDriver.tap(home, R.id.ji_del_bt);
        AppDriver.tap(home, R.id.dp_add_bt);
        // Save is checked as well: without a branch it opens nothing either.
        AppDriver.tap(home, R.id.saveBt);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void leaveKindsAreEditedAddedAndDeleted() {
        MainHomeActivity home = open(R.id.lw_vac_con);
        String s = AppDriver.screenText(home);
        assertTrue(s, s.contains("반차 / 시간대 / 연차반영") && s.contains("경조휴가 / 일수 / 연차미반영"));
        // Position 1 is the second leave kind, the half-day one whose name the form then shows.
        tapRow(home, R.id.chkListview, 1);
        assertEquals("반차", ((EditText) dialog().findViewById(R.id.vac_nm)).getText().toString());
        assertTrue(((RadioButton) dialog().findViewById(R.id.vac_tp2)).isChecked());
        ((EditText) dialog().findViewById(R.id.vac_nm)).setText("오후 반차");
        // The form for an existing entry saves with saveBt2, while the blank form for a new entry
        // uses saveBt.
        dialog().findViewById(R.id.saveBt2).performClick();
        AppDriver.settle();
        assertEquals("정상적으로 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        s = AppDriver.screenText(home);
        assertTrue(s, s.contains("오후 반차 / 시간대 / 연차반영") && !s.contains("/ 반차 /"));
        // the saved form is closed for good, not kept hidden in the shell
        assertEquals(List.of(VacationFragment.class), AppDriver.fragments(home).stream().map(Object::getClass).toList());

        // The plus menu item opens a blank leave-kind form.
        Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
        AppDriver.idle();
        ((EditText) dialog().findViewById(R.id.vac_nm)).setText("포상휴가");
        ((RadioButton) dialog().findViewById(R.id.vac_tp1)).setChecked(true);
        ((RadioButton) dialog().findViewById(R.id.vac_year_yn2)).setChecked(true);
        dialog().findViewById(R.id.saveBt).performClick();
        AppDriver.settle();
        // Adding one kind makes four rows, so there were three before.
        assertEquals(4, ((ListView) home.findViewById(R.id.chkListview)).getCount());
        assertTrue(AppDriver.screenText(home).contains("포상휴가 / 일수 / 연차미반영"));

        // Position 3 is the last row, the kind that was just added.
        tapRow(home, R.id.chkListview, 3);
        // Delete only opens a confirmation dialog; the entry is removed once confirm taps the
        // positive button.
        dialog().findViewById(R.id.delBt).performClick();
        confirm();
        assertEquals("정상 삭제되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.screenText(home).contains("포상휴가"));
    }

    @Test
    public void sharedWifiDevicesAreListedEditedAddedAndDeleted() {
        MainHomeActivity home = open(R.id.lw_wifi_con);
        assertTrue(AppDriver.screenText(home), AppDriver.screenText(home).contains("본사 Wi-Fi / AIO-OFFICE"));
        tapRow(home, R.id.wifiListview, 0);
        // The edit form is filled from the tapped row, so the device's MAC address shows in it.
        assertEquals("02:00:00:00:00:01", ((EditText) dialog().findViewById(R.id.wf_mac)).getText().toString());
        ((EditText) dialog().findViewById(R.id.wf_nm)).setText("본사 3층");
        dialog().findViewById(R.id.saveBt2).performClick();
        AppDriver.settle();
        assertEquals("정상적으로 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.screenText(home),
                AppDriver.screenText(home).contains("본사 3층 / AIO-OFFICE") && !AppDriver.screenText(home).contains("본사 Wi-Fi"));

        Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
        AppDriver.idle();
        // Saving a blank form is refused with a toast. The alias is checked before the SSID, so
        // each missing field is reported in turn as the test fills it in.
        dialog().findViewById(R.id.saveBt).performClick();
        assertEquals("별칭을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog().findViewById(R.id.wf_nm)).setText("창고");
        dialog().findViewById(R.id.saveBt).performClick();
        assertEquals("SSID를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog().findViewById(R.id.wf_ssid)).setText("AIO-STORE");
        dialog().findViewById(R.id.saveBt).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.screenText(home), AppDriver.screenText(home).contains("창고 / AIO-STORE"));

        // Row 1 is the entry the test just added, below the edited one.
        tapRow(home, R.id.wifiListview, 1);
        dialog().findViewById(R.id.delBt).performClick();
        confirm();
        assertEquals("정상 삭제되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.screenText(home).contains("창고"));
    }
}
