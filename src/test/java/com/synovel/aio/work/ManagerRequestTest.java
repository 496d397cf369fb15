/*
 * Covers the admin's request screens in MainHomeActivity: the leave, overtime and work-time lists,
 * their detail activities and the member filter. open() logs in and reaches a list through a
 * drawer icon, and january() sets the month picker to January 2025, the month of the seeded
 * requests used here. tapRow() opens the first row's detail. After an action, a detail screen
 * finishes; the tests pass its result back with receiveResult or reopen the list through the
 * drawer icon and reload the month, then read the changed status. Dialogs opened with the plus
 * button are first saved empty to check their client toast, then filled and saved.
 */
package com.synovel.aio.work;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.menu.work.SearchActivity;
import com.synovel.aio.menu.work.employee.EmplOverViewActivity;
import com.synovel.aio.menu.work.employee.EmplReqViewActivity;
import com.synovel.aio.menu.work.employee.EmplVacViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The company's leave, overtime and work-time request lists, their details and the member filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class ManagerRequestTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /**
     * Logs in as the admin, opens attendance from the home menu's work icon (id 10001), then a drawer icon.
     * The leave icon is hidden there (no call stores the menu permission), so it is tapped in the home drawer.
     */
    private static MainHomeActivity open(int icon) {
        MainHomeActivity home = (MainHomeActivity) AppDriver.login("01011110000", "admin1234");
        // Waits until the view with id 10001 exists before any drawer tap, including for the leave
        // icon, which skips workTile.
        AppDriver.waitFor(() -> home.findViewById(10001) != null);
        if (icon != R.id.lw_vac) {
            AppDriver.workTile(home);
        }
        AppDriver.drawerIcon(home, icon);
        return home;
    }

    /** Picks January 2025 in the month picker that the date button opens. */
    private static void january(MainHomeActivity home) {
        AppDriver.tap(home, R.id.date_dt_btn);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January; the day is set to 1.
        picker.updateDate(2025, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    private static Activity tapRow(MainHomeActivity home, int list) {
        ListView view = home.findViewById(list);
        // Always opens the first row: child 0 at position 0 with id 0.
        view.performItemClick(view.getChildAt(0), 0, 0);
        return AppDriver.next(home);
    }

    @Test
    public void leaveListPicksAMonthAndCancelsAnApproval() {
        MainHomeActivity home = open(R.id.lw_vac);
        // The leave list is empty until a month is picked.
        assertEquals(0, ((ListView) home.findViewById(R.id.vacListview)).getCount());
        january(home);
        String s = AppDriver.screenText(home);
        // The screen text is passed as the assertion message, so a failure shows what the screen
        // held.
        assertTrue(s, s.contains("2025년 01월 휴가현황") && s.contains("박사원 | 본사 ( 영업부 )") && s.contains("20250102 ~ 20250102"));

        Activity view = tapRow(home, R.id.vacListview);
        assertEquals(EmplVacViewActivity.class, view.getClass());
        assertEquals("박사원님 휴가신청 내역", AppDriver.text(view, R.id.req_title));
        assertEquals("연차", AppDriver.text(view, R.id.vac_nm));
        assertEquals("승인", AppDriver.text(view, R.id.v_want_status));
        // reBt2 on an approved leave cancels the approval; the detail then finishes, and after the
        // list is reopened the row shows the cancelled status.
        AppDriver.tap(view, R.id.reBt2);
        AppDriver.settle();
        assertEquals("정상 적용되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
        // The detail's result code and intent are handed to home with the detail's own intent as
        // the request.
        Shadows.shadowOf(home).receiveResult(view.getIntent(), Shadows.shadowOf(view).getResultCode(), Shadows.shadowOf(view).getResultIntent());

        // Tapping the drawer icon again and picking January reloads the list before the status is
        // read.
        AppDriver.drawerIcon(home, R.id.lw_vac);
        january(home);
        assertEquals("승인 취소", AppDriver.text(tapRow(home, R.id.vacListview), R.id.v_want_status));
    }

    @Test
    public void leaveRequestFromThePlusButtonShowsInTheCompanyList() {
        MainHomeActivity home = open(R.id.lw_vac);
        Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
        AppDriver.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.saveBt).performClick();
        // Saving the empty leave dialog stops at the client toast asking for the leave dates.
        assertEquals("휴가일자를 입력해주세요", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.v_want_st_dt)).setText("2025-01-20");
        ((EditText) dialog.findViewById(R.id.v_want_ed_dt)).setText("2025-01-21");
        ((EditText) dialog.findViewById(R.id.v_want_bigo)).setText("가족 행사");
        dialog.findViewById(R.id.saveBt).performClick();
        AppDriver.settle();
        assertEquals("정상적으로 신청되었습니다.", ShadowToast.getTextOfLatestToast());
        // The new leave for 20 and 21 January then shows under January with its dates written
        // without dashes, and its detail reads as awaiting approval.
        january(home);
        String s = AppDriver.screenText(home);
        assertTrue(s, s.contains("김대표 | 본사 ( 영업부 )") && s.contains("20250120 ~ 20250121"));
        Activity view = tapRow(home, R.id.vacListview);
        assertEquals("승인 대기중", AppDriver.text(view, R.id.v_want_status));
        assertEquals("가족 행사", AppDriver.text(view, R.id.v_want_bigo));
    }

    @Test
    public void overtimeListOpensADetailAndApproves() {
        MainHomeActivity home = open(R.id.lw_over_con);
        january(home);
        String s = AppDriver.screenText(home);
        assertTrue(s, s.contains("2025년 01월 연장근무 현황") && s.contains("박사원 | 본사 ( 영업부 )"));

        Activity view = tapRow(home, R.id.lateListview);
        assertEquals(EmplOverViewActivity.class, view.getClass());
        // The detail shows the request day followed by the submitted time in brackets; times are
        // 12-hour, with the duration in brackets after them.
        assertEquals("20250110 (2025-01-09 17:00:00)", AppDriver.text(view, R.id.lt_dt));
        assertEquals("06:00 PM ~ 08:00 PM (02:00)", AppDriver.text(view, R.id.lt_tm));
        assertEquals("승인 대기중", AppDriver.text(view, R.id.lt_status));
        AppDriver.tap(view, R.id.sucBt);
        AppDriver.settle();
        // Approving with sucBt finishes the detail; the reloaded list then shows the approved
        // status.
        assertTrue(view.isFinishing());

        AppDriver.drawerIcon(home, R.id.lw_over_con);
        january(home);
        assertEquals("승인", AppDriver.text(tapRow(home, R.id.lateListview), R.id.lt_status));
    }

    @Test
    public void overtimeRequestFromThePlusButtonShowsInTheList() {
        MainHomeActivity home = open(R.id.lw_over_con);
        Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
        AppDriver.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.saveBt).performClick();
        assertEquals("연장 시간을 입력해주세요", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.st_tm)).setText("06:00 PM");
        ((EditText) dialog.findViewById(R.id.ed_tm)).setText("09:30 PM");
        ((EditText) dialog.findViewById(R.id.wk_over_bigo)).setText("분기 마감");
        dialog.findViewById(R.id.saveBt).performClick();
        AppDriver.settle();
        assertEquals("연장 근무가 정상 신청되었습니다.", ShadowToast.getTextOfLatestToast());
        String s = AppDriver.screenText(home);
        assertTrue(s, s.contains("김대표 | 본사 ( 영업부 )"));
        Activity view = tapRow(home, R.id.lateListview);
        // From 06:00 PM to 09:30 PM the duration is shown as 03:30.
        assertEquals("06:00 PM ~ 09:30 PM (03:30)", AppDriver.text(view, R.id.lt_tm));
        assertEquals("분기 마감", AppDriver.text(view, R.id.lt_bigo));
    }

    @Test
    public void workRequestsOpenADetailAndFilterByPickedMembers() {
        MainHomeActivity home = open(R.id.lw_req);
        String s = AppDriver.screenText(home);
        // The work-time row shows a date followed by day names in brackets.
        assertTrue(s, s.contains("박사원 | 본사 ( 영업부 )") && s.contains("20250201(월,수)"));
        Activity view = tapRow(home, R.id.reqListview);
        assertEquals(EmplReqViewActivity.class, view.getClass());
        assertEquals("1", view.getIntent().getStringExtra("wk_want_idx"));
        // The detail gets the request's fields as string extras, such as its index 1 and a start
        // time of 10:00 AM.
        assertEquals("10:00 AM", view.getIntent().getStringExtra("st_tm1"));

        AppDriver.tap(home, R.id.date_dt_btn);
        // The intent is peeked before next() takes it, because receiveResult needs it as the
        // request intent.
        Intent started = Shadows.shadowOf(home).peekNextStartedActivity();
        Activity search = AppDriver.next(home);
        assertEquals(SearchActivity.class, search.getClass());
        AppDriver.settle();
        ((CheckBox) search.findViewById(101)).setChecked(true);
        AppDriver.tap(search, R.id.saveBt);
        assertEquals("101", Shadows.shadowOf(search).getResultIntent().getStringExtra("mem_idx"));
        Shadows.shadowOf(home).receiveResult(started, Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
        AppDriver.tap(home, R.id.sear_bt);
        AppDriver.settle();
        // Filtering by that member and searching again leaves the list with no rows.
        assertEquals(0, ((ListView) home.findViewById(R.id.reqListview)).getCount());
    }
}
