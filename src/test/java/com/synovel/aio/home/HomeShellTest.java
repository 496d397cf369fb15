package com.synovel.aio.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.IntroActivity;
import com.synovel.aio.MainActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.account.SettingsFragment;
import com.synovel.aio.menu.board.NoticeFragment;
import com.synovel.aio.menu.news.NewsListFragment;
import com.synovel.aio.menu.news.NewsViewFragment;
import com.synovel.aio.menu.work.LateOverviewFragment;
import com.synovel.aio.menu.work.VacationListFragment;
import com.synovel.aio.menu.work.WorkListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home shell (MainHomeActivity): bottom tabs, launch routing, call centre, drawer logout, permission prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    private static final String DENIED = "[설정] > [권한] 에서 권한을 다시 설정할수 있습니다.";

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void bottomTabsOpenHomeNewsNoticesAndSettings() throws Exception {
        Activity home = AppDriver.login("01011110000", "admin1234");
        quiet();
        assertTrue(shown(home) instanceof MainMenuFragment2);

        tab(home, 1);
        assertTrue(shown(home) instanceof NewsListFragment);
        assertTrue(AppDriver.visibleTexts(home).contains("새 버전 안내"));
        tab(home, 2);
        assertTrue(shown(home) instanceof NoticeFragment);
        tab(home, 3);
        assertTrue(shown(home) instanceof SettingsFragment);
        assertEquals("설정", title(home));
        assertTrue(AppDriver.visibleTexts(home).contains("현재 앱 버전 1.1.7 (18)"));
        tab(home, 0);
        assertTrue(shown(home) instanceof MainMenuFragment2);
    }

    @Test
    public void launchExtrasPickTheFirstScreen() throws Exception {
        AppDriver.login("01011110000", "admin1234");
        quiet();
        Activity vac = route("page", "vac");
        assertTrue(shown(vac) instanceof VacationListFragment);
        assertEquals("휴가 현황", title(vac));
        Activity over = route("page", "over", "key", "1");
        assertTrue(shown(over) instanceof LateOverviewFragment);
        assertEquals("연장근무 현황", title(over));
        Activity news = route("menu", "new", "ps_idx", "1");
        assertTrue(shown(news) instanceof NewsViewFragment);
        assertTrue(AppDriver.visibleTexts(news).contains("새 버전 안내"));
        assertTrue(shown(route("type", "notice", "br_idx", "1")) instanceof NoticeFragment);
        assertTrue(shown(route("menu", "config")) instanceof SettingsFragment);
        // getMemType() holds the login answer's blank-keyed value, so page=work opens the manager dashboard
        assertTrue(shown(route("page", "work")) instanceof WorkListFragment);
    }

    @Test
    public void callCentreDialsOnlyWithThePhonePermission() {
        Activity home = AppDriver.login("01011110000", "admin1234");
        quiet();
        AppDriver.tap(home, R.id.lw_help1);
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.tap(home, R.id.lw_help1);
        Intent call = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:15550100", call.getDataString());
    }

    @Test
    public void drawerLogoutReturnsToTheChooser() {
        Activity home = AppDriver.login("01033330000", "staff1234");
        quiet();
        assertFalse(new PrefsStore(home).getValue("login_l").isEmpty());

        AppDriver.tap(home, R.id.bt_logout);
        Intent intro = Shadows.shadowOf(home).peekNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", new PrefsStore(home).getValue("login_l"));
        assertEquals(MainActivity.class, AppDriver.next(AppDriver.next(home)).getClass());
    }

    @Test
    public void permissionPromptTellsWhereToGrantWhenSomeAreMissing() {
        AppDriver.login("01011110000", "admin1234");
        assertTrue(ShadowToast.showedToast(DENIED));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowToast.reset();
        route("menu", "home");
        assertFalse(ShadowToast.showedToast(DENIED));
    }

    /** MainHomeActivity launched with these extras (as a push or the login starts it). */
    private static Activity route(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainHomeActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity home = Robolectric.buildActivity(MainHomeActivity.class, intent).setup().get();
        quiet();
        return home;
    }

    private static void tab(Activity home, int position) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(position).performClick();
        quiet();
    }

    private static String title(Activity home) {
        return ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The fragment last put into the shell's content frame. */
    private static Object shown(Activity home) throws Exception {
        Field added = android.support.v4.app.FragmentManager.class.getDeclaredField("added");
        added.setAccessible(true);
        List<?> fragments = (List<?>) added.get(((android.support.v4.a.j) home).f());
        return fragments.get(fragments.size() - 1);
    }

    /** Runs the main looper until no background call of the app is left (idle on three checks in a row). */
    private static void quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] calm = {0};
        AppDriver.waitFor(() -> (calm[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? calm[0] + 1 : 0) >= 3);
    }
}
