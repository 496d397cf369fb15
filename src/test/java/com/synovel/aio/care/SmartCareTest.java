/*
 * Robolectric tests of the smart-care flow from the care tile: choosing a plan in its popup,
 * filling the join form, confirming, paying through PayDemoActivity, then the management, detail,
 * help and paging screens. PayDemoActivity's static test fields decide what the payment screen
 * answers; tests set them before paying and tearDown restores them, because statics outlive a
 * test. Some tests post a joined plan (joinedFreePlan) or replace the seeded device rows
 * (AppDriver.reseed) before logging in, so those calls come before openCareList. The helpers wait
 * on the latest dialog's texts and hand the payment activity's result back to home.
 */
package com.synovel.aio.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;
import com.synovel.aio.kcp.PayDemoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Smart care: the device list, plan lists and popups, the join form, confirm and pay, management and help. */
@RunWith(RobolectricTestRunner.class)
public class SmartCareTest {
    /**
     * Today in ISO form, the start of every period the joined plans show.
     */
    private static final String TODAY = LocalDate.now().toString();
    private Activity home;

    @Rule
    public final TestRule server = AppDriver.server();

    @After
    public void tearDown() {
        // Back to a cancelled answer with no results, the state the other tests expect when they
        // reach the payment screen.
        PayDemoActivity.testResultCode = Activity.RESULT_CANCELED;
        PayDemoActivity.testActivityResult = null;
        PayDemoActivity.testActivityResult2 = null;
    }

    @Test
    public void freePlanJoinsFromTheCareTile() {
        openCareList();
        assertTrue(AppDriver.shows(home, "HC-100"));
        Dialog popup = pickPlan(0);
        assertTrue(AppDriver.visibleTexts(popup.getWindow().getDecorView()).contains("무료 기본"));
        popup.findViewById(R.id.svr1_save).performClick();
        AppDriver.waitShown(home, "김대표");
        // The form arrives filled from the account: birth date, phone, postcode, chosen plan and
        // its price.
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("750101", "010-1111-0000", "06236", "무료 기본", "0원")));
        AppDriver.tap(home, R.id.chk);
        // backing out of the address screen keeps the address
        AppDriver.tap(home, R.id.addr_bt);
        // Hands back a cancelled result with no data for the address screen the tap started.
        Shadows.shadowOf(home).receiveResult(Shadows.shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(AppDriver.visibleTexts(home).contains("06236"));
        AppDriver.tap(home, R.id.addr_bt);
        AppDriver.pickAddress(home, "04524", "서울특별시 중구 세종대로 110");
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("04524", "서울특별시 중구 세종대로 110")));
        // The first save goes to the confirm screen; its own save then submits, and with a zero
        // price it completes without the payment screen the paid test needs.
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.waitShown(home, "1년/0원");
        AppDriver.tap(home, R.id.saveBt);
        waitDialog("정상적으로 스마트케어 서비스 가입이 완료되었습니다.");
        positive();
        // the management screen reads the plan back from the server
        AppDriver.waitShown(home, TODAY + " ~ " + LocalDate.now().plusYears(1));
        assertEquals("스마트케어 관리", AppDriver.text(home, R.id.toolbar_title));
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("무료 기본", "서울특별시 중구 세종대로 110", "750101")));
    }

    @Test
    public void paidPlanEndsAtTheUnpaidAnswer() throws Exception {
        openCareList();
        Dialog popup = pickPlan(1);
        // The price starts at 14,300; the svr2_c1 option adds 36,000, giving 50,300.
        TextView price = (TextView) popup.findViewById(R.id.svr2_pay);
        assertEquals("14,300원", price.getText().toString());
        popup.findViewById(R.id.svr2_c1).performClick();
        assertEquals("50,300원", price.getText().toString());
        popup.findViewById(R.id.svr2_save).performClick();
        AppDriver.waitShown(home, "김대표");
        assertTrue(AppDriver.shows(home, "45,900원"));
        // Checks come in order: terms first, then an empty birth date, then an impossible one.
        AppDriver.tap(home, R.id.saveBt);
        assertTrue(ShadowToast.showedToast("약관에 동의해주세요"));
        AppDriver.tap(home, R.id.chk);
        AppDriver.type(home, R.id.cus_yymmdd, "");
        AppDriver.tap(home, R.id.saveBt);
        assertTrue(ShadowToast.showedToast("생년월일을 적어주세요"));
        // 991332 has month 13 and day 32, so it is refused as an invalid date rather than a
        // missing one.
        AppDriver.type(home, R.id.cus_yymmdd, "991332");
        AppDriver.tap(home, R.id.saveBt);
        assertTrue(ShadowToast.showedToast("정확한 생년월일을 적어주세요"));
        AppDriver.type(home, R.id.cus_yymmdd, "820315");
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.waitShown(home, "1년/36,000원");
        // Picking item 1 of the period list doubles the term; the extra goes to 72,000 (2 ×
        // 36,000) beside 19,800.
        AppDriver.tap(home, R.id.svr_yy);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("19,800원", "72,000원")));

        AppDriver.tap(home, R.id.saveBt);
        Intent pay = pay();
        // svr_pay is 19,800 + 72,000 = 91,800 and svr_yy is 2, matching the period chosen above.
        assertEquals("91800", pay.getStringExtra("svr_pay"));
        assertEquals("2", pay.getStringExtra("svr_yy"));
        assertTrue(AppDriver.shows(home, "72,000원"));
        // With the default cancelled answer nothing is joined: the device's svr_idx stays "0" and
        // the form keeps its totals.
        assertEquals("0", AppDriver.post("/m/smartcare/cctv_list.work", "m_mem_idx", "101").getJSONArray("svList").getJSONObject(0).getString("svr_idx"));

        PayDemoActivity.testResultCode = Activity.RESULT_OK;
        // An OK code with result "9999" yields the unknown-result dialog; "0000" with the second
        // result set yields the success dialog.
        PayDemoActivity.testActivityResult = "9999";
        AppDriver.tap(home, R.id.saveBt);
        pay();
        waitDialog("결과 알수 없음 (취소 또는 오류 발생)");
        positive();
        PayDemoActivity.testActivityResult = "0000";
        PayDemoActivity.testActivityResult2 = "77";
        AppDriver.tap(home, R.id.saveBt);
        pay();
        waitDialog("정상적으로 스마트케어 서비스 가입이 완료되었습니다.");
        positive();
        // The management screen then shows a two-year period from today.
        AppDriver.waitShown(home, TODAY + " ~ " + LocalDate.now().plusYears(2));
        assertTrue(AppDriver.shows(home, "스마트케어 베이직-사업장, 안심화재복구"));
    }

    @Test
    public void detailPopupShowsTheJoinedPlanAndHandsBackBack() {
        joinedFreePlan();
        home = AppDriver.login("01011110000", "admin1234");
        // Clicks the view with id 10002, then the management tab, where the joined plan's name
        // appears.
        home.findViewById(10002).performClick();
        AppDriver.waitShown(home, "HC-100");
        AppDriver.tap(home, R.id.sc_lw_config);
        AppDriver.waitShown(home, "무료 기본");
        AppDriver.row(home, R.id.care_list, 0, R.id.svr_bt).performClick();
        waitDialog("가입");
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup shows the plan, its payment state and the device's MAC.
        assertTrue(AppDriver.visibleTexts(popup.getWindow().getDecorView()).containsAll(List.of("무료 기본", "결제완료", "02:00:00:00:10:01")));
        popup.findViewById(R.id.closeBt).performClick();
        assertFalse(popup.isShowing());
        home.onBackPressed();
        AppDriver.idle();
        assertTrue(home.findViewById(R.id.add_bt).isShown());
    }

    @Test
    public void subscribedDeviceShowsPlanDescriptionsAndOtherPlans() {
        joinedFreePlan();
        openCareList();
        // A subscribed row shows the plan with both address parts that joinedFreePlan posted.
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("무료 기본", "서울특별시 중구 세종대로 110", "3층")));
        AppDriver.row(home, R.id.care_list, 0, R.id.svr_bt).performClick();
        AppDriver.waitShown(home, "선택");
        // Tapping the name in plan row 2 opens that plan's description dialog, not its join popup.
        AppDriver.row(home, R.id.care_list, 2, R.id.svr_nm).performClick();
        waitDialog("프리미엄");
        ShadowDialog.getLatestDialog().findViewById(R.id.closeBt).performClick();
        // Back from the plan list asks to cancel the join; the negative button keeps the list so
        // another plan can be picked.
        home.onBackPressed();
        waitDialog("스마트케어 서비스 가입 취소");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Row 3's select button opens that plan's popup, whose save carries its name and price to
        // the form.
        AppDriver.row(home, R.id.care_list, 3, R.id.svr_sel).performClick();
        waitDialog("스탠다드 출동");
        ShadowDialog.getLatestDialog().findViewById(R.id.svr4_save).performClick();
        AppDriver.waitShown(home, "김대표");
        assertTrue(AppDriver.visibleTexts(home).containsAll(List.of("스탠다드 출동", "29,900원")));
    }

    @Test
    public void helpPagesAndTheAlarmGuide() {
        openCareList();
        AppDriver.tap(home, R.id.sc_help_bt);
        // The tile's help button loads its page into the webview, checked by the last URL loaded.
        assertEquals("https://cctv-vendor.example/service/smart.page",
                Shadows.shadowOf((android.webkit.WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        AppDriver.tap(home, R.id.sc_lw_home);
        AppDriver.waitShown(home, "HC-100");
        AppDriver.row(home, R.id.care_list, 0, R.id.svr_bt2).performClick();
        AppDriver.waitShown(home, "선택");
        AppDriver.tap(home, R.id.sc_help_bt);
        // The plan list's help button instead starts a PDF viewer intent.
        Intent pdf = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        AppDriver.tap(home, R.id.sc_lw_alarm);
        assertEquals("스마트케어 사고접수 안내", AppDriver.text(home, R.id.toolbar_title));
        home.onBackPressed();
        AppDriver.idle();
        assertTrue(home.findViewById(R.id.add_bt).isShown());
    }

    // ---- helpers

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        // eleven devices: two pages of the list
        String row = "\"hik_model\": \"HC-100\", \"reg_dt\": \"2024-01-05\", \"svr_idx\": \"0\", \"svr_status\": \"N\"}";
        // The first row is the seed's own tail; the loop appends rows 2 to 11 with cdm_idx 102 to
        // 111, serials HK0000000012 to HK0000000021 and models HC-102 to HC-111, and reseed puts
        // them in place of that tail.
        StringBuilder rows = new StringBuilder(row);
        for (int i = 2; i <= 11; i++) {
            rows.append(", {\"cdm_idx\": \"").append(100 + i).append("\", \"m_mem_idx\": \"101\", \"dm_idx\": \"1\", ")
                    .append("\"mac_addr\": \"02:00:00:00:10:01\", \"serial_nm\": \"HK00000000").append(10 + i).append("\", ")
                    .append(row.replace("HC-100", "HC-" + (100 + i)));
        }
        AppDriver.reseed(row, rows.toString());
        openCareList();
        ListView list = home.findViewById(R.id.care_list);
        // Only the first ten rows arrive with the opening page.
        assertEquals(10, list.getCount());

        // With the server stopped, scrolling to row 9 asks for the next page, which fails; the
        // second of main-looper time lets delayed scroll work run, and the count stays ten.
        AppDriver.stopServer();
        list.setSelection(9);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.quiet();
        assertEquals(10, list.getCount());

        AppDriver.reseed(row, rows.toString());
        // Scrolling back to the top first makes the second move to row 9 a fresh scroll that asks
        // for the page again, this time bringing the eleventh row.
        list.setSelection(0);
        AppDriver.idle();
        list.setSelection(9);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.waitFor(() -> list.getCount() == 11);
    }

    private void openCareList() {
        home = AppDriver.login("01011110000", "admin1234");
        home.findViewById(10002).performClick();
        AppDriver.waitShown(home, "HC-100");
    }

    /** The join row's plan list, then the popup of plan row n. */
    private Dialog pickPlan(int n) {
        // Row 0's svr_bt2 opens the plan list; the wait for its select label precedes tapping row
        // n.
        AppDriver.row(home, R.id.care_list, 0, R.id.svr_bt2).performClick();
        AppDriver.waitShown(home, "선택");
        AppDriver.row(home, R.id.care_list, n, R.id.svr_sel).performClick();
        // The dialog counts as ready only once it shows more than two texts, that is, once its
        // content is filled.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() > 2);
        return ShadowDialog.getLatestDialog();
    }

    /** The admin's device already on the free plan, as the confirm screen's save stores it. */
    private static void joinedFreePlan() {
        // Static and needs no home, so it can run before login; posts a one-year plan with option
        // 0, a two-part address and a zero total.
        AppDriver.post("/m/smartcare/cctv_joinDo.work", "cdm_idx", "1", "svr_idx", "1", "svr_yy", "1", "svr_op", "0",
                "svr_addr", "서울특별시 중구 세종대로 110", "svr_addr_etc", "3층", "svr_sum_pay", "0");
    }

    /** The payment screen the confirm screen started, run and its answer handed back. */
    private Intent pay() {
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).peekNextStartedActivityForResult();
        // Fails here if the confirm screen started no activity for a result.
        assertNotNull(request);
        Activity payment = AppDriver.next(home);
        // The payment activity's own code and intent go back to home, so PayDemoActivity's test
        // fields decide the outcome.
        Shadows.shadowOf(home).receiveResult(request.intent, Shadows.shadowOf(payment).getResultCode(), Shadows.shadowOf(payment).getResultIntent());
        AppDriver.idle();
        // Returned so callers can check the extras the confirm screen sent.
        return request.intent;
    }

    private static void waitDialog(String text) {
        // isShowing keeps an earlier, dismissed dialog with the same text from ending the wait.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }
}
