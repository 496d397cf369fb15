/*
 * Drives the staff member's attendance screen under Robolectric. Each test logs in as the seed
 * employee through attendance(), opens the work tile and lets pending work settle before it checks
 * any view. AppDriver.post prepares server data, such as a check-in, and reads back what the
 * screen stored. tapAndSettle and pickTime wrap a click with AppDriver's waiting, so assertions
 * see the screen after it reacts. clocks counts live threads named "Timer-", the default name
 * java.util.Timer gives its threads.
 */
package com.synovel.aio.employee;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The employee's attendance screen (home "work" tile): the week, its arrows, overtime, its clocks. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeAttendanceTest {

    /**
     * JUnit applies this rule around every test in the class; the rule object comes from
     * AppDriver.server().
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void weekShowsTodaysCheckInFromTheServer() throws Exception {
        // The check-in is posted before the screen opens, so the week loads with today's record
        // already present; the server answers result "1".
        assertEquals("1", AppDriver.post("/m/present/attend_chk_in_auto.work", "mem_idx", "103", "ssid", "AIO-OFFICE").getString("result"));
        Activity home = attendance();

        ListView week = home.findViewById(R.id.noticeListView);
        // One row per day of the shown week.
        assertEquals(7, week.getAdapter().getCount());
        // previousOrSame returns today itself on a Sunday, so the week always starts on or before
        // today.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY));
        assertTrue(AppDriver.visibleTexts(home).contains(sunday.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + "(일)"));
        // DayOfWeek runs Monday=1 to Sunday=7; % 7 maps Sunday to 0 and Saturday to 6 to match the
        // Sunday-first rows, e.g. a Wednesday gives row 3.
        int today = LocalDate.now().getDayOfWeek().getValue() % 7;
        View row = week.getAdapter().getView(today, null, week);
        // Once checked in, today's start-time cell holds exactly six digits.
        assertTrue(((TextView) row.findViewById(R.id.st_tm)).getText().toString().matches("\\d{6}"));
        // checked in already: neither button takes a tap; a rank-2 member's drawer has no vacation icon
        assertFalse(home.findViewById(R.id.wk_in).isEnabled());
        assertFalse(home.findViewById(R.id.wk_out).isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.lw_vac2).getVisibility());
    }

    @Test
    public void arrowsMoveTheWeek() {
        Activity home = attendance();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY));

        // After one forward tap the header spans the next Sunday to its Saturday in yyyy.MM.dd
        // form.
        tapAndSettle(home.findViewById(R.id.next_bt));
        assertEquals(sunday.plusWeeks(1).format(f) + " ~ " + sunday.plusWeeks(1).plusDays(6).format(f), AppDriver.text(home, R.id.today_week));
        // The row label is rebuilt as "20" plus a two-digit year, which equals the yyyy-MM-dd
        // label only for years 2000 to 2099.
        assertTrue(AppDriver.visibleTexts(home).contains("20" + sunday.plusWeeks(1).format(DateTimeFormatter.ofPattern("yy-MM-dd")) + "(일)"));
        // From the next week, two backward taps go +1, then 0, then -1, one week before the
        // current one.
        tapAndSettle(home.findViewById(R.id.before_bt));
        tapAndSettle(home.findViewById(R.id.before_bt));
        // sunday.minusDays(1) is the Saturday just before the current week, the end of the
        // previous week.
        assertEquals(sunday.minusWeeks(1).format(f) + " ~ " + sunday.minusDays(1).format(f), AppDriver.text(home, R.id.today_week));
    }

    @Test
    public void overtimeRequestIsStored() throws Exception {
        Activity home = attendance();
        tapAndSettle(home.findViewById(R.id.wk_over));
        Dialog form = ShadowDialog.getLatestDialog();
        View root = form.getWindow().getDecorView();

        // Saving with no times picked must be refused with a toast before anything reaches the
        // server.
        root.findViewById(R.id.saveBt).performClick();
        assertEquals("연장 시간을 입력해주세요", ShadowToast.getTextOfLatestToast());

        // Hours are given in 24-hour form; the field shows them in 12-hour form, so 18 reads 06:00
        // PM.
        pickTime(root.findViewById(R.id.st_tm), 18);
        pickTime(root.findViewById(R.id.ed_tm), 20);
        ((EditText) root.findViewById(R.id.wk_over_bigo)).setText("분기 마감");
        assertEquals("06:00 PM", AppDriver.text(root, R.id.st_tm));
        tapAndSettle(root.findViewById(R.id.saveBt));

        assertEquals("연장 근무가 정상 신청되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        // The request is read straight from the server, and the first entry is taken as the one
        // just stored.
        JSONArray list = AppDriver.post("/m/present/late_list.work", "mem_idx", "103").getJSONArray("ovList");
        JSONObject mine = list.getJSONObject(0);
        assertEquals("08:00 PM", mine.getString("lt_ed_tm"));
        // The wanted duration is the gap between the picked times: 20:00 minus 18:00 gives 02:00.
        assertEquals("02:00", mine.getString("lt_want_tm"));
        assertEquals("분기 마감", mine.getString("lt_bigo"));
    }

    @Test
    public void leavingTheScreenStopsItsClocks() {
        Activity home = attendance();
        // Baseline count of Timer threads while the screen is open.
        int running = clocks();
        home.onBackPressed();
        AppDriver.idle();
        // After back, the attendance buttons are gone and the view with id 10001, the work tile,
        // exists again.
        assertTrue(home.findViewById(R.id.wk_in) == null && home.findViewById(10001) != null);
        // The screen must have ended at least two Timer threads; the condition is passed as a
        // lambda so it can be checked more than once while threads finish.
        AppDriver.waitFor(() -> clocks() <= running - 2);
    }

    // ---- helpers

    /** Logs in as the seed employee and opens the home "work" tile. */
    private static Activity attendance() {
        Activity home = AppDriver.login("01033330000", "staff1234");
        AppDriver.workTile(home);
        AppDriver.settle();
        return home;
    }

    private static void tapAndSettle(View view) {
        view.performClick();
        AppDriver.settle();
    }

    private static void pickTime(View field, int hour) {
        // Clicking the field opens a TimePickerDialog; idling first lets it show, so
        // getLatestDialog returns the picker and not the form.
        field.performClick();
        AppDriver.idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, so only whole hours are picked.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static int clocks() {
        int n = 0;
        // getAllStackTraces covers every thread in the JVM, not just the screen's, so the count is
        // only compared against a baseline.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.isAlive() && t.getName().startsWith("Timer-")) n++;
        return n;
    }
}
