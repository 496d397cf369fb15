/*
 * Delivers push data to the app's FirebaseMessagingService by starting it with the MESSAGING_EVENT
 * action and the data as extras, then checks the notifications the shadow NotificationManager
 * holds and the screens their taps open. posted, last, text and sound read those notifications,
 * taking the sound from each one's channel; tap sends a content intent and shows the started
 * activity, and detail follows the next screen a list starts. wifi and locate prepare the Wi-Fi
 * scan and a location for auto_check messages, and checkedIn asks the server whether a member is
 * in. push and checkedIn are static and package-visible so BeaconCheckInTest reuses them.
 */
package com.synovel.aio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Switch;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.synovel.aio.AppDriver;
import com.synovel.aio.FirebaseMessagingService;
import com.synovel.aio.MainActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages delivered through the Firebase stand-in to the app's FirebaseMessagingService. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every helper reads notifications and channels through this manager's shadow.
     */
    private final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Rule
    public final TestRule server = AppDriver.server();

    /** Delivers a message as the push service does: the service is started with the data as extras. */
    static void push(String... data) {
        // The data comes as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // data[i + 1].
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        // Each push builds and starts its own service instance with start id 1.
        Robolectric.buildService(FirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // messages come at different times (the service numbers notifications and channels by the wall clock, `when` by the shadow clock)
        for (long t = System.currentTimeMillis(); System.currentTimeMillis() == t; ) Thread.onSpinWait();
        // After the spin wait the main looper moves 10 ms, so the next message's `when` is later
        // and last can order them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private List<Notification> posted() {
        return shadowOf(notices).getAllNotifications();
    }

    /** The newest notification. */
    private Notification last() {
        // Newest by `when`, the shadow clock time; with nothing posted, get throws
        // NoSuchElementException.
        return posted().stream().max((a, b) -> Long.compare(a.when, b.when)).get();
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text extra into "null" instead of throwing.
        return String.valueOf(n.extras.get(Notification.EXTRA_TEXT));
    }

    private Uri sound(Notification n) {
        // The sound is read from the notification's channel, not from the notification.
        return notices.getNotificationChannel(n.getChannelId()).getSound();
    }

    /** The n-th of the four sounds the service names by number. */
    private static Uri raw(int n) {
        // raw(0) is the resource id the attendance test checks is named check_in; n is added to
        // it, so raw(2) gives 2131230722.
        return Uri.parse("android.resource://com.synovel.aio/" + (2131230720 + n));
    }

    /** Taps the notification: the activity its intent starts is built and shown. */
    private Activity tap(Notification n) throws Exception {
        // Clearing first makes getNextStartedActivity return the activity this tap started and not
        // an older one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        n.contentIntent.send();
        return AppDriver.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The detail screen that the opened list starts for the pushed key, and its texts. */
    private static String detail(Activity list) {
        // Joined with "|" so a test can match the whole screen with one regular expression.
        return String.join("|", AppDriver.visibleTexts(AppDriver.started(list)));
    }

    @Test
    public void newsPushOpensTheNewsItemOrTheStartInTheBackground() throws Exception {
        AppDriver.login("01033330000", "staff1234");
        push("type", "aio_notice", "key", "1", "title", "새 버전 안내");
        // aio_notice posts exactly one notification, its text taken from title.
        assertEquals(1, posted().size());
        assertEquals("새 버전 안내", text(last()));

        Activity screen = tap(last());
        assertEquals(MainHomeActivity.class, screen.getClass());
        // waitFor polls until the item's date is on screen, since it arrives after the screen is
        // built.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(screen).contains("2024-01-20"));
        assertTrue(AppDriver.visibleTexts(screen).contains("새 버전 안내"));
        assertTrue(String.join("|", AppDriver.visibleTexts(screen)).contains("근태관리 화면이 새로워졌습니다."));

        // with the app's process in the background, the tap opens the start screen
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[] {app.getPackageName()};
        // A cached process importance makes the app count as in the background for the next tap.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        push("type", "aio_notice", "key", "2", "title", "설 연휴 고객센터 운영 안내");
        Activity start = tap(last());
        assertEquals(MainActivity.class, start.getClass());
        // The start screen still carries the pushed key, as ps_idx 2, while showing the login.
        assertEquals("2", start.getIntent().getStringExtra("ps_idx"));
        assertTrue(start.findViewById(R.id.login_main).isShown());
    }

    @Test
    public void noticeAndRequestPushesEachOpenTheirOwnScreen() throws Exception {
        // The manager account, which receives the request pushes.
        AppDriver.login("01022220000", "manager1234");
        push("type", "notice", "key", "1", "title", "공지사항", "content", "정기 점검 안내", "dt", "2024-01-15");
        Notification notice = last();
        push("type", "overin", "key", "1", "content", "연장근무 신청이 있습니다.");
        Notification over = last();
        push("type", "vacin", "key", "1", "content", "휴가 신청이 있습니다.");
        // The first notification's text is its content, not its title, even after two more were
        // posted.
        assertEquals("정기 점검 안내", text(notice));

        // the notice is kept on the device before it is shown
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("alarm.db").getPath(), null, 0);
        // One string per row: key, type, title and date joined with "|".
        Cursor row = db.rawQuery("select al_key || '|' || al_type || '|' || al_title || '|' || al_dt from alarm", null);
        assertTrue(row.moveToNext());
        assertEquals("1|notice|공지사항|2024-01-15", row.getString(0));
        row.close();
        db.close();

        // each notification keeps its own tap, also after newer ones came
        Activity home = tap(notice);
        // The notice tap opens home on tab 2, the notices.
        assertEquals(2, ((AHBottomNavigation) home.findViewById(R.id.navigation)).getCurrentItem());
        // The overtime tap and the last (vacation) tap each open their own list, which starts the
        // matching detail.
        assertTrue(detail(tap(over)).matches("박사원님 연장근무 신청 내역\\|.*\\|월말 정산\\|.*"));
        assertTrue(detail(tap(last())).matches("박사원님 휴가신청 내역\\|.*\\|개인 사유\\|.*"));
    }

    @Test
    public void attendancePushesPlayTheSoundsTheyName() throws Exception {
        AppDriver.login("01033330000", "staff1234");
        // Anchors raw(): the id 2131230720 is the check_in sound.
        assertEquals("check_in", app.getResources().getResourceEntryName(2131230720));
        push("type", "chkin", "content", "[한빛상사] 출근 처리되었습니다.");
        // A chkin push is told apart by its content: the check-in text plays raw(0), the check-out
        // text raw(2).
        assertEquals(raw(0), sound(last()));
        push("type", "chkin", "content", "[한빛상사] 퇴근 처리되었습니다.");
        assertEquals(raw(2), sound(last()));
        push("type", "auto_end_check", "content", "[한빛상사] 퇴근 처리를 진행해주세요.");
        // auto_end_check plays raw(3).
        assertEquals(raw(3), sound(last()));
        push("type", "auto_end_check_end");
        // auto_end_check_end carries no content; the service supplies the text and plays raw(2) as
        // for a check-out.
        assertEquals("[한빛상사] 퇴근처리 되었습니다.", text(last()));
        assertEquals(raw(2), sound(last()));

        // no notice of the user's own lateness, nor of another's check-in
        int count = posted().size();
        push("type", "delay_check", "mem_idx", "103", "mem_nm", "박사원");
        push("type", "chkin_mem", "content", "이과장님이 출근하였습니다.");
        // delay_check for the signed-in member's own index 103, and chkin_mem, post nothing.
        assertEquals(count, posted().size());
        push("type", "delay_check", "mem_idx", "102", "mem_nm", "이과장");
        // For member 102 the name is put in brackets in the lateness text.
        assertEquals("[이과장] 님이 아직 미출근 상태입니다.", text(last()));
    }

    @Test
    public void pushSettingsSwitchesAreHonoured() throws Exception {
        Activity home = AppDriver.login("01033330000", "staff1234");
        AppDriver.tab(home, 3);
        AppDriver.tap(home, R.id.sl_push);
        Switch pushes = home.findViewById(R.id.push_onoff);
        Switch sounds = home.findViewById(R.id.push_sound);
        // A fresh member has both switches on.
        assertTrue(pushes.isChecked() && sounds.isChecked());

        pushes.performClick();
        push("type", "aio_notice", "key", "1", "title", "새 버전 안내");
        // With pushes off, the message posts nothing.
        assertEquals(0, posted().size());

        pushes.performClick();
        sounds.performClick();
        push("type", "chkin", "content", "[한빛상사] 출근 처리되었습니다.");
        // Pushes back on with sound off: the message posts, but its channel no longer has the
        // check-in sound.
        assertEquals(1, posted().size());
        assertNotEquals(raw(0), sound(last()));
    }

    @Test
    public void autoCheckPushChecksInOverTheOfficeWifi() throws Exception {
        AppDriver.login("01033330000", "staff1234");
        // Wi-Fi is off, and the scan finds the office SSID the push names.
        WifiManager wifi = wifi("AIO-OFFICE");
        push("type", "auto_check", "tm_gap", "5", "ssid", "AIO-OFFICE", "com_lat", "37.4979", "com_lon", "127.0276");
        // The reminder text and the raw(1) sound come at once, before any location.
        assertEquals("[한빛상사] 출근처리를 진행해주세요.\n공유기 또는 블루투스를 활성화 해주세요.", text(last()));
        assertEquals(raw(1), sound(last()));
        // the company has beacon check-in off (use_bc 0): the background service is not started
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        // This location is about 0.0006° north and 0.0004° east of com_lat/com_lon, some 75 m
        // away; the member is then checked in over the matching Wi-Fi, and Wi-Fi ends up off
        // again.
        locate(37.4985, 127.0280);
        AppDriver.waitFor(() -> checkedIn("103"));
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void autoCheckAwayFromWorkOrOnAnotherWifiDoesNotCheckIn() throws Exception {
        AppDriver.login("01033330000", "staff1234");
        WifiManager wifi = wifi("CAFE-FREE");
        push("type", "auto_check", "tm_gap", "20", "ssid", "AIO-OFFICE", "com_lat", "37.4979", "com_lon", "127.0276");
        // tm_gap 20 with a scanned SSID that differs from the push's ssid posts nothing.
        assertEquals(0, posted().size());
        // This location is about 2 km north and 1.7 km east of the company, so Wi-Fi stays off.
        locate(37.5172, 127.0473);
        assertFalse(wifi.isWifiEnabled());

        // at a job site of the message, but the office access point is not in range
        push("type", "auto_check", "tm_gap", "20", "com_lat", "37.4979", "com_lon", "127.0276",
                "ji_lat", "37.5665", "ji_lon", "126.9780");
        // This location is within 0.0001° of ji_lat/ji_lon; the service turns Wi-Fi on, but with
        // no office access point in the scan nobody is checked in even after 500 ms of real time.
        locate(37.5666, 126.9781);
        assertTrue(wifi.isWifiEnabled());
        Thread.sleep(500);
        assertFalse(checkedIn("103"));
    }

    /** Wi-Fi is off; a scan finds the access point named. */
    private WifiManager wifi(String ssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so a test can tell whether the service switched it on.
        wifi.setWifiEnabled(false);
        ScanResult ap = new ScanResult();
        ap.SSID = ssid;
        ap.BSSID = "02:00:00:00:00:01";
        // The one scan result has the given SSID and a fixed BSSID.
        shadowOf(wifi).setScanResults(List.of(ap));
        return wifi;
    }

    /** The user allows the location, and the phone gets a fix here. */
    private void locate(double lat, double lon) {
        // Fine location is granted before the location arrives, so the app is allowed to receive
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // simulateLocation hands the location to the registered listeners; idle then runs what
        // they post.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppDriver.idle();
    }

    /** Whether the server's roster of today shows the member checked in. */
    static boolean checkedIn(String memIdx) {
        try {
            // Posts to main.work and walks atList for the entry with this mem_idx.
            JSONArray at = AppDriver.post("/m/main/main.work", "mem_idx", memIdx).getJSONArray("atList");
            for (int i = 0; i < at.length(); i++) {
                if (at.getJSONObject(i).getString("mem_idx").equals(memIdx)) {
                    // The first matching entry decides: checked in only when to_work_yn is Y.
                    return at.getJSONObject(i).getString("to_work_yn").equals("Y");
                }
            }
        } catch (Exception e) {
            // JSON or request errors become an AssertionError, failing the test instead of reading
            // as false.
            throw new AssertionError(e);
        }
        // A roster without the member fails the test too, rather than reading as not checked in.
        throw new AssertionError("no member " + memIdx);
    }
}
