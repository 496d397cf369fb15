/*
 * Robolectric tests of device registration: each test logs in, starts the scanner from the add
 * button, switches it to manual entry, hands the scanner's result back to home and types a serial,
 * then follows whichever screen the app picks for it. The current screen is read by reflection as
 * the class name of MainHomeActivity's backPressHandler, and waitScreen and waitRow poll until a
 * fragment or device name appears. Results are then checked in the vacListview rows and, once, in
 * the care list the server returns; editing, deleting, refused serials and a cancelled scan are
 * covered too. The home field is set only by enterSerial, so every test calls it first.
 */
package com.synovel.aio.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synovel.aio.AppDriver;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Device registration: the serial typed in the scanner's manual entry, hik and uni devices, the device list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private Activity home;

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void hikP2pDeviceByTypedSerial() throws Exception {
        // typed in lower case: the catalogue still knows it when it is checked and when it is registered
        enterSerial("hk0000000002");
        waitScreen("HikDeviceTypeFragment");
        // The serial stays as typed, in lower case, both before and after the mode is chosen.
        assertEquals("hk0000000002", field(R.id.de_serial));
        pickMode(0);
        assertEquals("hk0000000002", field(R.id.de_serial));
        AppDriver.type(home, R.id.de_name, "창고 카메라");
        AppDriver.tap(home, R.id.device_add);
        waitRow("창고 카메라");
        assertTrue(ShadowToast.showedToast("정상 등록되었습니다."));
        assertEquals(List.of("사무실 카메라", "창고 카메라"), names());
        // Index 1 of svList is the new device, after the one the account already has; its model
        // and MAC show the registration was stored with the catalogue's data.
        JSONObject care = AppDriver.post("/m/smartcare/cctv_list.work", "m_mem_idx", "101").getJSONArray("svList").getJSONObject(1);
        assertEquals(List.of("HC-100", "02:00:00:00:10:02"), List.of(care.getString("hik_model"), care.getString("mac_addr")));
    }

    @Test
    public void hikIpDeviceAndItsEdit() throws Exception {
        enterSerial("HK0000000002");
        waitScreen("HikDeviceTypeFragment");
        pickMode(1);
        AppDriver.type(home, R.id.de_name, "주차장 NVR");
        AppDriver.type(home, R.id.de_ip, "127.0.0.1");
        AppDriver.type(home, R.id.de_port, "8000");
        AppDriver.type(home, R.id.de_mem_nm, "admin");
        AppDriver.type(home, R.id.de_pass, "nvr1234");
        AppDriver.type(home, R.id.de_camera_num, "4");
        AppDriver.tap(home, R.id.device_add);
        waitRow("주차장 NVR");
        // Row 1's config button opens the new device in the IP edit form, refilled from what was
        // saved.
        AppDriver.row(home, R.id.vacListview, 1, R.id.de_config).performClick();
        assertEquals("HikIpDeviceFragment", screen());
        assertEquals(List.of("127.0.0.1", "8000", "admin", "4"), List.of(field(R.id.de_ip), field(R.id.de_port), field(R.id.de_mem_nm), field(R.id.de_camera_num)));
        // Only the port changes; the update toast and the reopened form both confirm the edit was
        // stored.
        AppDriver.type(home, R.id.de_port, "8001");
        AppDriver.tap(home, R.id.device_add);
        waitRow("주차장 NVR");
        assertTrue(ShadowToast.showedToast("정상 수정되었습니다."));
        AppDriver.row(home, R.id.vacListview, 1, R.id.de_config).performClick();
        assertEquals("8001", field(R.id.de_port));
    }

    @Test
    public void uniDeviceByIpWithItsOptions() throws Exception {
        enterSerial("UN0000000001");
        waitScreen("DeviceModeFragment");
        // Back from the mode screen returns to manual entry, where the serial must be typed and
        // sent again.
        AppDriver.tap(home, R.id.backBt);
        assertEquals("DeviceAddManualFragment", screen());
        AppDriver.type(home, R.id.device_serial, "UN0000000001");
        AppDriver.tap(home, R.id.device_add);
        waitScreen("DeviceModeFragment");
        pickMode(1);
        AppDriver.type(home, R.id.de_name, "매장 DVR");
        AppDriver.type(home, R.id.de_ip, "127.0.0.1");
        AppDriver.type(home, R.id.de_port, "7000");
        // The alarm2 and de_auto_login1 choices are checked again after reopening the device,
        // showing both options were saved.
        AppDriver.tap(home, R.id.alarm2);
        AppDriver.tap(home, R.id.de_auto_login1);
        AppDriver.tap(home, R.id.device_add);
        waitRow("매장 DVR");
        AppDriver.row(home, R.id.vacListview, 1, R.id.de_config).performClick();
        assertEquals("DeviceAddUniFragment", screen());
        assertEquals("7000", field(R.id.de_port));
        assertTrue(radio(R.id.alarm2).isChecked() && radio(R.id.de_auto_login1).isChecked());
    }

    @Test
    public void unknownAndRegisteredSerialsAndACancelledScan() throws Exception {
        // A serial already registered leads to the duplicate screen; one the catalogue doesn't
        // know leads to the unknown screen.
        enterSerial("HK0000000001");
        waitScreen("DeviceAddDuplicateFragment");
        AppDriver.tap(home, R.id.backBt);
        AppDriver.type(home, R.id.device_serial, "ZZ0000000009");
        AppDriver.tap(home, R.id.device_add);
        waitScreen("DeviceAddUnknownFragment");
        AppDriver.tap(home, R.id.closeBt);
        assertEquals("DeviceAddManualFragment", screen());
        // Closing manual entry returns to the menu; the next add tap starts the scanner again for
        // the cancel case.
        AppDriver.tap(home, R.id.closeBt);
        AppDriver.tap(home, R.id.add_bt);
        // The request is peeked, not taken, before AppDriver.next so its intent can go back to
        // receiveResult with the scanner's result.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).peekNextStartedActivityForResult();
        Activity scanner = AppDriver.next(home);
        scanner.onBackPressed();
        // Backing out leaves the scanner with a result code and no data; home answers with the
        // cancel toast and shows the menu again.
        Shadows.shadowOf(home).receiveResult(request.intent, Shadows.shadowOf(scanner).getResultCode(), null);
        AppDriver.idle();
        assertTrue(ShadowToast.showedToast("취소되었습니다."));
        assertTrue(home.findViewById(R.id.add_bt).isShown());
    }

    @Test
    public void deviceListEditAndDelete() throws Exception {
        enterSerial("UN0000000001");
        waitScreen("DeviceModeFragment");
        pickMode(0);
        // the serial changed to one already registered: the server refuses it
        AppDriver.type(home, R.id.de_serial, "HK0000000001");
        AppDriver.tap(home, R.id.device_add);
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)); // not the call's own progress dialog
        // The exact failure text is compared, then the positive button dismisses it and leaves the
        // form open for correction.
        assertEquals("등록이 실패했습니다.\n다시 확인해 주세요.", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        alert(DialogInterface.BUTTON_POSITIVE);
        AppDriver.type(home, R.id.de_serial, "UN0000000001");
        // The auth code typed here is read back from the edit form at the end of the test.
        AppDriver.type(home, R.id.de_auth, "ABCDEF");
        AppDriver.type(home, R.id.de_name, "현관 카메라");
        AppDriver.tap(home, R.id.device_add);
        waitRow("현관 카메라");

        // Row 0 is the device the account already had; renaming it to a unique name makes the wait
        // below prove the edit landed.
        AppDriver.row(home, R.id.vacListview, 0, R.id.de_config).performClick();
        assertEquals("HikP2pDeviceFragment", screen());
        AppDriver.type(home, R.id.de_name, "사무실 입구");
        AppDriver.tap(home, R.id.device_add);
        waitRow("사무실 입구");
        AppDriver.row(home, R.id.vacListview, 0, R.id.de_del).performClick();
        // Declining the delete alert leaves both rows in place.
        alert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("사무실 입구", "현관 카메라"), names());
        // Accepting deletes row 0, so the new device alone remains and becomes row 0, opening in
        // the P2P form with its auth code kept.
        AppDriver.row(home, R.id.vacListview, 0, R.id.de_del).performClick();
        alert(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> names().size() == 1);
        assertTrue(ShadowToast.showedToast("정상 삭제되었습니다."));
        assertEquals(List.of("현관 카메라"), names());
        AppDriver.row(home, R.id.vacListview, 0, R.id.de_config).performClick();
        assertEquals(List.of("DeviceAddP2pFragment", "ABCDEF"), List.of(screen(), field(R.id.de_auth)));
    }

    // ---- helpers

    /** From the start: the scanner from the menu's add button, its manual entry, the serial typed and sent. */
    private void enterSerial(String serial) {
        home = AppDriver.login("01011110000", "admin1234");
        AppDriver.tap(home, R.id.add_bt);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).peekNextStartedActivityForResult();
        Activity scanner = AppDriver.next(home);
        // The manual button ends the scanner with a result that home must receive before the
        // manual entry screen appears.
        AppDriver.tap(scanner, R.id.barcode_manual_bt);
        // Passes the scanner's result code and intent back to home in place of the system's
        // delivery, then idles so the manual screen is built.
        Shadows.shadowOf(home).receiveResult(request.intent, Shadows.shadowOf(scanner).getResultCode(), Shadows.shadowOf(scanner).getResultIntent());
        AppDriver.idle();
        AppDriver.type(home, R.id.device_serial, serial);
        AppDriver.tap(home, R.id.device_add);
    }

    /** The mode field's picker: 0 P2P, 1 IP. */
    private void pickMode(int which) {
        AppDriver.tap(home, R.id.de_type);
        // The latest alert dialog is the picker de_type just opened; the item index selects the
        // mode.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        AppDriver.idle();
    }

    private static void alert(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idles so the click's handlers run before the caller reads views.
        AppDriver.idle();
    }

    /** The screen shown: the fragment that took the Back key. */
    private String screen() throws Exception {
        // The private backPressHandler holds the fragment that takes Back; if it is null, getClass
        // throws and waitScreen turns that into an immediate AssertionError rather than polling
        // on.
        Field handler = MainHomeActivity.class.getDeclaredField("backPressHandler");
        handler.setAccessible(true);
        return handler.get(home).getClass().getSimpleName();
    }

    private void waitScreen(String name) {
        AppDriver.waitFor(() -> {
            try {
                return screen().equals(name);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private List<String> names() {
        ListView list = (ListView) home.findViewById(R.id.vacListview);
        List<String> names = new ArrayList<>();
        // Reads only the child views laid out now, that is the visible rows, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.de_name)).getText().toString());
        return names;
    }

    private String field(int id) {
        return ((EditText) home.findViewById(id)).getText().toString();
    }

    private RadioButton radio(int id) {
        return (RadioButton) home.findViewById(id);
    }

    /** Waits for the device list to show a device of this name. */
    private void waitRow(String name) {
        // The null check covers times when another screen is shown and the list view isn't in the
        // hierarchy.
        AppDriver.waitFor(() -> home.findViewById(R.id.vacListview) != null && names().contains(name));
    }
}
