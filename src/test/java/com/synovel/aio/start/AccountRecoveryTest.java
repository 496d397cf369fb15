/*
 * Drives the login screen's two recovery links through AppDriver against the backend rule. The
 * first link changes the registered phone number, which leads through a code screen and a success
 * screen back to login. The second is the password search, which ends in an alert and a return to
 * login. askChange fills the three number-change fields, sends them, and returns the next started
 * screen, or null when the server answered with an alert instead; fromLogin opens a fresh login
 * screen and follows one link. The closed-screen case reuses the shared check from SignUpTest.
 */
package com.synovel.aio.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.synovel.aio.AppDriver;
import com.synovel.aio.IdpwFindActivity;
import com.synovel.aio.LoginActivity;
import com.synovel.aio.PhoneAuth2Activity;
import com.synovel.aio.PhoneRegSuccess2Activity;
import com.synovel.aio.PwModifyActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.PrefsStore;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From the login screen: changing the registered phone number (find id) and the password search. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {

    /**
     * JUnit applies this rule around each test method, so every test here runs against the backend
     * that AppDriver.server() provides.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void changePhoneNumberThenLogInWithIt() throws Exception {
        Activity find = fromLogin(R.id.login_main_find_id);
        Activity auth = askChange(find, "01033330000", "01077778888", "staff1234");
        assertEquals(PhoneAuth2Activity.class, auth.getClass());
        // The code screen is opened carrying the member index 103 as a string extra, the same
        // index the member list shows for this account.
        assertEquals("103", auth.getIntent().getStringExtra("m_mem_idx"));

        // The code is read back from BackendServer.lastCode for the new number, so the screen is
        // answered with exactly what the server sent to that number.
        AppDriver.type(auth, R.id.authCode, BackendServer.lastCode("01077778888"));
        AppDriver.tap(auth, R.id.reg_bt);
        Activity done = AppDriver.started(auth);
        assertEquals(PhoneRegSuccess2Activity.class, done.getClass());
        AppDriver.tap(done, R.id.reg_bt);
        Activity login = AppDriver.next(done);
        assertEquals(LoginActivity.class, login.getClass());

        // Logging in with the new number and the unchanged password shows that the change moved
        // the login id and kept the password; login_l stores both the bare id and the dashed phone
        // form.
        Activity home = AppDriver.login("01077778888", "staff1234");
        JSONObject member = new JSONObject(new PrefsStore(home).getValue("login_l"));
        assertEquals("01077778888", member.getString("mem_id"));
        assertEquals("010-7777-8888", member.getString("mem_telnum"));
    }

    @Test
    public void changePhoneNumberChecksFieldsAccountNewNumberAndCode() {
        Activity find = fromLogin(R.id.login_main_find_id);
        AppDriver.type(find, R.id.m_mem_id, "01033330000");
        AppDriver.tap(find, R.id.send_phone);
        // With only the current number filled, the send tap stops on a client toast asking for the
        // new number, before any request is made.
        assertEquals("변경된 휴대폰번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());

        askChange(find, "01033330000", "01077778888", "wrong-pass");
        AppDriver.waitFor(() -> "기존 휴대폰번호 및 비밀번호를 다시 확인해주세요.".equals(AppDriver.alertMessage()));
        askChange(find, "01033330000", "01022220000", "staff1234");
        // A new number that is already registered is refused as well; the null lastCode()
        // afterwards shows that neither refused attempt made the server send a code.
        AppDriver.waitFor(() -> "변경하실 휴대폰번호가 기존에 등록된 전화번호 입니다.\n다시 확인해주세요.".equals(AppDriver.alertMessage()));
        assertNull(BackendServer.lastCode());

        Activity auth = askChange(find, "01033330000", "01077778888", "staff1234");
        // 0 is never a valid code here, so the confirm tap brings the mismatch alert; the resend
        // tap then brings the resent-code alert on the same screen.
        AppDriver.type(auth, R.id.authCode, "0");
        AppDriver.tap(auth, R.id.reg_bt);
        AppDriver.waitFor(() -> "입력하신 인증번호가 맞지 않습니다.\n다시 입력해 주십시요.".equals(AppDriver.alertMessage()));
        AppDriver.tap(auth, R.id.phone_re_send);
        AppDriver.waitFor(() -> "인증코드를 재발송했습니다.\n재발송된 인증코드를 입력해주세요.".equals(AppDriver.alertMessage()));
    }

    @Test
    public void aClosedCodeScreenShowsNoLaterAnswer() {
        Activity auth = askChange(fromLogin(R.id.login_main_find_id), "01033330000", "01077778888", "staff1234");
        // This runs the same check as in SignUpTest, but on PhoneAuth2Activity, so this code
        // screen must also show nothing when a resend answer arrives after it is closed.
        SignUpTest.closeWhileResendingShowsNothingLater(auth);
    }

    @Test
    public void passwordSearchSendsThePageToTheMembersEmail() {
        Activity search = fromLogin(R.id.login_main_find_pwd);
        assertEquals(PwModifyActivity.class, search.getClass());
        AppDriver.type(search, R.id.mem_id, "01033330000");
        AppDriver.tap(search, R.id.send_bt);
        // With an id but no name, the client toast asks for the name; a name that does not match
        // the id then gets the no-match toast from the server.
        assertEquals("이름을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        AppDriver.type(search, R.id.mem_nm, "김대표");
        AppDriver.tap(search, R.id.send_bt);
        AppDriver.waitFor(() -> "일치하는 회원정보가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));

        AppDriver.type(search, R.id.mem_nm, "박사원");
        AppDriver.tap(search, R.id.send_bt);
        // The null check keeps the lambda from throwing while no alert is showing yet, since
        // alertMessage() is read twice.
        AppDriver.waitFor(() -> AppDriver.alertMessage() != null && AppDriver.alertMessage().contains("staff@hanbit.example"));
        assertTrue(AppDriver.alertMessage().startsWith("박사원 님의 임시비밀번호 설정페이지가"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, AppDriver.next(search).getClass());
    }

    /**
     * Each call opens a fresh login screen; link chooses which recovery screen the tap leads to.
     */
    private static Activity fromLogin(int link) {
        Activity login = AppDriver.loginScreen();
        AppDriver.tap(login, link);
        return AppDriver.next(login);
    }

    /** Fills the number-change form and sends it; answers the code screen when one opens. */
    private static Activity askChange(Activity find, String id, String newId, String password) {
        assertEquals(IdpwFindActivity.class, find.getClass());
        AppDriver.type(find, R.id.m_mem_id, id);
        AppDriver.type(find, R.id.m_mem_id_new, newId);
        AppDriver.type(find, R.id.m_mem_pw, password);
        AppDriver.tap(find, R.id.send_phone);
        // The wait ends once the alert no longer shows the please-wait text, that is, once the
        // request has answered either way.
        AppDriver.waitFor(() -> !"잠시만 기다려주세요".equals(AppDriver.alertMessage()));
        // peekNextStartedActivity leaves the intent queued so AppDriver.next can take it; null
        // means no screen was started, which is the case for the refused attempts.
        return Shadows.shadowOf(find).peekNextStartedActivity() == null ? null : AppDriver.next(find);
    }
}
