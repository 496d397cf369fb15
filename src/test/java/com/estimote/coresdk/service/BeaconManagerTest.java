/*
 * Runs BeaconManager end to end under Robolectric. The shadow LE scanner is fed a prebuilt iBeacon
 * advertisement, and regions start monitoring once the service connects. The listener writes each
 * entry and exit into a list that the tests compare in order. Exit is checked by moving the main
 * looper's clock forward by the manager's exit timeout.
 */
package com.estimote.coresdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BeaconManagerTest {
  private static final UUID UUID_2 = UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647825");
  private static final UUID UUID_3 = UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647826");

  /**
   * JUnit builds a new test object for each test, so every test starts with an empty list.
   */
  private final List<String> events = new ArrayList<>();
  private BluetoothAdapter adapter;

  @Before
  public void bluetoothOn() {
    Context context = RuntimeEnvironment.getApplication();
    adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
  }

  private void advertise(UUID uuid, int major, int minor) {
    // 27 bytes: length 26, which counts everything after it, then type 0xFF and id 0x4C 0x00. Next
    // comes the same 23-byte iBeacon payload used in the filter tests, with tx power -59.
    byte[] record = ByteBuffer.allocate(27).put((byte) 26).put((byte) 0xFF).put((byte) 0x4C).put((byte) 0)
        .put((byte) 0x02).put((byte) 0x15).putLong(uuid.getMostSignificantBits())
        .putLong(uuid.getLeastSignificantBits()).putShort((short) major).putShort((short) minor)
        .put((byte) -59).array();
    shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(
        ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), -60, 0L));
  }

  private BeaconManager monitor(final BeaconRegion... regions) {
    final BeaconManager manager = new BeaconManager(RuntimeEnvironment.getApplication());
    manager.setBackgroundScanPeriod(1000, 0);
    manager.setForegroundScanPeriod(1000, 0);
    manager.setMonitoringListener(new BeaconManager.BeaconMonitoringListener() {
      @Override
      public void onExitedRegion(BeaconRegion region) {
        events.add("exit " + region.getIdentifier());
      }

      @Override
      public void onEnteredRegion(BeaconRegion region, List<Beacon> beacons) {
        // The first beacon's major shows which advertisement caused the entry.
        events.add("enter " + region.getIdentifier() + " " + region.getProximityUUID() + " " + beacons.get(0).getMajor());
      }
    });
    manager.connect(new BeaconManager.ServiceReadyCallback() {
      @Override
      public void onServiceReady() {
        for (BeaconRegion region : regions) {
          // Monitoring starts inside the callback, after connect reports that the service is
          // ready.
          manager.startMonitoring(region);
        }
      }
    });
    // Runs the queued connection, the callback and the first scan, so the events are recorded
    // before monitor returns.
    shadowOf(Looper.getMainLooper()).idle();
    return manager;
  }

  @Test
  public void reportsTheRegionOfASeenIBeaconOnceAndItsExitAfterTheTimeout() {
    advertise(UUID_2, 10011, 10011);
    // beacon3's UUID differs from the advertised one only in its last digit, so exactly one entry
    // is expected.
    monitor(new BeaconRegion("beacon2", UUID_2, 10011, 10011),
        new BeaconRegion("beacon3", UUID_3, 10011, 10011));

    assertEquals(List.of("enter beacon2 " + UUID_2 + " 10011"), events);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BeaconManager.EXIT_TIMEOUT_MILLIS));
    assertEquals("exit beacon2", events.get(events.size() - 1));
  }

  @Test
  public void onlyRegionsMatchingTheBeaconAreEntered() {
    // Major 110 misses beacon2's 10011. The region with no major or minor still enters and reports
    // the beacon's 110.
    advertise(UUID_2, 110, 10011);
    monitor(new BeaconRegion("beacon2", UUID_2, 10011, 10011),
        new BeaconRegion("anyMajor", UUID_2, null, null));

    assertEquals(List.of("enter anyMajor " + UUID_2 + " 110"), events);
  }
}
