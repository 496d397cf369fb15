/*
 * Checks the home shell activity under Robolectric: which fragment the bottom navigation or the
 * launch extras put on screen, what the call-centre and logout taps start, and when the
 * missing-permission toast appears. Tests log in with accounts the AppDriver.server rule answers
 * for, then mostly call AppDriver.quiet before asserting on the shown fragment, the toolbar title
 * or the visible texts. route builds a fresh MainHomeActivity from key/value extras, and title
 * reads the toolbar. Permissions come from the application shadow, so a test grants them there
 * before the tap or launch that needs them.
 */
package com.synovel.aio.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home shell (MainHomeActivity): bottom tabs, launch routing, call centre, drawer logout, permission prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * Exact toast text expected right after login while any requested permission is missing, and
     * absent once all eight granted in the last test are held.
     */
    private static final String DENIED = "[설정] > [권한] 에서 권한을 다시 설정할수 있습니다.";

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void bottomTabsOpenHomeNewsNoticesAndSettings() throws Exception {
        Activity home = AppDriver.login("01011110000", "admin1234");
        AppDriver.quiet();
        // Tab index 0 is the main menu; the indices 1 to 3 used below are news, notices and
        // settings, in that order.
        assertTrue(AppDriver.shown(home) instanceof MainMenuFragment2);

        AppDriver.tab(home, 1);
        assertTrue(AppDriver.shown(home) instanceof NewsListFragment);
        // The news list shows the same title that item 1's detail shows in
        // launchExtrasPickTheFirstScreen.
        assertTrue(AppDriver.visibleTexts(home).contains("새 버전 안내"));
        AppDriver.tab(home, 2);
        assertTrue(AppDriver.shown(home) instanceof NoticeFragment);
        AppDriver.tab(home, 3);
        assertTrue(AppDriver.shown(home) instanceof SettingsFragment);
        assertEquals("설정", title(home));
        assertTrue(AppDriver.visibleTexts(home).contains("현재 앱 버전 1.1.7 (18)"));
        AppDriver.tab(home, 0);
        assertTrue(AppDriver.shown(home) instanceof MainMenuFragment2);
    }

    @Test
    public void launchExtrasPickTheFirstScreen() throws Exception {
        AppDriver.login("01011110000", "admin1234");
        AppDriver.quiet();
        // Each route call builds its own MainHomeActivity from the extras, so the screens below
        // are checked one by one under the login above.
        Activity vac = route("page", "vac");
        assertTrue(AppDriver.shown(vac) instanceof VacationListFragment);
        assertEquals("휴가 현황", title(vac));
        // Extras are read in pairs, so page=over also carries key=1 here.
        Activity over = route("page", "over", "key", "1");
        assertTrue(AppDriver.shown(over) instanceof LateOverviewFragment);
        assertEquals("연장근무 현황", title(over));
        // menu=new with ps_idx 1 opens news item 1's detail rather than the list.
        Activity news = route("menu", "new", "ps_idx", "1");
        assertTrue(AppDriver.shown(news) instanceof NewsViewFragment);
        assertTrue(AppDriver.visibleTexts(news).contains("새 버전 안내"));
        // type=notice with br_idx 1 lands on the notice fragment.
        assertTrue(AppDriver.shown(route("type", "notice", "br_idx", "1")) instanceof NoticeFragment);
        assertTrue(AppDriver.shown(route("menu", "config")) instanceof SettingsFragment);
        // getMemType() holds the login answer's blank-keyed value, so page=work opens the manager dashboard
        assertTrue(AppDriver.shown(route("page", "work")) instanceof WorkListFragment);
    }

    @Test
    public void callCentreDialsOnlyWithThePhonePermission() {
        Activity home = AppDriver.login("01011110000", "admin1234");
        AppDriver.quiet();
        AppDriver.tap(home, R.id.lw_help1);
        // Before CALL_PHONE is granted the tap starts no activity at all.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        // Granting through the application shadow is enough for the same tap to start ACTION_CALL
        // with a tel: URI.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.tap(home, R.id.lw_help1);
        Intent call = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:15550100", call.getDataString());
    }

    @Test
    public void drawerLogoutReturnsToTheChooser() {
        Activity home = AppDriver.login("01033330000", "staff1234");
        AppDriver.quiet();
        // Login leaves a non-empty login_l preference, which logout must empty.
        assertFalse(new PrefsStore(home).getValue("login_l").isEmpty());

        AppDriver.tap(home, R.id.bt_logout);
        // peek reads the started intent without removing it from the shadow's queue.
        Intent intro = Shadows.shadowOf(home).peekNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // CLEAR_TASK must be set on the intro intent, so the home activity does not stay behind it
        // in the task.
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", new PrefsStore(home).getValue("login_l"));
        // Two AppDriver.next hops from home end on MainActivity, the chooser.
        assertEquals(MainActivity.class, AppDriver.next(AppDriver.next(home)).getClass());
    }

    @Test
    public void permissionPromptTellsWhereToGrantWhenSomeAreMissing() {
        // No quiet call here: the toast is already recorded by the end of login, since no
        // permission has been granted yet.
        AppDriver.login("01011110000", "admin1234");
        assertTrue(ShadowToast.showedToast(DENIED));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // reset drops the login's toast, so the check below sees only what the relaunch shows.
        ShadowToast.reset();
        // The relaunch with menu=home shows no toast once all eight permissions are held.
        route("menu", "home");
        assertFalse(ShadowToast.showedToast(DENIED));
    }

    /** MainHomeActivity launched with these extras (as a push or the login starts it). */
    private static Activity route(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainHomeActivity.class);
        // The extras array alternates key and value; an odd length throws
        // ArrayIndexOutOfBoundsException at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup takes the activity from create through resume and visible, so its first screen is
        // already chosen from the extras when quiet is called.
        Activity home = Robolectric.buildActivity(MainHomeActivity.class, intent).setup().get();
        AppDriver.quiet();
        return home;
    }

    private static String title(Activity home) {
        // Reads the toolbar_title TextView as plain text, e.g. the settings title checked on tab
        // 3.
        return ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
