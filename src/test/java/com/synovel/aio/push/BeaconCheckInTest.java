/*
 * Exercises PersistentService, which scans Bluetooth LE for the company's iBeacons on a timer and
 * checks the member in on the server when one is seen. setUp turns on beacon check-in in the
 * server data and switches on the shadow adapter; advertise adds a scan result to the shadow LE
 * scanner, and idleFor moves the main looper clock so the service's timer ticks. Check-in is read
 * through PushMessageTest.checkedIn, which asks the server's roster, and scanning through the
 * scanner's active scans. run builds, creates and starts the service with a given intent.
 */
package com.synovel.aio.push;

import static com.synovel.aio.push.PushMessageTest.checkedIn;
import static com.synovel.aio.push.PushMessageTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.synovel.aio.AppDriver;
import com.synovel.aio.PersistentService;
import com.synovel.aio.R;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.UUID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLog;

/** Background beacon check-in: PersistentService, its six regions and the beacon-manager stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeaconCheckInTest {
    /**
     * The UUID of the company's region; advertised with major 110 and minor 10011 it checks member
     * 103 in.
     */
    private static final String BEACON1 = "fda50693-a4e2-4fb1-afcf-c6eb07647824";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application, read for services the app has started.
     */
    private final ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
    private BluetoothAdapter adapter;

    @Rule
    public final TestRule server = AppDriver.server();

    /** The seed company with beacon check-in on (use_bc 1: no screen of the app switches it). */
    @Before
    public void setUp() throws Exception {
        AppDriver.reseed("\"use_bc\": \"0\"", "\"use_bc\": \"1\"");
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is on before any test starts the service, whose scans go through its LE
        // scanner.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
    }

    /** An iBeacon near the phone sends its advertisement (a scan started from now on sees it). */
    private void advertise(String uuid, int major, int minor) {
        UUID u = UUID.fromString(uuid);
        // The record is 27 bytes: a length byte counting the 26 after it, a fixed header, the UUID
        // as two big-endian 64-bit halves, major and minor as 16-bit values and one last byte;
        // e.g. major 110 is written as 0x00 0x6E.
        byte[] record = ByteBuffer.allocate(27).put((byte) 26).put((byte) 0xFF).put((byte) 0x4C).put((byte) 0)
                .put((byte) 0x02).put((byte) 0x15).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59).array();
        // Every call adds one more result, all from the same device address with RSSI -60.
        scanner().addScanResult(new ScanResult(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(record), -60, 0L));
    }

    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward, running every task that falls due within those
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static ServiceController<PersistentService> run(Intent intent) {
        // startCommand passes flags 0 and start id 1, and AppDriver.idle then lets posted work
        // run.
        ServiceController<PersistentService> service = Robolectric.buildService(PersistentService.class, intent).create();
        service.startCommand(0, 1);
        AppDriver.idle();
        return service;
    }

    @Test
    public void introStartsTheServiceThatChecksInAtAMonitoredBeacon() throws Exception {
        // Login alone starts no service; it is started after AppDriver.start.
        AppDriver.login("01033330000", "staff1234");
        assertNull(device.peekNextStartedService());
        AppDriver.start();
        Intent started = device.getNextStartedService();
        assertEquals(PersistentService.class.getName(), started.getComponent().getClassName());
        // The started intent is handed to run, as the system would deliver it.
        ServiceController<PersistentService> service = run(started);

        // every 5 s a new manager takes over the scan of the six regions
        idleFor(10);
        // After 10 s, two 5-second takeovers, exactly one scan is active, so each new manager's
        // scan replaces the previous one.
        assertEquals(1, scanner().getActiveScans().size());
        assertFalse(checkedIn("103"));

        advertise(BEACON1, 110, 10011);
        // Five more seconds let a scan started after the advertisement see it; the scan then stops
        // and member 103 is checked in.
        idleFor(5);
        AppDriver.waitFor(() -> scanner().getActiveScans().isEmpty());
        assertTrue(checkedIn("103"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // No alarm is scheduled while the service is alive.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // once destroyed, the service is started again through RestartService
        service.destroy();
        // Destroying schedules an alarm; sending its PendingIntent starts PersistentService again.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        AppDriver.idle();
        assertEquals(PersistentService.class.getName(), device.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void twoStartsBeforeTheFirstScanStopScanningOnceCheckedIn() throws Exception {
        AppDriver.login("01033330000", "staff1234");
        // Built and created without a start, so both start commands come straight after one
        // another with null intents.
        PersistentService service = Robolectric.buildService(PersistentService.class).create().get();
        // the second start command comes before the first one's timer has ticked
        service.onStartCommand(null, 0, 1);
        service.onStartCommand(null, 0, 2);
        advertise(BEACON1, 110, 10011);
        idleFor(5);
        // waitFor polls until both the check-in and the stopped scan are seen.
        AppDriver.waitFor(() -> checkedIn("103") && scanner().getActiveScans().isEmpty());
        // no timer is left to start the scan again
        int ticks = ShadowLog.getLogsForTag("tick").size();
        idleFor(15);
        AppDriver.idle();
        assertEquals(ticks, ShadowLog.getLogsForTag("tick").size());
    }

    @Test
    public void aStoppedServiceScansNoMore() throws Exception {
        AppDriver.login("01033330000", "staff1234");
        ServiceController<PersistentService> service = run(new Intent(app, PersistentService.class));
        idleFor(5);
        // After 5 s one scan is active; destroy must end it at once.
        assertEquals(1, scanner().getActiveScans().size());
        service.destroy();
        assertTrue(scanner().getActiveScans().isEmpty());
    }

    @Test
    public void beaconsNotOfTheCompanyDoNotCheckIn() throws Exception {
        AppDriver.login("01033330000", "staff1234");
        run(new Intent(app, PersistentService.class));
        // a monitored region the company has not registered (the server answers 0), and the
        // company's UUID under another major than its region's
        advertise("fda50693-a4e2-4fb1-afcf-c6eb07647825", 10011, 10011);
        // Both advertisements reach the next scan: the first has another UUID, the second the
        // company's UUID with major 10011 instead of 110.
        advertise(BEACON1, 10011, 10011);
        idleFor(5);
        // The real-time sleep leaves time for any work off the main looper before the check.
        Thread.sleep(500);
        AppDriver.idle();
        assertFalse(checkedIn("103"));
        // The scan stays active, as nothing was checked in.
        assertEquals(1, scanner().getActiveScans().size());
    }

    @Test
    public void autoWorkSwitchDecidesWhetherTheServiceStarts() throws Exception {
        Activity home = AppDriver.login("01033330000", "staff1234");
        // An auto_check push with tm_gap 20 starts PersistentService while wk_auto is on and
        // use_bc is 1.
        push("type", "auto_check", "tm_gap", "20");
        // getNextStartedService removes the entry, so the peek at the end sees only services
        // started after this.
        assertEquals(PersistentService.class.getName(), device.getNextStartedService().getComponent().getClassName());

        AppDriver.tab(home, 3);
        AppDriver.tap(home, R.id.sl_push);
        // With the wk_auto switch off, AppDriver.start and the same push start no service.
        AppDriver.tap(home, R.id.wk_auto);
        AppDriver.start();
        push("type", "auto_check", "tm_gap", "20");
        assertNull(device.peekNextStartedService());
    }
}
