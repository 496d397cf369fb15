/*
 * Drives the notice tab on Robolectric against the driver's server with the real TabHost shadows.
 * It covers a staff member reading, searching and previewing notices, and managers writing notices
 * with a camera photo, a cancelled photo, a picture without a file path, a failed save and a
 * branch without a department. Photos are stood in for by files the test writes itself and by
 * results handed back to the activity; the gallery case uses the CloudGallery provider declared
 * below. setUp empties FileProvider's root cache so that each test's storage paths are used.
 */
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import android.support.v4.content.FileProvider;

import com.synovel.aio.AppDriver;
import com.synovel.aio.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Notices: the list with its search, a notice with its attachment, and writing one with a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoardUi.RealTabHost.class, BoardUi.RealTabSpec.class})
public class NoticeTest {

    // The rule brackets each test with the driver's server; stopServer in one test ends it early.
    @Rule
    public final TestRule server = AppDriver.server();

    /** The file provider keeps its roots for the process, while each test has storage of its own. */
    @Before
    public void setUp() {
        // Without this, a later test would resolve photo URIs against the storage root cached by
        // an earlier test.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "ROOTS_CACHE").clear();
    }

    // Bottom tab 2 is the notice board.
    private static Activity notices(String id, String password) {
        Activity home = AppDriver.login(id, password);
        AppDriver.tab(home, 2);
        return home;
    }

    @Test
    public void noticeListShowsTheCompanyNoticesAndSearches() {
        Activity home = AppDriver.login("01033330000", "staff1234");
        // Dialogs shown before the tab is opened are counted, so only the notice load's progress
        // dialog is looked for.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppDriver.tab(home, 2);
        AppDriver.waitShown(home, "정기 점검 안내");
        assertTrue(AppDriver.shows(home, "전체 지점 (전체 부서)"));
        assertTrue(AppDriver.shows(home, "2024-01-15"));
        // the load showed its progress dialog while it ran
        assertTrue(BoardUi.progressShownSince(dialogs));

        AppDriver.type(home, R.id.sear_txt, "휴가");
        AppDriver.tap(home, R.id.sear_bt);
        // The search for 휴가 removes the maintenance notice from the list; waitFor polls until the
        // reloaded list lacks it.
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
        // Waits for one row, then opens the first notice.
        BoardUi.tapRow(home, R.id.noticeListview, 1, 0);
        AppDriver.waitShown(home, "전체(전체/김대표)");
        assertTrue(AppDriver.shows(home, "정기 점검 안내"));
        assertTrue(BoardUi.showsPart(home, "이번 주 금요일 18시부터 사내 네트워크 점검이 있습니다."));

        AppDriver.tap(home, R.id.br_file1);
        Dialog preview = BoardUi.dialogWith(R.id.img_popup);
        assertNotNull(((ImageView) preview.findViewById(R.id.img_popup)).getDrawable());
        preview.findViewById(R.id.bt_cancle).performClick();
        // The cancel button of the preview closes the popup.
        assertFalse(preview.isShowing());

        AppDriver.tap(home, R.id.listBt);
        AppDriver.waitShown(home, "전체 지점 (전체 부서)");
    }

    @Test
    public void managerWritesANoticeWithAPhoto() throws Exception {
        Activity home = notices("01011110000", "admin1234");
        AppDriver.waitShown(home, "정기 점검 안내");
        AppDriver.tap(home, R.id.action_plus);
        // The form is ready once the department spinner has more than one entry, meaning its list
        // came from the server.
        AppDriver.waitFor(() -> home.findViewById(R.id.dp_sel) != null
                && ((android.widget.Spinner) home.findViewById(R.id.dp_sel)).getCount() > 1);

        // a title is needed first
        AppDriver.tap(home, R.id.saveBt);
        // Saving with no title shows no toast; the form only stays open.
        assertEquals("", ShadowToast.getTextOfLatestToast());

        AppDriver.type(home, R.id.br_title, "새 근무표 안내");
        AppDriver.type(home, R.id.br_body, "다음 달 근무표를 확인하세요.");
        // without the camera permission the camera choice asks for it
        AppDriver.tap(home, R.id.br_bt1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choice 0 is the camera; without the permission, tapping it asks for CAMERA instead of
        // starting the capture.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                Shadows.shadowOf(home).getLastRequestedPermission().requestedPermissions);
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.tap(home, R.id.br_bt1);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 0, 0);
        Intent camera = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The form expects the capture at this path in the public pictures directory, so the test
        // writes the bytes there itself, since no camera runs.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        // Hands the capture intent back with OK, after which the form shows the file path.
        Shadows.shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(AppDriver.shows(home, photo.getAbsolutePath()));

        AppDriver.tap(home, R.id.saveBt);
        AppDriver.waitFor(() -> "정상 저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.waitShown(home, "새 근무표 안내");
        // The new notice is now the first of two rows.
        BoardUi.tapRow(home, R.id.noticeListview, 2, 0);
        // The opened notice lists the attachment, whose name ends in .jpg.
        AppDriver.waitShown(home, ".jpg");
        assertTrue(BoardUi.showsPart(home, "다음 달 근무표를 확인하세요."));
    }

    /** A manager opens the notice form from the notice list and fills in title and body. */
    private static void fillForm(Activity home) {
        AppDriver.waitShown(home, "정기 점검 안내");
        AppDriver.tap(home, R.id.action_plus);
        // quiet is called after the form opens, so the title and body are typed into the loaded
        // form.
        AppDriver.quiet();
        AppDriver.type(home, R.id.br_title, "새 근무표 안내");
        AppDriver.type(home, R.id.br_body, "다음 달 근무표를 확인하세요.");
    }

    private static Activity noticeForm(String id, String password) {
        Activity home = notices(id, password);
        fillForm(home);
        return home;
    }

    @Test
    public void aCancelledPhotoIsNotSentAndAFailedSaveIsTold() {
        Activity home = noticeForm("01011110000", "admin1234");
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Any photo left by another test is removed, so the cancelled capture has no file to find.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".jpg").delete();
        AppDriver.tap(home, R.id.br_bt1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Shadows.shadowOf(home).receiveResult(Shadows.shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        AppDriver.tap(home, R.id.saveBt);
        // The save still succeeds after a cancelled capture.
        AppDriver.waitFor(() -> "정상 저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // the server can't be reached: the failure is told
        fillForm(home);
        // The server is stopped after the form is filled, so only the save request fails.
        AppDriver.stopServer();
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.waitFor(() -> "저장에 실패했습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveDoesNothingWhileTheBranchHasNoDepartment() throws Exception {
        // reseed is given two versions of the 영업부 entry that differ only in comm_up_idx, 11 and
        // 12; this manager's form then runs without a department for the branch.
        AppDriver.reseed("\"comm_val\": \"영업부\", \"comm_up_idx\": \"11\"", "\"comm_val\": \"영업부\", \"comm_up_idx\": \"12\"");
        Activity home = noticeForm("01022220000", "manager1234");
        // Earlier toasts are cleared, so the null check below sees only what this save shows.
        ShadowToast.reset();
        AppDriver.tap(home, R.id.saveBt);
        AppDriver.quiet();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The form stays open: its title field is still in the view tree.
        assertNotNull(home.findViewById(R.id.br_title));
    }

    /** A cloud gallery: it hands out the picture's bytes, but has no file path (no _data column) for it. */
    public static class CloudGallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the file before it
         * registers the provider.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only DISPLAY_NAME is offered, so a lookup of a file path column finds none.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {"beach.jpg"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves the picture's bytes read-only from the temporary file.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureWithoutAFilePathIsNotAttached() throws Exception {
        // A temporary file holds the bytes that openFile hands out.
        CloudGallery.picture = File.createTempFile("beach", ".jpg");
        try (FileOutputStream out = new FileOutputStream(CloudGallery.picture)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        // Registers the provider under the cloud.gallery authority that the result URI below
        // points to.
        Robolectric.setupContentProvider(CloudGallery.class, "cloud.gallery");
        Activity home = noticeForm("01011110000", "admin1234");
        AppDriver.tap(home, R.id.br_bt1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Shadows.shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.gallery/photos/1")));
        // With no file path, the attachment label stays empty.
        assertEquals("", AppDriver.text(home, R.id.br_file1));
        AppDriver.tap(home, R.id.saveBt);
        // The notice is still saved, without the picture.
        AppDriver.waitFor(() -> "정상 저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
