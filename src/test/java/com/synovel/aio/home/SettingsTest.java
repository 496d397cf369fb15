/*
 * Covers the settings tab and the account screen opened from the drawer: logout, the push
 * switches, withdrawal, editing the member and changing the password. settings and account log in
 * and navigate; save, oldPassword and newPassword tap or fill the latest AlertDialog and then call
 * AppDriver.quiet, and message reads that dialog's message text. Results are checked in three
 * places: PrefsStore values such as login_l and push, UserSession, and the server, either through
 * memberStatus's direct post or by logging in again to see that a change was kept. Several steps
 * act on the dialog a previous step left open, so their order matters.
 */
package com.synovel.aio.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.synovel.aio.AppDriver;
import com.synovel.aio.IntroActivity;
import com.synovel.aio.MainActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.model.UserSession;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings (tab 3), push switches, withdrawal, and the account screen from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void logoutEndsTheServerSessionAndReturnsToTheChooser() throws Exception {
        // Admin account; memberStatus is first read while its session is still set.
        Activity home = settings("01011110000", "admin1234");
        assertTrue(AppDriver.visibleTexts(home).contains("현재 앱 버전 1.1.7 (18)"));
        // the CCTV tile's status call answers for the signed-in member: 1 while the owner (who has a device) is in
        assertEquals("1", memberStatus());

        // One tap on sl_logout must end three things: the stored login (login_l back to ""), the
        // UserSession member index (null) and the server's status for the member ("1" becomes
        // "0").
        AppDriver.tap(home, R.id.sl_logout);
        AppDriver.quiet();
        // peek keeps the intro intent queued while its component is checked.
        Intent intro = Shadows.shadowOf(home).peekNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("", new PrefsStore(home).getValue("login_l"));
        assertNull(UserSession.getInstance().getMainMemIdx());
        assertEquals("0", memberStatus());
        // Two AppDriver.next hops from home end on MainActivity, the chooser.
        assertEquals(MainActivity.class, AppDriver.next(AppDriver.next(home)).getClass());
    }

    @Test
    public void pushSwitchesAreStoredAndShownAgain() {
        Activity home = settings("01033330000", "staff1234");
        // Opening the push page for a fresh login shows push_onoff checked and stores "push" as
        // "on".
        AppDriver.tap(home, R.id.sl_push);
        assertTrue(((Switch) home.findViewById(R.id.push_onoff)).isChecked());
        assertEquals("on", new PrefsStore(home).getValue("push"));

        // Each switch tap writes its own preference: push and wk_auto turn "off", while
        // push_sound, untouched, stays "on".
        AppDriver.tap(home, R.id.push_onoff);
        AppDriver.tap(home, R.id.wk_auto);
        assertEquals("off", new PrefsStore(home).getValue("push"));
        assertEquals("on", new PrefsStore(home).getValue("push_sound"));
        assertEquals("off", new PrefsStore(home).getValue("wk_auto"));

        // Reopening tab 3 and the push page rebuilds the switches, which must show the three
        // stored values again.
        AppDriver.tab(home, 3);
        AppDriver.tap(home, R.id.sl_push);
        assertFalse(((Switch) home.findViewById(R.id.push_onoff)).isChecked());
        assertTrue(((Switch) home.findViewById(R.id.push_sound)).isChecked());
        assertFalse(((Switch) home.findViewById(R.id.wk_auto)).isChecked());
    }

    @Test
    public void withdrawalNeedsTheConsentAndThenRefusesTheLogin() {
        Activity home = settings("01033330000", "staff1234");
        // sl_van opens the withdrawal page; vanBt before is_chk is ticked only shows the consent
        // message dialog.
        AppDriver.tap(home, R.id.sl_van);
        AppDriver.tap(home, R.id.vanBt);
        assertEquals("탈퇴하실 경우, 동의에 체크해주세요", message());

        // With the consent ticked the withdrawal goes through: a success toast, the intro screen
        // and an emptied login_l.
        AppDriver.tap(home, R.id.is_chk);
        AppDriver.tap(home, R.id.vanBt);
        AppDriver.quiet();
        assertEquals("정상 탈퇴처리 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(IntroActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new PrefsStore(home).getValue("login_l"));

        // The same credentials typed on the login screen are now refused with a toast, so the
        // server has kept the withdrawal.
        Activity login = AppDriver.loginScreen();
        AppDriver.type(login, R.id.mem_id, "01033330000");
        AppDriver.type(login, R.id.mem_pw, "staff1234");
        AppDriver.tap(login, R.id.login_main_login);
        AppDriver.quiet();
        assertEquals("로그인 권한이 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountEditIsSavedUnlessTheAddressOrPhoneIsTaken() {
        // The account screen is filled from the member: the address split into mem_email1 and
        // mem_email2, and mem_telnum2 holding the middle part of the phone number, 3333 of
        // 01033330000.
        Activity home = account("01033330000", "staff1234");
        assertEquals("staff", AppDriver.text(home, R.id.mem_email1));
        assertEquals("hanbit.example", AppDriver.text(home, R.id.mem_email2));
        assertEquals("3333", AppDriver.text(home, R.id.mem_telnum2));
        // the domain list's "선택" entry leaves the domain as it was
        AppDriver.tap(home, R.id.mem_email_sel);
        // clickOnItem(0) picks the first entry of the latest dialog, the domain list just opened.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("hanbit.example", AppDriver.text(home, R.id.mem_email2));

        AppDriver.type(home, R.id.mem_nm, "박사원");
        // admin with the same domain is an address another account already has, so the save is
        // refused with a dialog.
        AppDriver.type(home, R.id.mem_email1, "admin");
        save(home);
        assertEquals("동일한 메일주소가 존재합니다.", message());
        AppDriver.type(home, R.id.mem_email1, "park");
        // 1111 makes the number 01011110000, the admin account's, so this save is refused too.
        AppDriver.type(home, R.id.mem_telnum2, "1111");
        save(home);
        assertEquals("동일한 전화번호가 존재합니다.", message());
        // With the member's own 3333 back, the save goes through with the new name and the address
        // part park.
        AppDriver.type(home, R.id.mem_telnum2, "3333");
        save(home);
        assertEquals("정상 수정되었습니다.\n재로그인 부탁드립니다.", message());
        // The success dialog's positive button logs out: intro starts and login_l is emptied.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(IntroActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new PrefsStore(home).getValue("login_l"));

        // Logging in again shows park, so the server stored the edit.
        Activity again = account("01033330000", "staff1234");
        assertEquals("park", AppDriver.text(again, R.id.mem_email1));
    }

    @Test
    public void passwordChangeChecksTheOldOneAndTheNewOnesRules() throws Exception {
        Activity home = account("01033330000", "staff1234");
        // A wrong current password ends in the error message dialog, not the new-password dialog.
        oldPassword(home, "wrong-pass");
        assertEquals("비밀번호가 틀립니다.", message());

        oldPassword(home, "staff1234");
        // The right current password opens the new-password dialog; two different entries fail
        // with a toast.
        newPassword("newpass77", "newpass78");
        assertEquals("비밀번호가 다릅니다.", ShadowToast.getTextOfLatestToast());
        oldPassword(home, "staff1234");
        // abc has 3 characters, below the 6 to 20 the rule allows.
        newPassword("abc", "abc");
        assertEquals("비밀번호는 6자 이상 20자 이하로 입력해주세요.", ShadowToast.getTextOfLatestToast());
        oldPassword(home, "staff1234");
        // A valid pair is accepted, and the stored login_l JSON now holds the new password under
        // m_mem_pw.
        newPassword("newpass77", "newpass77");
        assertEquals("비밀번호가 정상 변경되었습니다.", message());
        assertEquals("newpass77", new JSONObject(new PrefsStore(home).getValue("login_l")).getString("m_mem_pw"));

        // the server now takes the new password as the current one, and no longer the old
        oldPassword(home, "staff1234");
        assertEquals("비밀번호가 틀립니다.", message());
        oldPassword(home, "newpass77");
        // The new-password dialog's title shows that the current password was accepted.
        assertEquals("신규 비밀번호 입력", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Logs in and opens the settings tab. */
    private static Activity settings(String id, String password) {
        // The settings tab is index 3 of the bottom navigation.
        Activity home = AppDriver.login(id, password);
        AppDriver.quiet();
        AppDriver.tab(home, 3);
        return home;
    }

    /** Logs in and opens the account screen with the drawer's member button. */
    private static Activity account(String id, String password) {
        Activity home = AppDriver.login(id, password);
        AppDriver.quiet();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The drawer is opened first, so left_mem_btn is on screen when tapped.
        AppDriver.tap(home, R.id.left_mem_btn);
        return home;
    }

    private static void save(Activity home) {
        // saveBt then quiet, so the server's answer dialog is there for message.
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.quiet();
    }

    private static void oldPassword(Activity home, String password) {
        // The dialog mem_pw_bt opens has a single EditText as its whole view; the text is typed
        // there and confirmed with the positive button.
        AppDriver.tap(home, R.id.mem_pw_bt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.quiet();
    }

    private static void newPassword(String password, String again) {
        // Fills the dialog the previous oldPassword call opened: its first EditText takes the new
        // password, the second the repeat.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) Shadows.shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(password);
        ((EditText) fields.getChildAt(1)).setText(again);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.quiet();
    }

    /** The status call the CCTV tile makes (blank path and key), as the server answers it now. */
    private static String memberStatus() throws Exception {
        // Reads result as a string: "1" while the owner is signed in and "0" after logout in the
        // first test.
        return AppDriver.post("", "", UserSession.getInstance().getMainMemIdx()).getString("result");
    }

    private static String message() {
        // Message of whichever AlertDialog was shown last, so it must be called after the step
        // that shows it.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
