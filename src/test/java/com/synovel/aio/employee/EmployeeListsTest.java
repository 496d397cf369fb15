/*
 * Exercises the staff member's drawer screens (monthly record, vacations, work-time requests,
 * statistics) and the manager's review of requests. drawer() opens the navigation drawer and
 * clicks a row found by title through the recursive byText search. open() climbs from a matching
 * text to its ListView row, clicks it, and lets AppDriver.next build the activity that click
 * started. Forms open from the options menu's action_plus item and are read through ShadowDialog.
 * After a save, the stored row is fetched from the server with AppDriver.post to check what was
 * sent.
 */
package com.synovel.aio.employee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;
import com.synovel.aio.menu.work.employee.EmplReqViewActivity;
import com.synovel.aio.menu.work.employee.EmplVacViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The employee's drawer lists (month, vacations, work-time requests, statistics) and what opens from them. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeListsTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void monthShowsTodaysRecordAndAnotherMonth() throws Exception {
        // A check-in for member 103 gives today's row a running record.
        AppDriver.post("/m/present/attend_chk_in_auto.work", "mem_idx", "103", "ssid", "AIO-OFFICE");
        Activity home = drawer(staff(), "근태현황");

        LocalDate today = LocalDate.now();
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy년 MM월")), AppDriver.text(home, R.id.sear_dt));
        // Today's date cell is found by its MM.dd prefix and must be the bold one.
        TextView date = (TextView) byText(home.findViewById(R.id.workListview), today.format(DateTimeFormatter.ofPattern("MM.dd")), true);
        assertEquals(Typeface.BOLD, date.getTypeface().getStyle());
        // The work cell is a sibling of the date under the same row parent.
        TextView work = ((View) date.getParent()).findViewById(R.id.wk_chk);
        // A running day reads its check-in time followed by 근무중; anything after that is allowed.
        assertTrue(work.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d - 근무중.*"));

        home.findViewById(R.id.sear_dt).performClick();
        AppDriver.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is January, which is why the header then
        // reads 2025년 01월.
        picker.updateDate(2025, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals("2025년 01월", AppDriver.text(home, R.id.sear_dt));
        // The reloaded month must show a 2025-01-02 row marked as 연차 leave.
        assertTrue(AppDriver.visibleTexts(home).contains("미출근 (연차)2025-01-02"));
    }

    @Test
    public void vacationListOpensItsDetail() {
        Activity home = drawer(staff(), "휴가현황");
        // A row shows the leave kind, the date as yymmdd and the status.
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("연차", "250102", "승인")));

        ListView list = home.findViewById(R.id.vacListview);
        // performItemClick on the first child fires the list's item listener as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = AppDriver.next(home);
        assertEquals(EmplVacViewActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).containsAll(List.of("박사원님 휴가신청 내역", "20250102 ~ 20250102", "승인", "일수")));
    }

    @Test
    public void vacationRequestIsStored() throws Exception {
        Activity home = drawer(staff(), "휴가현황");
        // clickMenuItem invokes the activity's options handler for action_plus, which opens the
        // request form dialog.
        Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
        AppDriver.settle();
        Dialog form = ShadowDialog.getLatestDialog();
        View root = form.getWindow().getDecorView();
        assertTrue(form.isShowing());

        // An empty form is refused with a toast before anything is sent.
        root.findViewById(R.id.saveBt).performClick();
        assertEquals("휴가일자를 입력해주세요", ShadowToast.getTextOfLatestToast());

        // Month 11 is December because picker months are zero-based; start and end are the same
        // day.
        pickDate(root.findViewById(R.id.v_want_st_dt), 2026, 11, 24);
        pickDate(root.findViewById(R.id.v_want_ed_dt), 2026, 11, 24);
        ((Spinner) root.findViewById(R.id.vac_nm)).setSelection(1);
        AppDriver.idle();
        assertEquals("시간", AppDriver.text(root, R.id.vac_type));
        ((EditText) root.findViewById(R.id.v_want_bigo)).setText("병원");
        root.findViewById(R.id.saveBt).performClick();
        AppDriver.settle();

        assertEquals("정상적으로 신청되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        JSONObject row = AppDriver.post("/m/present/vac_list.work", "mem_idx", "103").getJSONArray("vvList").getJSONObject(0);
        // Compared as one joined string: kind, both dates as yymmdd, status N and the note.
        assertEquals("반차 261224 261224 N 병원", row.getString("vac_nm") + " " + row.getString("v_want_st_dt") + " "
                + row.getString("v_want_ed_dt") + " " + row.getString("v_want_status") + " " + row.getString("v_want_bigo"));

        // with no leave kinds left in the company, the form asks for one instead of failing
        for (String vac : new String[]{"1", "2", "3"}) AppDriver.post("/m/config/vacDelete.work", "vac_idx", vac);
        Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
        AppDriver.settle();
        // A new dialog was opened, so its root is fetched again.
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pickDate(root.findViewById(R.id.v_want_st_dt), 2026, 11, 25);
        pickDate(root.findViewById(R.id.v_want_ed_dt), 2026, 11, 25);
        // No leave kind is selected here, and with none left the form stops with a toast.
        root.findViewById(R.id.saveBt).performClick();
        assertEquals("휴가를 선택해주세요", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedRequestFormsLeaveBackToTheirList() {
        String[] lists = {"휴가현황", "근무신청"};
        // Each form has its own close button id: closeBt on the vacation form, close on the
        // work-request form.
        int[] closers = {R.id.closeBt, R.id.close};
        for (int i = 0; i < 2; i++) {
            Activity home = drawer(staff(), lists[i]);
            Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
            AppDriver.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(closers[i]).performClick();
            assertFalse(dialog.isShowing());
            // Back from a list screen must return to the attendance screen, where wk_in is shown
            // again.
            home.onBackPressed();
            AppDriver.settle();
            assertTrue(home.findViewById(R.id.wk_in).isShown());
        }
    }

    @Test
    public void vacationListPagesThroughOwnRows() throws Exception {
        // Eleven requests for January 10 to 20 of 2026, dates as yymmdd, e.g. d=10 gives 260110.
        for (int d = 10; d < 21; d++) {
            AppDriver.post("/m/present/vac_insert.work", "mem_idx", "103", "vac_idx", "1", "v_want_st_dt", "2601" + d, "v_want_ed_dt", "2601" + d);
        }
        Activity home = drawer(staff(), "휴가현황");
        ListView list = home.findViewById(R.id.vacListview);
        // The first load holds only ten rows, so the list has to page.
        assertEquals(10, list.getAdapter().getCount());

        // Selecting the last loaded row reaches the end; the main looper then runs 400 ms ahead so
        // any delayed load can fire.
        list.setSelection(9);
        AppDriver.idle();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppDriver.settle();
        // The next page adds the remaining rows, giving 12 in all.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void workRequestListOpensItsDetail() {
        Activity home = drawer(staff(), "근무신청");
        // The weekday names are joined with a trailing space after each.
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("250201", "승인 대기중", "월요일 수요일 ")));

        ListView list = home.findViewById(R.id.reqListview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = AppDriver.next(home);
        assertEquals(EmplReqViewActivity.class, detail.getClass());
        assertEquals("박사원님 근무신청 내역", AppDriver.text(detail, R.id.req_title));
        // Only the first day box is checked, matching the list row's days.
        assertTrue(((CheckBox) detail.findViewById(R.id.wk_tm_day1)).isChecked());
        assertFalse(((CheckBox) detail.findViewById(R.id.wk_tm_day2)).isChecked());
        assertEquals("07:00 PM", AppDriver.text(detail, R.id.ed_tm3));
    }

    @Test
    public void workRequestFormIsStored() throws Exception {
        Activity home = drawer(staff(), "근무신청");
        Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
        AppDriver.settle();
        Dialog form = ShadowDialog.getLatestDialog();
        View root = form.getWindow().getDecorView();

        ((CheckBox) root.findViewById(R.id.wk_tm_day2)).setChecked(true);
        // Checking a day fills its time fields with defaults, starting at 09:00 AM.
        assertEquals("09:00 AM", AppDriver.text(root, R.id.st_tm2));
        // Month 0 is January, so the start date is stored as 270104.
        pickDate(root.findViewById(R.id.want_st_dt), 2027, 0, 4);
        ((EditText) root.findViewById(R.id.want_bigo)).setText("화요일 근무");
        root.findViewById(R.id.saveBt).performClick();
        AppDriver.settle();

        assertEquals("정상적으로 신청되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        JSONObject row = AppDriver.post("/m/present/want_list.work", "mem_idx", "103").getJSONArray("wList").getJSONObject(0);
        // Joined comparison: date, the checked day stored as 2, default times 09:00 AM to 06:00
        // PM, the note and status N.
        assertEquals("270104 2 09:00 AM 06:00 PM 화요일 근무 N", row.getString("want_st_dt") + " " + row.getString("wk_tm_day2") + " "
                + row.getString("st_tm2") + " " + row.getString("ed_tm2") + " " + row.getString("want_bigo") + " " + row.getString("want_status"));
    }

    @Test
    public void managerApprovesCancelsAndHoldsRequests() throws Exception {
        // A second request is posted so the manager has two: the existing one dated 20250201, read
        // back as idx 1, and this one, idx 2.
        AppDriver.post("/m/present/want_work_insert.work", "mem_idx", "103", "want_st_dt", "270104", "wk_tm_day2", "2",
                "st_tm2", "09:00 AM", "ed_tm2", "06:00 PM");
        Activity home = drawer(AppDriver.login("01022220000", "manager1234"), "근무신청 현황");

        // sucBt approves the request, and its status becomes Y.
        request(home, "20250201", R.id.sucBt);
        assertEquals("정상 적용되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", want("1").getString("want_status"));
        // reBt2 on the same request then sets its status to C.
        request(home, "20250201", R.id.reBt2);
        assertEquals("C", want("1").getString("want_status"));

        Activity detail = open(home, "20270104");
        // reBt opens an AlertDialog asking for a reason.
        detail.findViewById(R.id.reBt).performClick();
        AppDriver.idle();
        android.app.AlertDialog hold = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) hold.findViewById(android.R.id.custom)).getChildAt(0)).setText("인원 부족");
        hold.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // Holding closes the detail and stores status R with the reason in want_r_bigo.
        assertTrue(detail.isFinishing());
        assertEquals("R 인원 부족", want("2").getString("want_status") + " " + want("2").getString("want_r_bigo"));
    }

    @Test
    public void statisticsShowOwnMonth() throws Exception {
        AppDriver.post("/m/present/attend_chk_in_auto.work", "mem_idx", "103", "ssid", "AIO-OFFICE");
        Activity home = drawer(staff(), "근무 통계");
        // The expected late count comes from the server's attendance summary instead of a fixed
        // number.
        JSONObject at = AppDriver.post("/m/present/attend_list.work", "mem_idx", "103").getJSONObject("at");
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.contains(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy년 MM월"))));
        // The label puts two spaces on each side of the bar.
        assertTrue(texts.contains("지각  |  " + at.getString("delay_cnt") + " 일"));
        // The weekday is picked from a Sunday-first string: getValue() % 7 maps Sunday 7 to 0,
        // e.g. Friday 5 picks 금.
        assertTrue(texts.contains(LocalDate.now().format(DateTimeFormatter.ofPattern("MM.dd"))
                + "(" + "일월화수목금토".charAt(LocalDate.now().getDayOfWeek().getValue() % 7) + ")"));
    }

    // ---- helpers

    private static Activity staff() {
        return AppDriver.login("01033330000", "staff1234");
    }

    /** Opens the drawer and taps the menu item with this title (the rows below the header's labels). */
    private static Activity drawer(Activity home, String title) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        AppDriver.idle();
        // Two levels into nav_view sits the header's container; its second child holds the menu
        // rows searched below.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.nav_view)).getChildAt(0)).getChildAt(0);
        // Exact match, not prefix, because titles such as 근무신청 and 근무신청 현황 share a start.
        byText(rows.getChildAt(1), title, false).performClick();
        AppDriver.settle();
        return home;
    }

    /** Opens the request row whose date reads so, taps the button and waits for the detail to close. */
    private static void request(Activity home, String date, int button) {
        Activity detail = open(home, date);
        detail.findViewById(button).performClick();
        AppDriver.settle();
        // isFinishing shows that the button closed the detail.
        assertTrue(detail.isFinishing());
    }

    /** Taps the list row showing a text that starts so, and builds the screen it starts. */
    private static Activity open(Activity home, String date) {
        // Prefix match, because the row text continues past the date.
        View row = byText(home.findViewById(R.id.content_frame), date, true);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // The climb stops at the ListView's direct child, the row view that getPositionForView
        // needs.
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        return AppDriver.next(home);
    }

    /**
     * Depth-first search in child order that returns the first shown TextView matching by equality
     * or prefix, or null when none does. isShown is false under any hidden ancestor, so text in
     * hidden parts never matches.
     */
    private static View byText(View v, String t, boolean prefix) {
        if (v instanceof TextView && v.isShown()) {
            String s = ((TextView) v).getText().toString();
            if (prefix ? s.startsWith(t) : s.equals(t)) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), t, prefix);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        AppDriver.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static JSONObject want(String idx) throws Exception {
        JSONArray l = AppDriver.post("/m/present/want_list.work", "mem_idx", "103").getJSONArray("wList");
        // Finds the request by wk_want_idx rather than by position, so list order does not matter;
        // a missing id fails the test with an AssertionError.
        for (int i = 0; i < l.length(); i++) if (l.getJSONObject(i).getString("wk_want_idx").equals(idx)) return l.getJSONObject(i);
        throw new AssertionError("no request " + idx);
    }
}
