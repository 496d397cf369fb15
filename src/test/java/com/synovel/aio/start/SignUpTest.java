/*
 * Walks sign-up from the chooser through MainAgreeActivity (number and consent) and
 * PhoneAuthActivity (code, then password) to the done screen and a login. It covers the plain
 * phone path and the three SNS buttons. requestCode, verify, register and logIn each take one step
 * and return the next screen or the stored login JSON, so the tests chain them in that order. The
 * SNS tests set the aio.sns.account system property before tapping, and tearDown clears it after
 * each test. closeWhileResendingShowsNothingLater is shared with AccountRecoveryTest.
 */
package com.synovel.aio.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.synovel.aio.AppDriver;
import com.synovel.aio.LoginActivity;
import com.synovel.aio.MainAgreeActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.PhoneAuthActivity;
import com.synovel.aio.PhoneRegSuccessActivity;
import com.synovel.aio.R;
import com.synovel.aio.application.KakaoSignupActivity;
import com.synovel.aio.common.PrefsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-up from the chooser: consent and SMS code, the code and password, the done screen, then login. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @After
    public void tearDown() {
        // The property is process-wide, so it is cleared after every test, failing ones included,
        // to keep a later test from signing in with it.
        System.clearProperty("aio.sns.account");
    }

    @Test
    public void signUpWithPhoneThenLogIn() throws Exception {
        Activity chooser = AppDriver.start();
        AppDriver.tap(chooser, R.id.join_sjt);
        Activity agree = AppDriver.next(chooser);
        Activity auth = requestCode(agree, "010-5555-6666");
        // The code is looked up under the dashed number, the same form typed into the consent
        // screen.
        String code = BackendServer.lastCode("010-5555-6666");
        // meanwhile a login opens the home shell, whose own calls leave the code sent alone
        AppDriver.login("01011110000", "admin1234");
        // Resetting here makes the count below cover only the short-password attempt.
        ShadowToast.reset();
        verify(auth, code);
        AppDriver.type(auth, R.id.m_mem_pw, "short12");
        AppDriver.type(auth, R.id.m_mem_pw2, "short12");
        AppDriver.tap(auth, R.id.reg_bt);
        // The seven-character password is refused on the client with exactly one toast, and no new
        // screen is started.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(Shadows.shadowOf(auth).getNextStartedActivity());

        Activity done = register(auth, "newpass99");
        assertEquals(PhoneRegSuccessActivity.class, done.getClass());
        assertTrue(AppDriver.visibleTexts(done).contains("가입이 완료되었습니다."));
        // The login id is the digits-only number while mem_telnum keeps the dashes; join_type 0
        // marks the plain phone path.
        JSONObject member = logIn(done, "01055556666", "newpass99");
        assertEquals("01055556666", member.getString("mem_id"));
        assertEquals("010-5555-6666", member.getString("mem_telnum"));
        assertEquals("0", member.getString("join_type"));
    }

    @Test
    public void signUpThroughNaverFacebookAndKakaoKeepsTheirNameAndEmail() throws Exception {
        System.setProperty("aio.sns.account", "4455667788,홍길동,hong@example.com");
        // Button i leads to join_type i+1, so the three buttons give 1, 2 and 3 in this order, as
        // the extra and the stored account both assert.
        int[] buttons = {R.id.join_naver, R.id.join_facebook, R.id.join_k};
        // Facebook is asked for the public profile only, so it gives no e-mail and the app puts "@"
        String[] emails = {"hong@example.com", "@", "hong@example.com"};
        for (int i = 0; i < 3; i++) {
            Activity chooser = AppDriver.start();
            AppDriver.tap(chooser, buttons[i]);
            // The SNS tap answers asynchronously, so the test waits until the chooser has started
            // its next screen.
            AppDriver.waitFor(() -> Shadows.shadowOf(chooser).peekNextStartedActivity() != null);
            // For the first two buttons the chooser starts the consent screen itself; for the
            // third, the consent screen comes from the profile screen that kakaoProfileScreen
            // builds.
            Activity agree = AppDriver.next(i < 2 ? chooser : kakaoProfileScreen());
            assertEquals(String.valueOf(i + 1), agree.getIntent().getStringExtra("join_type"));
            // The numbers 01066660000, 01066660001 and 01066660002 keep the three accounts apart.
            String phone = "0106666000" + i;
            Activity auth = requestCode(agree, phone);
            verify(auth, BackendServer.lastCode(phone));
            // The passwords snspass90 to snspass92 pass the client check that refused the
            // seven-character one.
            JSONObject member = logIn(register(auth, "snspass9" + i), phone, "snspass9" + i);
            assertEquals(String.valueOf(i + 1), member.getString("join_type"));
            assertEquals("홍길동", member.getString("mem_nm"));
            assertEquals(emails[i], member.getString("mem_email"));
        }
    }

    @Test
    public void aFailedFacebookProfileIsToldOnSignUpAndLogin() {
        Activity chooser = AppDriver.start();
        Activity login = AppDriver.loginScreen();
        int[] buttons = {R.id.join_facebook, R.id.login_fb};
        Activity[] screens = {chooser, login};
        for (int i = 0; i < 2; i++) {
            // the login goes through, then the profile request finds no account
            System.setProperty("aio.sns.account", "4455667788,홍길동,hong@example.com");
            screens[i].findViewById(buttons[i]).performClick();
            System.clearProperty("aio.sns.account");
            // idle lets the queued work run, so the error toast has been shown before it is read.
            AppDriver.idle();
            assertEquals("onError : {Response: error: Invalid OAuth access token.}", ShadowToast.getTextOfLatestToast());
            // Neither screen starts anything after the profile error.
            assertNull(Shadows.shadowOf(screens[i]).getNextStartedActivity());
        }
    }

    @Test
    public void aClosedCodeScreenShowsNoLaterAnswer() {
        Activity chooser = AppDriver.start();
        AppDriver.tap(chooser, R.id.join_sjt);
        Activity auth = requestCode(AppDriver.next(chooser), "01077770000");
        closeWhileResendingShowsNothingLater(auth);
    }

    /** Taps 재전송, then closes the code screen, which is gone before the answer comes: no dialog is shown. */
    static void closeWhileResendingShowsNothingLater(Activity auth) {
        // the resend is still running when the screen is closed and gone
        auth.findViewById(R.id.phone_re_send).performClick();
        // The close tap follows the resend at once, and performDestroy then ends the activity
        // before the resend's answer comes back.
        auth.findViewById(R.id.close_iv).performClick();
        ReflectionHelpers.callInstanceMethod(auth, "performDestroy");
        // The dialog count is taken before quiet() and compared after it, so any dialog raised by
        // the late answer would make the counts differ.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppDriver.quiet();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void consentScreenChecksNumberConsentAndRegisteredNumbers() {
        Activity chooser = AppDriver.start();
        AppDriver.tap(chooser, R.id.join_sjt);
        Activity agree = AppDriver.next(chooser);
        AppDriver.tap(agree, R.id.send_phone);
        // The first send, with no number, gets the number toast; the second, with a number but no
        // consent, gets the consent toast, and both come from the client.
        assertEquals("휴대폰 번호를 입력해주세요", ShadowToast.getTextOfLatestToast());
        AppDriver.type(agree, R.id.mem_id, "01033330000");
        AppDriver.tap(agree, R.id.send_phone);
        assertEquals("개인정보 수집 및 이용동의에 체크해주세요", ShadowToast.getTextOfLatestToast());

        // Tapping the all-consent label checks both boxes; tapping the all-consent box later
        // unchecks them again.
        AppDriver.tap(agree, R.id.all_chk_txt);
        assertTrue(((CheckBox) agree.findViewById(R.id.chk1)).isChecked());
        assertTrue(((CheckBox) agree.findViewById(R.id.chk2)).isChecked());
        AppDriver.tap(agree, R.id.send_phone);
        // This number is already registered, so the server answers with an alert, and the lastCode
        // check that follows shows no code was sent to it.
        AppDriver.waitFor(() -> "기존에 등록된 전화번호 입니다.\n다시 확인해주세요.".equals(AppDriver.alertMessage()));
        assertNull(BackendServer.lastCode("01033330000"));

        AppDriver.tap(agree, R.id.all_chk);
        assertFalse(((CheckBox) agree.findViewById(R.id.chk1)).isChecked());
        AppDriver.tap(agree, R.id.close_iv);
        // Closing the consent screen leads to LoginActivity.
        assertEquals(LoginActivity.class, AppDriver.next(agree).getClass());
    }

    @Test
    public void codeScreenRejectsWrongCodeResendsAndTimesOut() {
        Activity chooser = AppDriver.start();
        AppDriver.tap(chooser, R.id.join_sjt);
        Activity auth = requestCode(AppDriver.next(chooser), "01077770000");

        AppDriver.type(auth, R.id.authCode, "0");
        AppDriver.tap(auth, R.id.send_authBt);
        AppDriver.waitFor(() -> "입력하신 인증번호가 맞지 않습니다.\n다시 입력해 주십시요.".equals(AppDriver.alertMessage()));
        AppDriver.tap(auth, R.id.phone_re_send);
        AppDriver.waitFor(() -> "인증코드를 재발송했습니다.\n재발송된 인증코드를 입력해주세요.".equals(AppDriver.alertMessage()));

        // Moving the main looper's clock three minutes forward lets the code screen's timer run
        // out; the test then expects it to have gone back to MainAgreeActivity with join_type 0.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Activity back = AppDriver.next(auth);
        assertEquals(MainAgreeActivity.class, back.getClass());
        assertEquals("0", back.getIntent().getStringExtra("join_type"));
    }

    private static Activity requestCode(Activity agree, String phone) {
        AppDriver.type(agree, R.id.mem_id, phone);
        AppDriver.tap(agree, R.id.chk1_txt);
        // Tapping chk1_txt alone is enough consent here for the send to open the code screen.
        AppDriver.tap(agree, R.id.send_phone);
        Activity auth = AppDriver.started(agree);
        assertEquals(PhoneAuthActivity.class, auth.getClass());
        return auth;
    }

    private static void verify(Activity auth, String code) {
        AppDriver.type(auth, R.id.authCode, code);
        AppDriver.tap(auth, R.id.send_authBt);
        // The password section passLi shows after a correct code, and at that point the resend
        // button is no longer shown.
        AppDriver.waitFor(() -> auth.findViewById(R.id.passLi).isShown());
        assertFalse(auth.findViewById(R.id.phone_re_send).isShown());
    }

    private static Activity register(Activity auth, String password) {
        AppDriver.type(auth, R.id.m_mem_pw, password);
        AppDriver.type(auth, R.id.m_mem_pw2, password);
        AppDriver.tap(auth, R.id.reg_bt);
        // started expects the done screen to open right after the register tap.
        return AppDriver.started(auth);
    }

    /** From the done screen to the login and the home shell; answers what the server gave the login. */
    private static JSONObject logIn(Activity done, String id, String password) throws Exception {
        // The done screen's button leads to the login screen, where the new account is then used.
        AppDriver.tap(done, R.id.reg_bt);
        Activity login = AppDriver.next(done);
        AppDriver.type(login, R.id.mem_id, id);
        AppDriver.type(login, R.id.mem_pw, password);
        AppDriver.tap(login, R.id.login_main_login);
        Activity home = AppDriver.started(login);
        assertEquals(MainHomeActivity.class, home.getClass());
        return new JSONObject(new PrefsStore(home).getValue("login_l"));
    }

    /**
     * The Kakao session tells every screen still registered with it, and Robolectric destroys none of the
     * earlier tests' screens: the profile screen this chooser started is the last one started.
     */
    private static Activity kakaoProfileScreen() {
        Intent intent;
        Intent last = null;
        // Draining getNextStartedActivity empties the application's started-intent queue and keeps
        // the last KakaoSignupActivity intent; last stays null if none was started.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(KakaoSignupActivity.class.getName())) {
                last = intent;
            }
        }
        // The profile screen is built from that intent and set up, and the caller then takes the
        // consent screen it starts with AppDriver.next.
        return Robolectric.buildActivity(KakaoSignupActivity.class, last).setup().get();
    }
}
