/*
 * Opens the news tab (bottom tab 1) as a staff member and opens the older post from the list. It
 * previews the post's image attachment in a popup and checks through a direct server post that the
 * read was counted. Then it returns to the list.
 */
package com.synovel.aio.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News (새소식): the list of the bottom tab and a post with its attachment. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void newsListOpensAPostWithItsAttachment() throws Exception {
        Activity home = AppDriver.login("01033330000", "staff1234");
        AppDriver.tab(home, 1);
        AppDriver.waitShown(home, "새 버전 안내");
        assertTrue(AppDriver.shows(home, "[ 2024-01-20 ]"));
        assertTrue(AppDriver.shows(home, "설 연휴 고객센터 운영 안내"));

        // newest first: the older post is the second row
        BoardUi.tapRow(home, R.id.newsListview, 2, 1);
        // The detail has loaded once the attachment name is shown.
        AppDriver.waitShown(home, "guide.png");
        assertTrue(AppDriver.shows(home, "새 버전 안내"));
        assertTrue(BoardUi.showsPart(home, "근태관리 화면이 새로워졌습니다."));
        AppDriver.tap(home, R.id.br_file1);
        // The attachment tap opens a popup; its ImageView must hold a drawable, meaning the image
        // was loaded.
        Dialog preview = BoardUi.dialogWith(R.id.img_popup);
        assertNotNull(((ImageView) preview.findViewById(R.id.img_popup)).getDrawable());
        preview.findViewById(R.id.bt_cancle).performClick();

        // the server counted the read
        JSONArray posts = AppDriver.post("/m/news/news_list.work", "limit", "10", "offset", "0").getJSONArray("pvList");
        // ps_cnt is "1" after the single open in this test.
        assertEquals("1", posts.getJSONObject(1).getString("ps_cnt"));
        AppDriver.tap(home, R.id.listBt);
        AppDriver.waitShown(home, "설 연휴 고객센터 운영 안내");
    }
}
