/*
 * Robolectric tests that log in as the admin, open the cloud device list and drive it: one test
 * checks the plan prices and the order of the join button's checks, the other posts a registration
 * through AppDriver and then walks the list, management tab and detail popup. Both share the home
 * field that openCloudList sets, so it must run before any view lookup.
 */
package com.synovel.aio.care;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cloud: the device list, the plan and discount choice, management and the detail popup. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Period expected for a plan registered today, as "start ~ end" one year apart, computed once
     * from the test machine's clock when the class loads.
     */
    private static final String PERIOD = LocalDate.now() + " ~ " + LocalDate.now().plusYears(1);
    private Activity home;

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void planAndDiscountChoiceFromTheCloudTile() {
        openCloudList();
        // Row 0's c_bt2 opens the plan list; the wait on the event text ensures the prices are
        // drawn before they are read.
        AppDriver.row(home, R.id.care_list, 0, R.id.c_bt2).performClick();
        AppDriver.waitShown(home, "1년 무료 이벤트");
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("10,890원", "21,890원", "연속저장")));
        // With no plan picked the product toast comes first; only after a plan is picked does the
        // missing discount get reported.
        AppDriver.tap(home, R.id.joinBt);
        assertTrue(ShadowToast.showedToast("상품을 선택해주세요"));
        AppDriver.row(home, R.id.cloud_list, 1, 2).performClick();
        AppDriver.tap(home, R.id.joinBt);
        assertTrue(ShadowToast.showedToast("약정할인을 선택해주세요"));
        // Under a paid plan the sjc_r3 box can be both enabled and checked, which the free-plan
        // switch below then undoes.
        AppDriver.tap(home, R.id.sjc_r3);
        assertTrue(check(R.id.sjc_r3).isEnabled() && check(R.id.sjc_r3).isChecked());
        // the free plan forces the one-year discount
        AppDriver.row(home, R.id.cloud_list, 0, 1).performClick();
        assertTrue(check(R.id.sjc_r1).isChecked());
        // Switching to the free plan clears and disables sjc_r3, so it cannot stay chosen
        // alongside sjc_r1.
        assertFalse(check(R.id.sjc_r3).isChecked() || check(R.id.sjc_r3).isEnabled());
    }

    @Test
    public void managementAndDetailOfARegisteredCloud() {
        // the registration screen can't open (it reads an argument under a blank key), so the
        // registration it would post is posted here
        AppDriver.post("", "cloud_idx", "1", "", "2", "c_pay_way", "1");

        openCloudList();
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("15일 저장", PERIOD)));
        AppDriver.row(home, R.id.care_list, 0, R.id.c_bt).performClick();
        AppDriver.waitShown(home, "1년 무료 이벤트");
        // The management tab reads the plan back, so waiting for PERIOD shows the posted
        // registration arrived.
        AppDriver.tap(home, R.id.cl_lw_list);
        AppDriver.waitShown(home, PERIOD);
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("15일 저장", "HC-100", "750101")));
        AppDriver.row(home, R.id.care_list, 0, R.id.c_bt).performClick();
        // Polls the latest dialog's texts so the check proceeds only once the popup's content is
        // shown.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("가입"));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(popup.getWindow().getDecorView()).containsAll(List.of("15일 저장", PERIOD, "02:00:00:00:10:01")));
        popup.findViewById(R.id.closeBt).performClick();
        assertFalse(popup.isShowing());
        // Back from the management list returns to the home menu, whose add button shows again.
        home.onBackPressed();
        AppDriver.idle();
        assertTrue(home.findViewById(R.id.add_bt).isShown());
    }

    // ---- helpers

    private void openCloudList() {
        home = AppDriver.login("01011110000", "admin1234");
        // Clicks the view with id 10004, then waits for the device row's model text before any
        // test continues.
        home.findViewById(10004).performClick();
        AppDriver.waitShown(home, "HC-100");
    }

    private CheckBox check(int id) {
        return (CheckBox) home.findViewById(id);
    }
}
