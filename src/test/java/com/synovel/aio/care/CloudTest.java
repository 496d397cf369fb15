package com.synovel.aio.care;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cloud: the device list, the plan and discount choice, management and the detail popup. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private static final String PERIOD = LocalDate.now() + " ~ " + LocalDate.now().plusYears(1);
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void planAndDiscountChoiceFromTheCloudTile() {
        openCloudList();
        row(R.id.care_list, 0, R.id.c_bt2).performClick();
        waitText("1년 무료 이벤트");
        assertTrue(visible().containsAll(List.of("10,890원", "21,890원", "연속저장")));
        AppDriver.tap(home, R.id.joinBt);
        assertTrue(ShadowToast.showedToast("상품을 선택해주세요"));
        row(R.id.cloud_list, 1, 2).performClick();
        AppDriver.tap(home, R.id.joinBt);
        assertTrue(ShadowToast.showedToast("약정할인을 선택해주세요"));
        AppDriver.tap(home, R.id.sjc_r3);
        assertTrue(check(R.id.sjc_r3).isEnabled() && check(R.id.sjc_r3).isChecked());
        // the free plan forces the one-year discount
        row(R.id.cloud_list, 0, 1).performClick();
        assertTrue(check(R.id.sjc_r1).isChecked());
        assertFalse(check(R.id.sjc_r3).isChecked() || check(R.id.sjc_r3).isEnabled());
    }

    @Test
    public void managementAndDetailOfARegisteredCloud() {
        // the registration screen can't open (it reads an argument under a blank key), so the
        // registration it would post is posted here
        HashMap<String, String> registration = new HashMap<>();
        registration.put("cloud_idx", "1");
        registration.put("c_pay_way", "1");
        new HttpClient().request(UrlBuilder.aioUrl(""), 2, registration);

        openCloudList();
        assertTrue(visible().containsAll(List.of("7일 저장", PERIOD)));
        row(R.id.care_list, 0, R.id.c_bt).performClick();
        waitText("1년 무료 이벤트");
        AppDriver.tap(home, R.id.cl_lw_list);
        waitText(PERIOD);
        assertTrue(visible().containsAll(List.of("7일 저장", "HC-100", "750101")));
        row(R.id.care_list, 0, R.id.c_bt).performClick();
        AppDriver.waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("가입"));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).containsAll(List.of("7일 저장", PERIOD, "02:00:00:00:10:01")));
        popup.findViewById(R.id.closeBt).performClick();
        assertFalse(popup.isShowing());
        home.onBackPressed();
        AppDriver.idle();
        assertTrue(home.findViewById(R.id.add_bt).isShown());
    }

    // ---- helpers

    private void openCloudList() {
        home = AppDriver.login("01011110000", "admin1234");
        home.findViewById(10004).performClick();
        waitText("HC-100");
    }

    private View row(int list, int position, int id) {
        return ((ListView) home.findViewById(list)).getChildAt(position).findViewById(id);
    }

    private CheckBox check(int id) {
        return (CheckBox) home.findViewById(id);
    }

    private List<String> visible() {
        return AppDriver.visibleTexts(home);
    }

    private void waitText(String text) {
        AppDriver.waitFor(() -> visible().contains(text));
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
