package com.synovel.aio.start;

import android.app.Activity;

import com.synovel.aio.AppDriver;
import com.synovel.aio.LoginActivity;
import com.synovel.aio.MainActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.PersistentService;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The start (IntroActivity to the chooser) and login (LoginActivity to the home shell) with what they check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void loginOpensHomeWithTheServersAccount() throws Exception {
        Activity home = AppDriver.login("01011110000", "admin1234");

        assertEquals(MainHomeActivity.class, home.getClass());
        assertEquals("home", home.getIntent().getStringExtra("menu"));
        JSONObject stored = new JSONObject(new PrefsStore(home).getValue("login_l"));
        assertEquals("김대표", stored.getString("mem_nm"));
        assertEquals("0", stored.getString("mem_grade"));
        assertEquals("한빛몰", stored.getString("mall_nm"));
    }

    @Test
    public void startRunsTheBeaconServiceOnlyForAStoredLoginOfABeaconCompany() throws Exception {
        assertEquals(MainActivity.class, AppDriver.start().getClass());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        reseed("\"use_bc\": \"0\"", "\"use_bc\": \"1\"");
        AppDriver.login("01033330000", "staff1234");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Activity chooser = AppDriver.start();

        assertEquals(MainActivity.class, chooser.getClass());
        assertEquals(PersistentService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginRefusesWhatTheCodeAndServerCheck() throws Exception {
        Activity login = loginScreen();
        tryLogin(login, "", "staff1234", "아이디를 입력해주세요");
        tryLogin(login, "01033330000", "", "비밀번호를 입력해주세요");
        tryLogin(login, "01033330000", "wrong-pass", "로그인에 실패하였습니다\n아이디 혹은 비밀번호를 확인해주세요");

        // an employee's request to join the company, not yet approved by the manager
        HashMap<String, String> request = new HashMap<>();
        request.put("mem_id", "01099990000");
        request.put("mem_pw", "waiting99");
        request.put("mem_nm", "정대기");
        request.put("com_idx", "1");
        new HttpClient().request(UrlBuilder.aioUrl("/m/mem/memRequestInsert.work"), 2, request);
        tryLogin(login, "01099990000", "waiting99", "관리자가 아직 승인전입니다.");

        reseed("\"min_version\": \"1\"", "\"min_version\": \"99\"");
        tryLogin(login, "01033330000", "staff1234", "앱 업데이트를 진행해주세요.");
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    private static Activity loginScreen() {
        Activity chooser = AppDriver.start();
        AppDriver.tap(chooser, R.id.login_main);
        Activity login = AppDriver.next(chooser);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void tryLogin(Activity login, String id, String password, String toast) {
        AppDriver.type(login, R.id.mem_id, id);
        AppDriver.type(login, R.id.mem_pw, password);
        AppDriver.tap(login, R.id.login_main_login);
        AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Restarts the server on the seed with one setting changed (the seed has no call that changes it). */
    private static void reseed(String from, String to) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.replace(from, to).getBytes(StandardCharsets.UTF_8));
        AppDriver.stopServer();
        System.setProperty("aio.server.seed", file.getPath());
        try {
            AppDriver.startServer();
        } finally {
            System.clearProperty("aio.server.seed");
        }
    }
}
