/*
 * Drives the after-sales form on Robolectric against the server that the driver's rule runs for
 * each test. Each test starts with form(), which logs in, opens the form and waits for its phone
 * prefill. The tests then pick products through the search dialog, fill in the address and note,
 * and save. Last, they read the stored requests straight from the server with a post. Product rows
 * added with the plus button sit under the ll container, so their search links and close icons are
 * found by walking its view tree with first().
 */
package com.synovel.aio.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** After-sales (home tile AS): the request form with its product search, the history and a request. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private static Activity form() {
        // Logs in as the staff member whose number, 01033330000, requests() also uses to list the
        // saved requests.
        Activity home = AppDriver.login("01033330000", "staff1234");
        home.findViewById(10003).performClick();
        // The wait ends once cus_hp2 holds 3333, the middle four digits of the login id, so the
        // form has filled in the member's phone before a test types into it or saves.
        AppDriver.waitFor(() -> "3333".contentEquals(((TextView) home.findViewById(R.id.cus_hp2)).getText()));
        return home;
    }

    /** Opens the product search from the view, searches the keyword and picks the first row. */
    private static void pickProduct(Activity home, android.view.View opener, String keyword) {
        opener.performClick();
        AppDriver.idle();
        // The search opens as a dialog; dialogWith returns the newest shown dialog that holds the
        // product list.
        Dialog search = BoardUi.dialogWith(R.id.prodListView);
        ((EditText) search.findViewById(R.id.sear_txt)).setText(keyword);
        ListView rows = (ListView) search.findViewById(R.id.prodListView);
        // Before a keyword is searched the list holds all three seeded products; waiting for 3
        // lets that first load finish so it can't replace the search result.
        AppDriver.waitFor(() -> rows.getCount() == 3);
        search.findViewById(R.id.sear_bt).performClick();
        // Both counts are checked because the adapter can report one row before the ListView has
        // laid out a child, and getChildAt(0) below needs that child.
        AppDriver.waitFor(() -> rows.getCount() == 1 && rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.pd_sel).performClick();
        AppDriver.idle();
    }

    private static JSONArray requests() throws Exception {
        // Lists the member's first ten request products from offset 0. The tests read index 0 as
        // the newest, and the entries of one request follow in form order.
        return AppDriver.post("/m/as/as_list.work", "m_mem_id", "01033330000", "limit", "10", "offset", "0").getJSONArray("asPdList");
    }

    @Test
    public void requestIsSavedWithTheProductPicked() throws Exception {
        Activity home = form();
        AppDriver.tap(home, R.id.saveBt);
        // Saving with no product yet shows no toast, and the count of 2 at the end shows nothing
        // was stored by this tap.
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // the "purchased" tab lists what this member bought
        AppDriver.tap(home, R.id.pd_bt);
        Dialog search = BoardUi.dialogWith(R.id.prodListView);
        ListView rows = (ListView) search.findViewById(R.id.prodListView);
        AppDriver.waitFor(() -> rows.getCount() == 3);
        // Switching to the purchased tab shrinks the list from three products to the one this
        // member bought.
        search.findViewById(R.id.bt_buy_prod).performClick();
        AppDriver.waitFor(() -> rows.getCount() == 1 && rows.getChildCount() == 1);
        assertEquals("실내 돔 카메라 D200", ((TextView) rows.getChildAt(0).findViewById(R.id.pd_nm)).getText().toString());
        // The dialog is closed so that pickProduct's dialogWith finds the freshly opened search,
        // not this one.
        search.findViewById(R.id.closeBt).performClick();
        pickProduct(home, home.findViewById(R.id.pd_bt), "녹화기");

        // With the last phone part cleared, the phone check fails before the address is checked.
        AppDriver.type(home, R.id.cus_hp3, "");
        AppDriver.tap(home, R.id.saveBt);
        assertEquals("휴대폰번호를 입력해주세요", ShadowToast.getTextOfLatestToast());
        AppDriver.type(home, R.id.cus_hp3, "0000");
        AppDriver.tap(home, R.id.addr_bt);
        AppDriver.pickAddress(home, "04524", "서울 중구 세종대로 110");
        assertTrue(AppDriver.shows(home, "서울 중구 세종대로 110"));
        AppDriver.type(home, R.id.unique_bigo, "녹화가 멈춥니다");
        AppDriver.tap(home, R.id.saveBt);
        // The save goes to the server, so waitFor polls until the success alert with the visit
        // notice as its message is shown.
        AppDriver.waitFor(() -> BoardUi.alert("방문 전에 상담원이 연락드릴 예정입니다.\n문의사항이 있으시면 고객센터(0000-0000)로 연락주세요.") != null);
        assertEquals("서비스 신청 접수가 완료 되었습니다.", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        JSONObject latest = requests().getJSONObject(0);
        assertEquals("4채널 녹화기 N400", latest.getString("pd_nm"));
        // Two requests: the seeded earlier one plus the one just saved.
        assertEquals(2, requests().length());
    }

    @Test
    public void historyShowsARequestAndItsDetailOnce() {
        Activity home = form();
        AppDriver.tap(home, R.id.as_lw_list);
        // The wait ends when the seeded request's date shows, meaning the history list has loaded.
        AppDriver.waitShown(home, "2024-02-05");
        assertTrue(AppDriver.shows(home, "실내 돔 카메라 D200"));
        assertTrue(AppDriver.shows(home, "전원이 켜지지 않음"));
        assertTrue(AppDriver.shows(home, "접수"));

        // Waits for at least one row, then taps the first to open its detail.
        BoardUi.tapRow(home, R.id.as_list, 1, 0);
        AppDriver.waitShown(home, "2024-02-07");
        assertTrue(AppDriver.shows(home, "서울특별시 강남구 테헤란로 100"));
        assertTrue(AppDriver.shows(home, "실내 돔 카메라 D200"));
        ViewGroup items = (ViewGroup) home.findViewById(R.id.ll);
        // ll holds one block per product of the request; the seeded request has one.
        assertEquals(1, items.getChildCount());
        // coming back to the screen loads it again without doubling the item blocks
        ReflectionHelpers.callInstanceMethod(home, "performPause");
        ReflectionHelpers.callInstanceMethod(home, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "test"));
        // Waiting, idling and counting again catches a second block that the reload might append
        // late.
        AppDriver.waitFor(() -> items.getChildCount() == 1 && AppDriver.shows(home, "실내 돔 카메라 D200"));
        AppDriver.idle();
        assertEquals(1, items.getChildCount());
    }

    @Test
    public void noticePageOpensFromTheDrawerAndBackGoesHome() {
        Activity home = form();
        AppDriver.tap(home, R.id.as_lw_brd);
        assertEquals("AS 안내", AppDriver.text(home, R.id.toolbar_title));
        home.onBackPressed();
        AppDriver.idle();
        // Back from the notice page returns to the home menu, where view 10003 is visible again.
        assertTrue(home.findViewById(10003).isShown());
    }

    /**
     * Depth-first pre-order search. It returns the view itself if it matches, else the first match
     * among its children in index order, else null; a null view also yields null.
     */
    private static android.view.View first(android.view.View view, java.util.function.Predicate<android.view.View> test) {
        if (test.test(view)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
            android.view.View found = first(((ViewGroup) view).getChildAt(k), test);
            if (found != null) return found;
        }
        return null;
    }

    /** The product search link of the added product row (1 = first added). */
    private static android.view.View rowSearch(Activity home, int row) {
        // Row numbers are 1-based, so row 1 is child 0 of ll; a missing row gives null.
        return first(((ViewGroup) home.findViewById(R.id.ll)).getChildAt(row - 1),
                v -> v instanceof TextView && "제품 검색하기".contentEquals(((TextView) v).getText()));
    }

    @Test
    public void addedProductRowsActOnTheirOwnRow() throws Exception {
        Activity home = form();
        pickProduct(home, home.findViewById(R.id.pd_bt), "녹화기");
        AppDriver.tap(home, R.id.as_plus);
        // Each added row has its own search link, so a pick made through row 1 must land in row 1,
        // not in the main product.
        pickProduct(home, rowSearch(home, 1), "돔");
        AppDriver.tap(home, R.id.as_plus);
        pickProduct(home, rowSearch(home, 2), "불릿");
        // the first added row is searched again, then closed
        pickProduct(home, rowSearch(home, 1), "녹화기");
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ll)).getChildAt(0);
        // The first ImageView in the row's first child closes row 1, so only the main product and
        // row 2 are sent.
        first(firstRow.getChildAt(0), v -> v instanceof android.widget.ImageView).performClick();

        AppDriver.tap(home, R.id.addr_bt);
        AppDriver.pickAddress(home, "04524", "서울 중구 세종대로 110");
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "서비스 신청 접수가 완료 되었습니다.".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Expected order: the main product (recorder), then row 2 (bullet), then the dome camera
        // of the seeded earlier request.
        JSONArray products = requests();
        assertEquals("4채널 녹화기 N400", products.getJSONObject(0).getString("pd_nm"));
        assertEquals("실외 불릿 카메라 B300", products.getJSONObject(1).getString("pd_nm"));
        assertEquals("실내 돔 카메라 D200", products.getJSONObject(2).getString("pd_nm"));
    }

    @Test
    public void cancelledAddressKeepsTheFormAndBackAfterAPickGoesHome() {
        Activity home = form();
        AppDriver.tap(home, R.id.addr_bt);
        // next returns the address activity that the tap started; its intent is handed back to
        // home with a cancel result and no data.
        Activity address = AppDriver.next(home);
        Shadows.shadowOf(home).receiveResult(address.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(home.findViewById(R.id.saveBt).isShown());

        pickProduct(home, home.findViewById(R.id.pd_bt), "돔");
        // After a product pick, Back still leaves the form for the home menu.
        home.onBackPressed();
        AppDriver.idle();
        assertTrue(home.findViewById(10003).isShown());
    }
}
