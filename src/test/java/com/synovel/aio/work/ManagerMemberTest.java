/*
 * Drives the member screens of the work menu as the admin account on a tall w360dp-h1800dp screen.
 * members() logs in and opens the member list inside MainHomeActivity, and search() and openRow()
 * filter the list and open a row. Each step ends in AppDriver.settle so the server's answers are
 * applied before the next assertion. One test edits a member and finds the change with a new
 * search. The other adds a member, going through the client checks, the department picker and the
 * server's duplicate-number check.
 */
package com.synovel.aio.work;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.synovel.aio.AppDriver;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The member list, a member's form (edit and add) and the department picker, as a manager runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class ManagerMemberTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /** Logs in, opens attendance from the home menu's work icon (id 10001), then the drawer's member icon. */
    private static MainHomeActivity members() {
        MainHomeActivity home = (MainHomeActivity) AppDriver.login("01011110000", "admin1234");
        AppDriver.workTile(home);
        AppDriver.drawerIcon(home, R.id.lw_mem);
        return home;
    }

    private static void search(MainHomeActivity home, String q) {
        AppDriver.type(home, R.id.sear_txt, q);
        AppDriver.tap(home, R.id.sear_bt);
        AppDriver.settle();
    }

    private static void openRow(MainHomeActivity home, int position) {
        ListView list = home.findViewById(R.id.memListview);
        // performItemClick gets the row's child view, with the position used as the id as well;
        // getChildAt counts only the children currently laid out, so position must point at a row
        // that is on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        AppDriver.settle();
    }

    @Test
    public void memberListSearchesAndEditsAMember() {
        MainHomeActivity home = members();
        // These are the counts for the seeded company, and the last one, 4, matches the four rows
        // the list holds.
        assertEquals("1", AppDriver.text(home, R.id.ji_cnt));
        assertEquals("1", AppDriver.text(home, R.id.dp_cnt));
        assertEquals("4", AppDriver.text(home, R.id.mem_cnt));
        assertEquals(4, ((ListView) home.findViewById(R.id.memListview)).getCount());

        search(home, "박사원");
        assertEquals(1, ((ListView) home.findViewById(R.id.memListview)).getCount());
        // The found row shows the member index 103 followed by the branch and department text.
        assertTrue(AppDriver.visibleTexts(home).contains("103 | 본사 ( 영업부 )"));

        openRow(home, 0);
        assertEquals("박사원", AppDriver.text(home, R.id.mem_nm));
        assertEquals("010-3333-0000", AppDriver.text(home, R.id.mem_telnum));
        assertEquals("영업부", AppDriver.text(home, R.id.dp_val));
        // rank2 being checked shows the member's current grade; the test then adds an email,
        // switches to rank1 and saves.
        assertTrue(((RadioButton) home.findViewById(R.id.rank2)).isChecked());
        AppDriver.type(home, R.id.mem_email, "park@hanbit.example");
        AppDriver.tap(home, R.id.rank1);
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.settle();
        assertEquals("정상적으로 저장되었습니다.", ShadowToast.getTextOfLatestToast());

        // Searching for part of the new email finds the member, so the search matches email text
        // and the save reached the server.
        search(home, "park@hanbit");
        assertTrue(AppDriver.visibleTexts(home).contains("103 / park@hanbit.example"));
        openRow(home, 0);
        assertEquals("park@hanbit.example", AppDriver.text(home, R.id.mem_email));
        assertTrue(((RadioButton) home.findViewById(R.id.rank1)).isChecked());
    }

    @Test
    public void addingAMemberChecksTheFormAndPicksDepartments() {
        MainHomeActivity home = members();
        // The plus menu item opens an empty form; saving it gives the name toast and then the
        // grade toast, both from the client before any request.
        Shadows.shadowOf(home).clickMenuItem(R.id.action_plus);
        AppDriver.idle();
        AppDriver.tap(home, R.id.saveBt);
        assertEquals("이름을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        AppDriver.type(home, R.id.mem_nm, "정대리");
        AppDriver.type(home, R.id.mem_telnum, "010-3333-0000");
        AppDriver.tap(home, R.id.saveBt);
        assertEquals("권한을 선택해주세요.", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(home, R.id.rank2);

        AppDriver.tap(home, R.id.dp_val);
        Activity picker = AppDriver.next(home);
        AppDriver.settle();
        // The picker's checkboxes are found by plain ids: 11 carries the whole-head-office label,
        // and checking 21 selects the department that dp_val shows afterwards.
        assertEquals("본사 전체", ((CheckBox) picker.findViewById(11)).getText().toString());
        ((CheckBox) picker.findViewById(21)).setChecked(true);
        AppDriver.tap(picker, R.id.saveBt);
        assertTrue(picker.isFinishing());
        // The picker's result is handed to home with receiveResult, using the picker's own intent
        // as the request, after which dp_val shows the picked department.
        Shadows.shadowOf(home).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        assertEquals("영업부", AppDriver.text(home, R.id.dp_val));

        AppDriver.tap(home, R.id.saveBt);
        AppDriver.settle();
        // 010-3333-0000 already belongs to a member, so the server refuses the save; with a new
        // number the save succeeds and the member count goes from 4 to 5.
        assertEquals("동일한 전화번호가 존재합니다.", ShadowToast.getTextOfLatestToast());
        AppDriver.type(home, R.id.mem_telnum, "010-5555-0000");
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.settle();
        assertEquals("정상적으로 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("5", AppDriver.text(home, R.id.mem_cnt));
        search(home, "정대리");
        openRow(home, 0);
        assertEquals("010-5555-0000", AppDriver.text(home, R.id.mem_telnum));
        assertEquals("영업부", AppDriver.text(home, R.id.dp_val));
    }
}
