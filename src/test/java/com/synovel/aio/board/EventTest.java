/*
 * Drives the events screen and its coupon box on Robolectric against the driver's server. It uses
 * the real TabHost shadows so that switching tabs actually shows each tab's content. Tests reach
 * the coupon box as tab 1 of the events screen. Coupons come from an event's register button or
 * from a code dialog, and each confirming alert is accepted through ok(). Effects are checked on
 * screen and, for a used coupon, in the server's own list.
 */
package com.synovel.aio.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Events and the coupon box (home tile 이벤트/쿠폰함): events, an event's coupon, coupons by code, using one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoardUi.RealTabHost.class, BoardUi.RealTabSpec.class})
public class EventTest {

    // The rule brackets each test with the driver's server; JUnit needs it on a public field.
    @Rule
    public final TestRule server = AppDriver.server();

    private static Activity events() {
        Activity home = AppDriver.login("01033330000", "staff1234");
        home.findViewById(10005).performClick();
        // The events list has loaded once the seeded current event's period is shown.
        AppDriver.waitShown(home, "2020-01-01~2099-12-31");
        return home;
    }

    private static void ok(Dialog alert) {
        ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle lets whatever the confirm button triggers, such as a reload, run before the next
        // step.
        AppDriver.idle();
    }

    private static Activity couponBox() {
        Activity home = events();
        BoardUi.tabHostTab(home, 1);
        // A count of 0 means the box has loaded and this member starts each test with no coupons.
        AppDriver.waitFor(() -> "0".equals(AppDriver.text(home, R.id.cu_cnt)));
        return home;
    }

    private static void addCoupon(String code, String message) {
        Dialog dialog = BoardUi.dialogWith(R.id.cu_code);
        ((EditText) dialog.findViewById(R.id.cu_code)).setText(code);
        dialog.findViewById(R.id.cu_add_bt).performClick();
        // Waits for the alert with exactly this message, then confirms it.
        ok(BoardUi.waitAlert(message));
    }

    @Test
    public void currentAndPastEventsOpenTheirDetail() {
        Activity home = events();
        AppDriver.tap(home, R.id.more_ev);
        AppDriver.waitShown(home, "2021-03-01~2021-03-31");
        // Opens the first past event by its image in the second list, evListview_be.
        AppDriver.row(home, R.id.evListview_be, 0, R.id.ev_img).performClick();
        AppDriver.waitShown(home, "봄맞이 할인");
        assertTrue(AppDriver.shows(home, "2021-03-01 ~ 2021-03-31"));
        // a past event offers no coupon
        assertTrue(home.findViewById(R.id.ev_no_cu).isShown());
        assertFalse(home.findViewById(R.id.regBt).isShown());
        AppDriver.tap(home, R.id.listBt);
        AppDriver.waitShown(home, "2020-01-01~2099-12-31");
    }

    @Test
    public void eventCouponIsRegisteredOnce() {
        Activity home = events();
        AppDriver.row(home, R.id.evListview, 0, R.id.ev_img).performClick();
        AppDriver.waitShown(home, "신규 가입 이벤트");
        AppDriver.tap(home, R.id.regBt);
        ok(BoardUi.waitAlert("정상적으로 쿠폰이 등록되었습니다."));

        // back on the events; the coupon box holds it now
        AppDriver.waitShown(home, "2020-01-01~2099-12-31");
        // Dialogs shown so far are counted, so progressShownSince looks only at dialogs opened by
        // the coupon box load.
        int dialogs = ShadowDialog.getShownDialogs().size();
        BoardUi.tabHostTab(home, 1);
        AppDriver.waitShown(home, "가입 축하 쿠폰");
        assertEquals("1", AppDriver.text(home, R.id.cu_cnt));
        // The load's progress dialog was both shown and closed again.
        assertTrue(BoardUi.progressShownSince(dialogs));

        BoardUi.tabHostTab(home, 0);
        // the events tab loads its list again
        AppDriver.quiet();
        AppDriver.row(home, R.id.evListview, 0, R.id.ev_img).performClick();
        AppDriver.waitShown(home, "신규 가입 이벤트");
        AppDriver.tap(home, R.id.regBt);
        // Registering the same event coupon a second time is refused with this alert.
        BoardUi.waitAlert("이미 등록된 쿠폰입니다.");
    }

    @Test
    public void couponIsRegisteredByCode() {
        Activity home = couponBox();
        AppDriver.tap(home, R.id.cu_add);
        Dialog dialog = BoardUi.dialogWith(R.id.cu_code);
        dialog.findViewById(R.id.cu_add_bt).performClick();
        // An empty code is caught by a toast before any alert appears.
        assertEquals("쿠폰 코드를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        addCoupon("NOSUCHCODE", "쿠폰번호를 다시 확인해주세요.");
        // The code is typed with spaces and in lower case, yet the box later shows SPRING10, so it
        // is matched after trimming and ignoring case.
        addCoupon(" spring10 ", "정상적으로 쿠폰이 등록되었습니다.");

        // the dialog closed and the coupon box reloaded
        assertFalse(dialog.isShowing());
        AppDriver.waitShown(home, "설치비 10% 할인");
        assertTrue(AppDriver.shows(home, "SPRING10"));
        assertTrue(AppDriver.shows(home, "2020-01-01 ~ 2099-12-31"));
        // Back belongs to the coupon box again: it goes to the home menu
        home.onBackPressed();
        AppDriver.idle();
        assertTrue(home.findViewById(10005).isShown());
    }

    @Test
    public void couponIsUsedAtTheAddressGiven() throws Exception {
        Activity home = couponBox();
        AppDriver.tap(home, R.id.cu_add);
        addCoupon("WELCOME2024", "정상적으로 쿠폰이 등록되었습니다.");
        AppDriver.waitShown(home, "가입 축하 쿠폰");
        AppDriver.row(home, R.id.cuListview, 0, R.id.c_bt).performClick();
        AppDriver.idle();
        Dialog use = BoardUi.dialogWith(R.id.useBt);
        // The use dialog first fills in the partner's zip code 06236; reading the fields before
        // that would race the prefill.
        AppDriver.waitFor(() -> "06236".contentEquals(((TextView) use.findViewById(R.id.cus_zipcode)).getText()));
        assertEquals("가입 축하 쿠폰", ((TextView) use.findViewById(R.id.cu_nm)).getText().toString());

        // leaving the address screen without an address keeps the partner's address
        use.findViewById(R.id.addrBt).performClick();
        Activity address = AppDriver.next(home);
        // A cancel result with no data reaches home, and the use dialog keeps its prefilled
        // address.
        org.robolectric.Shadows.shadowOf(home).receiveResult(address.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("서울특별시 강남구 테헤란로 100", ((TextView) use.findViewById(R.id.cus_addr)).getText().toString());

        use.findViewById(R.id.addrBt).performClick();
        AppDriver.pickAddress(home, "04524", "서울 중구 세종대로 110");
        // The picked zip code replaces the prefilled 06236.
        assertEquals("04524", ((TextView) use.findViewById(R.id.cus_zipcode)).getText().toString());
        use.findViewById(R.id.useBt).performClick();
        ok(BoardUi.waitAlert("정상적으로 쿠폰이 사용되었습니다."));

        // the reloaded box shows the coupon as used, as the server keeps it
        AppDriver.waitFor(() -> AppDriver.row(home, R.id.cuListview, 0, R.id.c_bt2) != null
                && AppDriver.row(home, R.id.cuListview, 0, R.id.c_bt2).isShown());
        assertFalse(AppDriver.row(home, R.id.cuListview, 0, R.id.c_bt).isShown());
        // Reads member index 103's box straight from the server, so the used flag is checked where
        // it is stored.
        JSONObject box = AppDriver.post("/m/event/cu_list.work", "m_mem_idx", "103", "limit", "10", "offset", "0");
        assertEquals("Y", box.getJSONArray("cuList").getJSONObject(0).getString("use_yn"));
    }
}
