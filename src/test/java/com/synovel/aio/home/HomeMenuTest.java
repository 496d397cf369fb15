/*
 * Checks the home menu after login: the event banner, the tiles by their fixed numeric ids, the QR
 * scan flow, the layout choice and tile pinning, the last two kept in PrefsStore. Option lists are
 * answered through the latest AlertDialog by choose(), which clicks an item index and waits. The
 * QR flow is driven by hand: scan() reads the startActivityForResult request and builds
 * BarcodeActivity from its intent. scanned() then passes that activity's result code and intent
 * back to the home activity.
 */
package com.synovel.aio.home;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;
import com.synovel.aio.common.BarcodeActivity;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.menu.MainMenuFragment;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.MenuFixFragment;
import com.synovel.aio.menu.MenuHiddenFragment;
import com.synovel.aio.menu.aftersales.AsInsertFragment;
import com.synovel.aio.menu.cloud.CloudListFragment;
import com.synovel.aio.menu.coupon.EventFragment;
import com.synovel.aio.menu.coupon.EventViewFragment;
import com.synovel.aio.menu.device.DeviceAddManualFragment;
import com.synovel.aio.menu.device.DeviceAddUnknownFragment;
import com.synovel.aio.menu.smartcare.SmartcareListFragment;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.model.ItemRecord;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home menu (MainMenuFragment2, and MainMenuFragment by the layout choice): banner, tiles, QR, layout, pinning. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void bannerShowsTheRunningEventAndOpensIt() throws Exception {
        Activity home = login("01033330000", "staff1234");
        AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.scroll_pager);
        assertTrue(home.findViewById(R.id.autoViewPager_ll).isShown());
        // One running event, so the pager holds one page.
        assertEquals(1, banner.getAdapter().getCount());

        // A down and an up at the same point form a tap, which opens the event's detail screen.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.quiet();
        assertTrue(AppDriver.shown(home) instanceof EventViewFragment);
        assertTrue(AppDriver.visibleTexts(home).contains("신규 가입 이벤트"));
    }

    @Test
    public void tilesOpenTheirMenus() throws Exception {
        Activity home = login("01011110000", "admin1234");
        // Each row holds the tile id, the fragment it shows and the drawer header text; the
        // after-sales and cloud tiles leave the header empty.
        Object[][] tiles = {{10001, EmployeeAttendanceFragment.class, "근태관리 메뉴"},
                {10002, SmartcareListFragment.class, "스마트케어 메뉴"}, {10003, AsInsertFragment.class, ""},
                {10004, CloudListFragment.class, ""}, {10005, EventFragment.class, "이벤트/쿠폰함 메뉴"}};
        for (Object[] tile : tiles) {
            // Back to tab 0 first, because the previous tile replaced the menu.
            AppDriver.tab(home, 0);
            AppDriver.tap(home, (Integer) tile[0]);
            AppDriver.quiet();
            assertEquals(tile[1], AppDriver.shown(home).getClass());
            assertEquals(tile[2], AppDriver.text(home, R.id.left_menu_top));
            // Every tile leaves the navigation menu empty.
            assertEquals(0, ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().size());
        }
    }

    @Test
    public void cctvTileWithoutADeviceAsksToRegisterOne() {
        Activity home = login("01033330000", "staff1234");
        // Tile 10000 needs a registered device; without one a toast appears instead of a screen.
        AppDriver.tap(home, 10000);
        AppDriver.quiet();
        assertEquals("장비를 먼저 등록해주세요", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrScanChecksTheCodeOrFallsBackToManualEntry() throws Exception {
        Activity home = login("01033330000", "staff1234");
        Activity scanner = scan(home);
        // The code field is the scanner view's first child.
        EditText code = (EditText) ((ViewGroup) scanner.findViewById(R.id.barcode_scanner)).getChildAt(0);
        code.setText("QR-NEW-0001");
        // IME_ACTION_DONE submits the typed text as the scanned code.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        scanned(home, scanner);
        // A code the server does not know leads to the unknown-device form.
        assertTrue(AppDriver.shown(home) instanceof DeviceAddUnknownFragment);

        AppDriver.tab(home, 0);
        scanner = scan(home);
        AppDriver.tap(scanner, R.id.barcode_manual_bt);
        scanned(home, scanner);
        assertTrue(AppDriver.shown(home) instanceof DeviceAddManualFragment);

        AppDriver.tab(home, 0);
        scanner = scan(home);
        // Back cancels the scan: a toast appears and the home menu stays.
        scanner.onBackPressed();
        scanned(home, scanner);
        assertEquals("취소되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.shown(home) instanceof MainMenuFragment2);
    }

    @Test
    public void layoutChoiceIsKeptAndItsTilesClearTheDrawerMenu() throws Exception {
        Activity home = login("01011110000", "admin1234");
        AppDriver.tap(home, R.id.menu_config);
        // Item 0, then item 1 of the list that follows, selects the second layout, stored as
        // menu_type "2".
        choose(0);
        choose(1);
        assertTrue(AppDriver.shown(home) instanceof MainMenuFragment);
        assertEquals("2", new PrefsStore(home).getValue("menu_type"));
        AppDriver.tab(home, 0);
        assertTrue(AppDriver.shown(home) instanceof MainMenuFragment);

        AppDriver.tap(home, 10002);
        AppDriver.quiet();
        assertTrue(AppDriver.shown(home) instanceof SmartcareListFragment);
        assertEquals(0, ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().size());

        AppDriver.tab(home, 0);
        AppDriver.tap(home, R.id.menu_config);
        // Item 0 twice restores the first layout, stored as "1".
        choose(0);
        choose(0);
        assertTrue(AppDriver.shown(home) instanceof MainMenuFragment2);
        assertEquals("1", new PrefsStore(home).getValue("menu_type"));
    }

    @Test
    public void pinningMovesTheTileFirstUntilTheMenuIsReset() throws Exception {
        Activity home = login("01011110000", "admin1234");
        // Before pinning, tile 10000 leads menu_0.
        assertEquals(10000, firstTile(home));
        // Tapping view 11001 brings up a list whose item 1 moves the work tile 10001 to the front.
        AppDriver.tap(home, 11001);
        choose(1);
        assertEquals(10001, firstTile(home));
        // The pinned order is saved as the ItemRecord list menu_list, with 10001 first.
        assertEquals(10001, ((ItemRecord) new PrefsStore(home).getObjectList("menu_list", ItemRecord.class).get(0)).getIconId());
        AppDriver.tab(home, 0);
        // Showing the menu again keeps the pinned order.
        assertEquals(10001, firstTile(home));

        AppDriver.tap(home, R.id.menu_config);
        // Option 3 of the layout menu resets the order, putting 10000 first again.
        choose(3);
        assertEquals(10000, firstTile(home));
    }

    @Test
    public void pinnedAndHiddenMenuScreensReturnToTheHomeMenu() throws Exception {
        Activity home = login("01011110000", "admin1234");
        AppDriver.tap(home, R.id.menu_config);
        // Option 1 opens the pinning screen, and its cancel button returns to the home menu.
        choose(1);
        assertTrue(AppDriver.shown(home) instanceof MenuFixFragment);
        AppDriver.tap(home, R.id.bt_cancle);
        assertTrue(AppDriver.shown(home) instanceof MainMenuFragment2);

        AppDriver.tap(home, R.id.menu_config);
        // Option 2 opens the hidden-menu screen, and back returns to the home menu.
        choose(2);
        assertTrue(AppDriver.shown(home) instanceof MenuHiddenFragment);
        home.onBackPressed();
        AppDriver.quiet();
        assertTrue(AppDriver.shown(home) instanceof MainMenuFragment2);
    }

    private static Activity login(String id, String password) {
        Activity home = AppDriver.login(id, password);
        AppDriver.quiet();
        return home;
    }

    /** Taps "+" on the home menu and builds the QR screen it starts. */
    private static Activity scan(Activity home) {
        AppDriver.tap(home, R.id.add_bt);
        // peek leaves the request queued, so scanned() can take it later with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).peekNextStartedActivityForResult();
        assertEquals(BarcodeActivity.class.getName(), request.intent.getComponent().getClassName());
        // setup() drives the scanner through its lifecycle until it is visible.
        return Robolectric.buildActivity(BarcodeActivity.class, request.intent).setup().get();
    }

    /** Hands the finished QR screen's result back to the home menu. */
    private static void scanned(Activity home, Activity scanner) {
        AppDriver.idle();
        // The scanner must have finished itself before its result is handed over.
        assertTrue(scanner.isFinishing());
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).getNextStartedActivityForResult();
        // receiveResult delivers onActivityResult to home with the request code of the original
        // start.
        Shadows.shadowOf(home).receiveResult(request.intent, Shadows.shadowOf(scanner).getResultCode(),
                Shadows.shadowOf(scanner).getResultIntent());
        AppDriver.quiet();
    }

    private static int firstTile(Activity home) {
        // The first child of menu_0 is the leading tile.
        return ((ViewGroup) home.findViewById(R.id.menu_0)).getChildAt(0).getId();
    }

    private static void choose(int item) {
        // clickOnItem clicks the list item at that index in the latest AlertDialog.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppDriver.quiet();
    }
}
