package com.synovel.aio.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The 문의 (FAQ) tab and the system FAQ tab of the notice screen, and writing a 문의 entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoardUi.RealTabHost.class, BoardUi.RealTabSpec.class})
public class FaqTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void faqListsSearchAndTheSystemFaqList() {
        Activity home = AppDriver.login("01033330000", "staff1234");
        AppDriver.tab(home, 2);
        AppDriver.waitShown(home, "정기 점검 안내");

        // the 문의 tab loads on its search button (its list call is the notice list's)
        BoardUi.tabHostTab(home, 1);
        AppDriver.tap(home, R.id.faq_sear_bt);
        ListView faq = (ListView) home.findViewById(R.id.faqListview);
        AppDriver.waitFor(() -> faq.getCount() == 1);
        assertTrue(AppDriver.shows(home, "전체 지점 (전체 부서)"));

        BoardUi.tabHostTab(home, 2);
        AppDriver.type(home, R.id.sys_faq_sear_txt, "출근");
        AppDriver.tap(home, R.id.sys_faq_sear_bt);
        AppDriver.waitShown(home, "출근 버튼이 눌리지 않아요");
        assertEquals(1, ((ListView) home.findViewById(R.id.sysFaqListview)).getCount());
        assertTrue(AppDriver.shows(home, "2024-01-11"));
    }

    @Test
    public void managerWritesAFaqEntryFromTheFaqView() {
        Activity home = AppDriver.login("01011110000", "admin1234");
        AppDriver.tab(home, 2);
        AppDriver.waitShown(home, "정기 점검 안내");
        BoardUi.tabHostTab(home, 1);
        AppDriver.tap(home, R.id.faq_sear_bt);
        BoardUi.tapRow(home, R.id.faqListview, 1, 0);
        // a manager's FAQ view has the reply bar
        AppDriver.tap(home, R.id.reBt2);

        AppDriver.tap(home, R.id.saveBt);
        assertEquals("제목을 입력해주세요", ShadowToast.getTextOfLatestToast());
        AppDriver.type(home, R.id.br_title, "휴가 신청은 어디서 하나요");
        AppDriver.tap(home, R.id.saveBt);
        assertEquals("내용을 입력해주세요", ShadowToast.getTextOfLatestToast());
        AppDriver.type(home, R.id.br_body, "근태 메뉴의 휴가신청을 이용하세요.");
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.waitFor(() -> "정상 저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // back on the board; the entry is in the system FAQ list the server keeps
        AppDriver.waitShown(home, "정기 점검 안내");
        BoardUi.tabHostTab(home, 2);
        AppDriver.tap(home, R.id.sys_faq_sear_bt);
        AppDriver.waitShown(home, "휴가 신청은 어디서 하나요");
        assertEquals(3, ((ListView) home.findViewById(R.id.sysFaqListview)).getCount());
    }
}
