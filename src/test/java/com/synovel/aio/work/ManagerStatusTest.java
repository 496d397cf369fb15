/*
 * Drives the attendance screens as a manager through the app, the same way a user would tap them,
 * and checks what they show. Each test logs in through the attendance helper, opens a drawer entry
 * and then reads the screen text or a dialog. The date picker is always opened by a tap in the
 * test, and the pickDate helper then fills it in. Row lookups only search the list rows that are
 * on screen, so the screen height set in the configuration decides which rows a test can reach.
 */
package com.synovel.aio.work;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Today's roster, a member's late note, and the month view of attendance, as a manager runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class ManagerStatusTest {

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    /** Logs in, taps the home menu's work icon (id 10001) and waits for the attendance screen. */
    private static MainHomeActivity attendance(String id, String pw) {
        // The cast fails with a ClassCastException if login returns a different activity.
        MainHomeActivity home = (MainHomeActivity) AppDriver.login(id, pw);
        AppDriver.workTile(home);
        return home;
    }

    private static void pickDate(int y, int m, int d) {
        // This assumes the caller has just tapped a date button, so the newest dialog is the date
        // picker; any other dialog here would fail the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so pickDate(2025, 1, 13) sets year 2025, month 0
        // (January), day 13.
        picker.updateDate(y, m - 1, d);
        // The positive button hands the chosen date to the picker's date-set listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void rosterSearchesPicksADayAndShowsALateNote() {
        MainHomeActivity home = attendance("01011110000", "admin1234");
        AppDriver.drawerIcon(home, R.id.lw_dash);
        String s = AppDriver.screenText(home);
        // The whole screen text is the failure message, so a failed check shows what was actually
        // on screen.
        assertTrue(s, s.contains("영업부 | 김대표 ( 본사 )") && s.contains("영업부 | 박사원 ( 본사 )") && s.contains("미출근"));

        // The search is run before the date change, and the check after it shows the search filter
        // still applies on the new day.
        AppDriver.type(home, R.id.sear_txt, "박사원");
        AppDriver.tap(home, R.id.sear_bt);
        AppDriver.settle();
        AppDriver.tap(home, R.id.date_dt_btn);
        pickDate(2025, 1, 13);
        s = AppDriver.screenText(home);
        assertTrue(s, s.contains("2025년 01월 13일 출근 현황") && s.contains("09:30:00 ~ 18:30:00") && s.contains("09:00"));
        assertFalse(s, s.contains("김대표"));

        // With the search applied, the first visible child is the only matching member's row.
        ListView list = home.findViewById(R.id.chkListview);
        list.getChildAt(0).performClick();
        AppDriver.settle();
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("2025-01-13 (2025-01-13 09:30:00)", ((TextView) note.findViewById(R.id.dt)).getText().toString());
        assertEquals("버스 지연", ((EditText) note.findViewById(R.id.wk_no_bigo)).getText().toString());
        // Child index 1 is the second radio button in the group.
        assertTrue(((RadioButton) ((android.widget.RadioGroup) note.findViewById(R.id.be_sel)).getChildAt(1)).isChecked());
    }

    @Test
    public void siteAndDepartmentPickersFilterTheRoster() {
        MainHomeActivity home = attendance("01022220000", "manager1234");
        // These two visibility checks show that this account sees the first employee panel and not
        // the second.
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.left_empl).getVisibility());
        assertEquals(android.view.View.GONE, home.findViewById(R.id.left_empl2).getVisibility());
        AppDriver.drawerIcon(home, R.id.lw_dash);
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("지점(전체)", "부서(전체)")));
        AppDriver.tap(home, R.id.ji_sel);
        // performItemClick with position 1 picks the second entry of the picker's list. No view is
        // passed because the listener is only given the position.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        AppDriver.settle();
        AppDriver.tap(home, R.id.dp_sel);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        AppDriver.settle();
        String s = AppDriver.screenText(home);
        assertTrue(s, s.contains("본사") && s.contains("영업부") && s.contains("영업부 | 이과장 ( 본사 )"));
    }

    @Test
    public void monthViewCountsLateDaysAndOpensTheNote() {
        MainHomeActivity home = attendance("01011110000", "admin1234");
        AppDriver.drawerIcon(home, R.id.lw_work);
        AppDriver.tap(home, R.id.today_month);
        // The day has no effect on the assertions that follow; only the year and month are
        // checked.
        pickDate(2025, 1, 1);
        String s = AppDriver.screenText(home);
        assertTrue(s, s.contains("2025년 01월") && s.contains("지각  |  1 일") && s.contains("휴가  |  0 일"));
        // The worked hours come from clock-out minus clock-in, so 18:00:00 − 09:10:00 = 08:50.
        assertTrue(s, s.contains("01.13(월)") && s.contains("09:10:00 - 18:00:00 (지각) ") && s.contains("근무시간 08:50"));

        row(home, "01.13(월)").performClick();
        AppDriver.settle();
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("2025-01-13 (2025-01-13 09:10:00)", ((TextView) note.findViewById(R.id.dt)).getText().toString());
        assertEquals("거래처 미팅 지연", ((EditText) note.findViewById(R.id.wk_no_bigo)).getText().toString());
        // The note is dismissed here so that it is not the latest dialog when later steps run.
        note.dismiss();

        // The next-month button moves the view from January 2025 to February, where there are no
        // late days.
        AppDriver.tap(home, R.id.right_month);
        AppDriver.settle();
        s = AppDriver.screenText(home);
        assertTrue(s, s.contains("2025년 02월") && s.contains("지각  |  0 일") && s.contains("00:00") && !s.contains("(지각)"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void monthViewBoldsTodayAndOnlyLateRowsOpenANote() {
        MainHomeActivity home = attendance("01011110000", "admin1234");
        AppDriver.drawerIcon(home, R.id.lw_work);
        // The pattern MM.dd matches the start of the row's date text, for example 01.13 for
        // 01.13(월). Only the current month, which the screen opens with, has a row for today.
        String today = new java.text.SimpleDateFormat("MM.dd").format(new java.util.Date());
        assertEquals(android.graphics.Typeface.BOLD, ((TextView) row(home, today).findViewById(R.id.date_dt)).getTypeface().getStyle());

        AppDriver.tap(home, R.id.today_month);
        pickDate(2025, 1, 1);
        ListView list = home.findViewById(R.id.workListview);
        // The latest dialog is noted before the loop; if any row tap opened a note, the final
        // assertion would see a different dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // The test assumes one row per day starting at the 1st. Position 12 is the late 13th, so
        // it is skipped, and positions 13 to 19 are rows with no late mark.
        for (int day = 12; day < 20; day++) {
            // setSelection scrolls the list so that the row at that position becomes child 0.
            list.setSelection(day);
            // The idle call lets the list lay out again before child 0 is read.
            AppDriver.idle();
            if (day > 12) list.getChildAt(0).performClick();
        }
        AppDriver.settle();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /** The month view's row whose date starts with the text given. */
    private static android.view.View row(MainHomeActivity home, String date) {
        // Only rows that are laid out are searched, not the whole adapter. A date that is scrolled
        // off screen ends in the AssertionError below.
        ListView list = home.findViewById(R.id.workListview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.date_dt)).getText().toString().startsWith(date)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + date);
    }
}
