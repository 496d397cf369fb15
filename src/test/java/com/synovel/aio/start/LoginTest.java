/*
 * Checks the app's start and login paths through AppDriver against the backend rule. A successful
 * login lands on MainHomeActivity with the server's account stored under login_l. On start,
 * PersistentService runs only when a stored login belongs to a company whose use_bc is 1. The
 * login form shows a distinct toast for each refusal; tryLogin clears the toast record, types both
 * fields and waits for the expected text, so a toast left from an earlier attempt cannot satisfy
 * the wait.
 */
package com.synovel.aio.start;

import android.app.Activity;

import com.synovel.aio.AppDriver;
import com.synovel.aio.LoginActivity;
import com.synovel.aio.MainActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.PersistentService;
import com.synovel.aio.R;
import com.synovel.aio.common.PrefsStore;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The start (IntroActivity to the chooser) and login (LoginActivity to the home shell) with what they check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void loginOpensHomeWithTheServersAccount() throws Exception {
        Activity home = AppDriver.login("01011110000", "admin1234");

        assertEquals(MainHomeActivity.class, home.getClass());
        assertEquals("home", home.getIntent().getStringExtra("menu"));
        // login_l holds the account JSON the server returned; grade 0 and the mall name come from
        // the seeded account used for this login.
        JSONObject stored = new JSONObject(new PrefsStore(home).getValue("login_l"));
        assertEquals("김대표", stored.getString("mem_nm"));
        assertEquals("0", stored.getString("mem_grade"));
        assertEquals("한빛몰", stored.getString("mall_nm"));
    }

    @Test
    public void startRunsTheBeaconServiceOnlyForAStoredLoginOfABeaconCompany() throws Exception {
        assertEquals(MainActivity.class, AppDriver.start().getClass());
        // There is no stored login on this first start, so no service is started.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // reseed swaps the company's use_bc value in the seed from 0 to 1, and the login that
        // follows stores an account of that company.
        AppDriver.reseed("\"use_bc\": \"0\"", "\"use_bc\": \"1\"");
        AppDriver.login("01033330000", "staff1234");
        // Clearing the record drops anything the login itself started, so the assertion below sees
        // only what start() started.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Activity chooser = AppDriver.start();

        assertEquals(MainActivity.class, chooser.getClass());
        assertEquals(PersistentService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginRefusesWhatTheCodeAndServerCheck() throws Exception {
        Activity login = AppDriver.loginScreen();
        assertEquals(LoginActivity.class, login.getClass());
        tryLogin(login, "", "staff1234", "아이디를 입력해주세요");
        tryLogin(login, "01033330000", "", "비밀번호를 입력해주세요");
        tryLogin(login, "01033330000", "wrong-pass", "로그인에 실패하였습니다\n아이디 혹은 비밀번호를 확인해주세요");

        // an employee's request to join the company, not yet approved by the manager
        AppDriver.post("/m/mem/memRequestInsert.work", "mem_id", "01099990000", "mem_pw", "waiting99", "mem_nm", "정대기", "com_idx", "1");
        // The member just added through the join request is not yet approved, and the server
        // reports that instead of a plain login failure.
        tryLogin(login, "01099990000", "waiting99", "관리자가 아직 승인전입니다.");
        // the one value the login sends is the password: a member's number typed there is refused, and so is a
        // password that two members share
        tryLogin(login, "01099990000", "01033330000", "로그인에 실패하였습니다\n아이디 혹은 비밀번호를 확인해주세요");
        AppDriver.post("/m/mem/memRequestInsert.work", "mem_id", "01099990001", "mem_pw", "manager1234", "mem_nm", "정같은", "com_idx", "1");
        // The second inserted member shares this password with account 01022220000, so a login
        // with that shared password fails even for the right id.
        tryLogin(login, "01022220000", "manager1234", "로그인에 실패하였습니다\n아이디 혹은 비밀번호를 확인해주세요");

        // Raising min_version to 99 makes the login demand an update; even valid credentials then
        // start no screen, as the null next activity shows.
        AppDriver.reseed("\"min_version\": \"1\"", "\"min_version\": \"99\"");
        tryLogin(login, "01033330000", "staff1234", "앱 업데이트를 진행해주세요.");
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    private static void tryLogin(Activity login, String id, String password, String toast) {
        // Resetting first keeps waitFor from matching a toast with the same text left by the
        // previous attempt.
        ShadowToast.reset();
        AppDriver.type(login, R.id.mem_id, id);
        AppDriver.type(login, R.id.mem_pw, password);
        AppDriver.tap(login, R.id.login_main_login);
        AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
