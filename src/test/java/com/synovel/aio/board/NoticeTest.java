package com.synovel.aio.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Notices: the list with its search, a notice with its attachment, and writing one with a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoardUi.RealTabHost.class, BoardUi.RealTabSpec.class})
public class NoticeTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private static Activity notices(String id, String password) {
        Activity home = AppDriver.login(id, password);
        AppDriver.tab(home, 2);
        return home;
    }

    @Test
    public void noticeListShowsTheCompanyNoticesAndSearches() {
        Activity home = AppDriver.login("01033330000", "staff1234");
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppDriver.tab(home, 2);
        AppDriver.waitShown(home, "정기 점검 안내");
        assertTrue(AppDriver.shows(home, "전체 지점 (전체 부서)"));
        assertTrue(AppDriver.shows(home, "2024-01-15"));
        // the load showed its progress dialog while it ran
        assertTrue(BoardUi.progressShownSince(dialogs));

        AppDriver.type(home, R.id.sear_txt, "휴가");
        AppDriver.tap(home, R.id.sear_bt);
        AppDriver.waitFor(() -> !AppDriver.shows(home, "정기 점검 안내"));
        AppDriver.type(home, R.id.sear_txt, "점검");
        AppDriver.tap(home, R.id.sear_bt);
        AppDriver.waitShown(home, "정기 점검 안내");
        // an employee (rank 2) gets no "+" to write one
        assertEquals(null, home.findViewById(R.id.action_plus));
    }

    @Test
    public void noticeShowsItsBodyAndPreviewsTheAttachment() {
        Activity home = notices("01033330000", "staff1234");
        BoardUi.tapRow(home, R.id.noticeListview, 1, 0);
        AppDriver.waitShown(home, "전체(전체/김대표)");
        assertTrue(AppDriver.shows(home, "정기 점검 안내"));
        assertTrue(BoardUi.showsPart(home, "이번 주 금요일 18시부터 사내 네트워크 점검이 있습니다."));

        AppDriver.tap(home, R.id.br_file1);
        Dialog preview = BoardUi.dialogWith(R.id.img_popup);
        assertNotNull(((ImageView) preview.findViewById(R.id.img_popup)).getDrawable());
        preview.findViewById(R.id.bt_cancle).performClick();
        assertFalse(preview.isShowing());

        AppDriver.tap(home, R.id.listBt);
        AppDriver.waitShown(home, "전체 지점 (전체 부서)");
    }

    @Test
    public void managerWritesANoticeWithAPhoto() throws Exception {
        Activity home = notices("01011110000", "admin1234");
        AppDriver.waitShown(home, "정기 점검 안내");
        AppDriver.tap(home, R.id.action_plus);
        AppDriver.waitFor(() -> home.findViewById(R.id.dp_sel) != null
                && ((android.widget.Spinner) home.findViewById(R.id.dp_sel)).getCount() > 1);

        // a title is needed first
        AppDriver.tap(home, R.id.saveBt);
        assertEquals("", ShadowToast.getTextOfLatestToast());

        AppDriver.type(home, R.id.br_title, "새 근무표 안내");
        AppDriver.type(home, R.id.br_body, "다음 달 근무표를 확인하세요.");
        // without the camera permission the camera choice asks for it
        AppDriver.tap(home, R.id.br_bt1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                Shadows.shadowOf(home).getLastRequestedPermission().requestedPermissions);
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.tap(home, R.id.br_bt1);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 0, 0);
        Intent camera = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        Shadows.shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(AppDriver.shows(home, photo.getAbsolutePath()));

        AppDriver.tap(home, R.id.saveBt);
        AppDriver.waitFor(() -> "정상 저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.waitShown(home, "새 근무표 안내");
        BoardUi.tapRow(home, R.id.noticeListview, 2, 0);
        AppDriver.waitShown(home, ".jpg");
        assertTrue(BoardUi.showsPart(home, "다음 달 근무표를 확인하세요."));
    }
}
