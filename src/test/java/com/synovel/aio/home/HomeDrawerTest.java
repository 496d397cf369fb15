/*
 * Logs in as the owner, manager or staff seed account and checks the home shell's drawer. ICONS
 * lists every icon id name with the fragment class suffix it opens. assertIcons walks ICONS in
 * table order to collect the icons shown, compares them with the expected names, then taps each
 * shown icon. assertScreen then checks that exactly one fragment is attached and that
 * content_frame holds one visible child. Ids are resolved from names at run time with
 * getIdentifier, so one table covers every tile's icons.
 */
package com.synovel.aio.home;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.synovel.aio.AppDriver;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each screen of the home shell's drawer, opened as the user taps it (navigation menu items, and the drawer icons
 * that the member's grade and the chosen home tile show), puts its fragment's view into content_frame, visible.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    /** Drawer icon id name and the screen (class name tail) it opens. */
    private static final String[][] ICONS = {
            {"lw_home", "employee.EmployeeAttendanceFragment"}, {"lw_dash", "work.WorkListFragment"},
            {"lw_mem", "MemberListFragment"}, {"lw_work", "WorkCheckFragment"}, {"lw_vac", "work.VacationListFragment"},
            {"lw_req", "WorkRequestFragment"}, {"lw_home2", "employee.EmployeeAttendanceFragment"},
            {"lw_work2", "WorkCheckFragment"}, {"lw_vac2", "work.VacationListFragment"}, {"lw_req2", "WorkRequestFragment"},
            {"lw_over2", "LateOverviewFragment"}, {"lw_dep_con", "DeptConfigFragment"},
            {"lw_over_con", "LateOverviewFragment"}, {"lw_chk_con", "ChkConfigFragment"},
            {"lw_vac_con", "config.VacationFragment"}, {"lw_wifi_con", "SharedDeviceFragment"},
            {"sc_lw_home", "SmartcareListFragment"}, {"sc_lw_config", "SmartcareAgentFragment"},
            {"sc_lw_req", "SmartcareListFragment"}, {"sc_lw_alarm", "SmartcareAlarmFragment"},
            {"as_lw_home", "AsInsertFragment"}, {"as_lw_insert", "AsInsertFragment"}, {"as_lw_list", "AsListFragment"},
            {"as_lw_brd", "AsNoticeFragment"}, {"cl_lw_home", "CloudListFragment"}, {"cl_lw_req", "CloudListFragment"},
            {"cl_lw_list", "CloudAgentFragment"}, {"left_mem_btn", "AccountFragment"}};

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void navigationMenuItemsOpenTheirScreens() throws Exception {
        MainHomeActivity home = (MainHomeActivity) AppDriver.login("01011110000", "admin1234");
        AppDriver.quiet();
        // The menu must hold exactly these fourteen items, as the size check below enforces.
        String[][] items = {{"lw_dash", "work.WorkListFragment"}, {"lw_mem", "MemberListFragment"},
                {"lw_work", "WorkCheckFragment"}, {"lw_vac", "work.VacationListFragment"},
                {"lw_req", "WorkRequestFragment"}, {"lw_dep_con", "DeptConfigFragment"},
                {"lw_chk_con", "ChkConfigFragment"}, {"lw_vac_con", "config.VacationFragment"},
                {"lw_wifi_con", "SharedDeviceFragment"}, {"lw_em_work", "employee.WorkListFragment"},
                {"lw_em_vac", "employee.VacationListFragment"}, {"lw_em_req", "RequestListFragment"},
                {"lw_graph", "WorkCheckFragment"}, {"lw_em_home", "employee.EmployeeAttendanceFragment"}};
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertEquals(items.length, menu.size());
        for (String[] item : items) {
            // The drawer is opened before each item, so the later check that selection closes it
            // has something to test.
            DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START);
            AppDriver.idle();
            MenuItem tapped = menu.findItem(id(home, item[0]));
            // onNavigationItemSelected is called directly with the found MenuItem, not through a
            // view tap.
            home.onNavigationItemSelected(tapped);
            AppDriver.quiet();
            assertScreen(home, item[1]);
            // The toolbar must take the tapped item's title.
            assertEquals(tapped.getTitle(), ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void ownerSeesEmployeeAndCompanySettingIcons() throws Exception {
        Activity home = openTile("01011110000", "admin1234", 10001);
        // Expected names are in ICONS order, because assertIcons collects shown icons in that
        // order.
        assertIcons(home, "lw_home", "lw_dash", "lw_mem", "lw_work", "lw_req", "lw_dep_con", "lw_over_con", "lw_chk_con",
                "lw_vac_con", "lw_wifi_con", "left_mem_btn");
    }

    @Test
    public void managerSeesEmployeeIcons() throws Exception {
        Activity home = openTile("01022220000", "manager1234", 10001);
        assertIcons(home, "lw_home", "lw_dash", "lw_mem", "lw_work", "lw_req", "left_mem_btn");
    }

    @Test
    public void staffSeesOwnWorkIcons() throws Exception {
        Activity home = openTile("01033330000", "staff1234", 10001);
        // Staff gets the icons named with a 2 suffix, without lw_vac2.
        assertIcons(home, "lw_home2", "lw_work2", "lw_req2", "lw_over2", "left_mem_btn");
    }

    @Test
    public void smartCareAfterSalesAndCloudTilesShowTheirIcons() throws Exception {
        Activity home = openTile("01011110000", "admin1234", 10002);
        assertIcons(home, "sc_lw_home", "sc_lw_config", "sc_lw_req", "sc_lw_alarm", "left_mem_btn");
        // homeTile switches to another tile without logging in again.
        homeTile(home, 10003);
        assertIcons(home, "as_lw_home", "as_lw_insert", "as_lw_list", "as_lw_brd", "left_mem_btn");
        homeTile(home, 10004);
        assertIcons(home, "cl_lw_home", "cl_lw_req", "cl_lw_list", "left_mem_btn");
    }

    /** Logs in and taps a tile of the home menu (10001 work, 10002 smart care, 10003 after-sales, 10004 cloud). */
    private static Activity openTile(String id, String password, int tile) {
        Activity home = AppDriver.login(id, password);
        AppDriver.quiet();
        // Tiles are looked up by these fixed numeric view ids.
        home.findViewById(tile).performClick();
        AppDriver.quiet();
        return home;
    }

    /** Back to the home tab, then a tap on one of its tiles. */
    private static void homeTile(Activity home, int tile) {
        // Tab 0 holds the home menu with its tiles.
        AppDriver.tab(home, 0);
        home.findViewById(tile).performClick();
        AppDriver.quiet();
    }

    /** The drawer shows exactly these screen icons, and each one tapped shows its screen. */
    private static void assertIcons(Activity home, String... names) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        AppDriver.idle();
        List<String> seen = new ArrayList<>();
        for (String[] icon : ICONS) {
            // Every ICONS id must exist in the layout, or findViewById returns null and this line
            // throws; isShown also needs visible ancestors, so another tile's hidden icons do not
            // count.
            if (home.findViewById(id(home, icon[0])).isShown()) seen.add(icon[0]);
        }
        // Order matters: the list of names is compared with the ICONS-ordered list.
        assertEquals(Arrays.asList(names), seen);
        for (String[] icon : ICONS) {
            if (!seen.contains(icon[0])) continue;
            // Showing a screen closes the drawer, so it is reopened before each tap.
            drawer.openDrawer(GravityCompat.START);
            AppDriver.idle();
            AppDriver.tap(home, id(home, icon[0]));
            AppDriver.quiet();
            assertScreen(home, icon[1]);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    /** The screen shown is of that class, and its view alone fills content_frame, visible. */
    private static void assertScreen(Activity home, String screen) {
        List<?> fragments = AppDriver.fragments(home);
        assertEquals(1, fragments.size());
        // The suffix starts with a dot, so same-named classes in different packages stay apart,
        // e.g. employee.VacationListFragment and work.VacationListFragment; a failure reports the
        // actual class name.
        assertTrue(fragments.get(0).getClass().getName(), fragments.get(0).getClass().getName().endsWith("." + screen));
        ViewGroup frame = (ViewGroup) home.findViewById(R.id.content_frame);
        // Exactly one child, so a previous screen's view left in the frame fails here.
        assertEquals(1, frame.getChildCount());
        assertTrue(screen, frame.getChildAt(0).isShown());
    }

    private static int id(Activity home, String name) {
        // getIdentifier returns 0 for a name with no matching id.
        return home.getResources().getIdentifier(name, "id", home.getPackageName());
    }
}
