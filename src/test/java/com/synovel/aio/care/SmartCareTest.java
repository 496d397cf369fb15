package com.synovel.aio.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.kcp.PayDemoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Smart care: the device list, plan lists and popups, the join form, confirm and pay, management and help. */
@RunWith(RobolectricTestRunner.class)
public class SmartCareTest {
    private static final String TODAY = LocalDate.now().toString();
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        PayDemoActivity.testResultCode = Activity.RESULT_CANCELED;
        PayDemoActivity.testActivityResult = null;
        PayDemoActivity.testActivityResult2 = null;
        AppDriver.stopServer();
    }

    @Test
    public void freePlanJoinsFromTheCareTile() {
        openCareList();
        assertTrue(visible().contains("HC-100"));
        Dialog popup = pickPlan(0);
        assertTrue(texts(popup.getWindow().getDecorView()).contains("무료 기본"));
        popup.findViewById(R.id.svr1_save).performClick();
        waitText("김대표");
        assertTrue(visible().containsAll(List.of("750101", "010-1111-0000", "06236", "무료 기본", "0원")));
        AppDriver.tap(home, R.id.chk);
        searchAddress("04524", "서울특별시 중구 세종대로 110");
        assertTrue(visible().containsAll(List.of("04524", "서울특별시 중구 세종대로 110")));
        AppDriver.tap(home, R.id.saveBt);
        waitText("1년/0원");
        AppDriver.tap(home, R.id.saveBt);
        waitDialog("정상적으로 스마트케어 서비스 가입이 완료되었습니다.");
        positive();
        // the management screen reads the plan back from the server
        waitText(TODAY + " ~ " + LocalDate.now().plusYears(1));
        assertEquals("스마트케어 관리", text(R.id.toolbar_title));
        assertTrue(visible().containsAll(List.of("무료 기본", "서울특별시 중구 세종대로 110", "750101")));
    }

    @Test
    public void paidPlanEndsAtTheUnpaidAnswer() throws Exception {
        openCareList();
        Dialog popup = pickPlan(1);
        TextView price = (TextView) popup.findViewById(R.id.svr2_pay);
        assertEquals("14,300원", price.getText().toString());
        popup.findViewById(R.id.svr2_c1).performClick();
        assertEquals("50,300원", price.getText().toString());
        popup.findViewById(R.id.svr2_save).performClick();
        waitText("김대표");
        assertTrue(visible().contains("45,900원"));
        AppDriver.tap(home, R.id.saveBt);
        assertTrue(ShadowToast.showedToast("약관에 동의해주세요"));
        AppDriver.tap(home, R.id.chk);
        AppDriver.type(home, R.id.cus_yymmdd, "");
        AppDriver.tap(home, R.id.saveBt);
        assertTrue(ShadowToast.showedToast("생년월일을 적어주세요"));
        AppDriver.type(home, R.id.cus_yymmdd, "991332");
        AppDriver.tap(home, R.id.saveBt);
        assertTrue(ShadowToast.showedToast("정확한 생년월일을 적어주세요"));
        AppDriver.type(home, R.id.cus_yymmdd, "820315");
        AppDriver.tap(home, R.id.saveBt);
        waitText("1년/36,000원");
        AppDriver.tap(home, R.id.svr_yy);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(visible().containsAll(List.of("19,800원", "72,000원")));

        AppDriver.tap(home, R.id.saveBt);
        Intent pay = pay();
        assertEquals("91800", pay.getStringExtra("svr_pay"));
        assertEquals("2", pay.getStringExtra("svr_yy"));
        assertTrue(visible().contains("72,000원"));
        assertEquals("0", new JSONObject(post("/m/smartcare/cctv_list.work", "m_mem_idx", "101")).getJSONArray("svList").getJSONObject(0).getString("svr_idx"));

        PayDemoActivity.testResultCode = Activity.RESULT_OK;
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
        waitText(TODAY + " ~ " + LocalDate.now().plusYears(2));
        assertTrue(visible().contains("스마트케어 베이직-사업장, 안심화재복구"));
    }

    @Test
    public void detailPopupShowsTheJoinedPlanAndHandsBackBack() {
        joinedFreePlan();
        home = AppDriver.login("01011110000", "admin1234");
        home.findViewById(10002).performClick();
        waitText("HC-100");
        AppDriver.tap(home, R.id.sc_lw_config);
        waitText("무료 기본");
        row(0, R.id.svr_bt).performClick();
        waitDialog("가입");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).containsAll(List.of("무료 기본", "결제완료", "02:00:00:00:10:01")));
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
        assertTrue(visible().containsAll(List.of("무료 기본", "서울특별시 중구 세종대로 110", "3층")));
        row(0, R.id.svr_bt).performClick();
        waitText("선택");
        row(2, R.id.svr_nm).performClick();
        waitDialog("프리미엄");
        ShadowDialog.getLatestDialog().findViewById(R.id.closeBt).performClick();
        home.onBackPressed();
        waitDialog("스마트케어 서비스 가입 취소");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row(3, R.id.svr_sel).performClick();
        waitDialog("스탠다드 출동");
        ShadowDialog.getLatestDialog().findViewById(R.id.svr4_save).performClick();
        waitText("김대표");
        assertTrue(visible().containsAll(List.of("스탠다드 출동", "29,900원")));
    }

    @Test
    public void helpPagesAndTheAlarmGuide() {
        openCareList();
        AppDriver.tap(home, R.id.sc_help_bt);
        assertEquals("https://cctv-vendor.example/service/smart.page",
                Shadows.shadowOf((android.webkit.WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        AppDriver.tap(home, R.id.sc_lw_home);
        waitText("HC-100");
        row(0, R.id.svr_bt2).performClick();
        waitText("선택");
        AppDriver.tap(home, R.id.sc_help_bt);
        Intent pdf = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        AppDriver.tap(home, R.id.sc_lw_alarm);
        assertEquals("스마트케어 사고접수 안내", text(R.id.toolbar_title));
        home.onBackPressed();
        AppDriver.idle();
        assertTrue(home.findViewById(R.id.add_bt).isShown());
    }

    // ---- helpers

    private void openCareList() {
        home = AppDriver.login("01011110000", "admin1234");
        home.findViewById(10002).performClick();
        waitText("HC-100");
    }

    /** The join row's plan list, then the popup of plan row n. */
    private Dialog pickPlan(int n) {
        row(0, R.id.svr_bt2).performClick();
        waitText("선택");
        row(n, R.id.svr_sel).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() > 2);
        return ShadowDialog.getLatestDialog();
    }

    /** The admin's device already on the free plan, as the confirm screen's save stores it. */
    private static void joinedFreePlan() {
        post("/m/smartcare/cctv_joinDo.work", "cdm_idx", "1", "svr_idx", "1", "svr_yy", "1", "svr_op", "0",
                "svr_addr", "서울특별시 중구 세종대로 110", "svr_addr_etc", "3층", "svr_sum_pay", "0");
    }

    private void searchAddress(String zip, String address) {
        AppDriver.tap(home, R.id.addr_bt);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).peekNextStartedActivityForResult();
        Activity search = AppDriver.next(home);
        AppDriver.type(search, R.id.addr_zipcode, zip);
        AppDriver.type(search, R.id.addr_text, address);
        AppDriver.tap(search, R.id.addr_ok_bt);
        Shadows.shadowOf(home).receiveResult(request.intent, Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
        AppDriver.idle();
    }

    /** The payment screen the confirm screen started, run and its answer handed back. */
    private Intent pay() {
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).peekNextStartedActivityForResult();
        assertNotNull(request);
        Activity payment = AppDriver.next(home);
        Shadows.shadowOf(home).receiveResult(request.intent, Shadows.shadowOf(payment).getResultCode(), Shadows.shadowOf(payment).getResultIntent());
        AppDriver.idle();
        return request.intent;
    }

    private static String post(String path, String... kv) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        return new HttpClient().request(UrlBuilder.aioUrl(path), 2, params);
    }

    private View row(int position, int id) {
        ListView list = (ListView) home.findViewById(R.id.care_list);
        return list.getChildAt(position).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private List<String> visible() {
        return AppDriver.visibleTexts(home);
    }

    private void waitText(String text) {
        AppDriver.waitFor(() -> visible().contains(text));
    }

    private static void waitDialog(String text) {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
