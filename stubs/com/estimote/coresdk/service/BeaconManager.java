// Stand-in for the Estimote SDK's beacon manager, com.estimote.coresdk.service.BeaconManager.
// It scans with android.bluetooth.le, with the scan filters of the vendored coresdk filter code and the
// settings of its ApiLevelSettingsFactory, reads iBeacon advertisements and tells the monitoring listener,
// on the main thread, when a monitored region is entered, and when none of its advertisements has been
// seen for EXIT_TIMEOUT_MILLIS.
package com.estimote.coresdk.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;
import com.estimote.coresdk.scanning.bluetooth.filters.FilterFactory;
import com.estimote.coresdk.scanning.bluetooth.filters.FilterSet;
import com.estimote.coresdk.scanning.bluetooth.settings.ApiLevelSettingsFactory;
import com.estimote.coresdk.scanning.bluetooth.settings.ScanParams;
import com.estimote.coresdk.scanning.scheduling.ScanPeriodData;
import com.estimote.coresdk.scanning.thread.ScanType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BeaconManager {

  /** Told once the manager is ready to monitor. */
  public interface ServiceReadyCallback {
    void onServiceReady();
  }

  /** Monitoring listener: onEnteredRegion when a region is entered, onExitedRegion when it is left. */
  public interface BeaconMonitoringListener {
    void onExitedRegion(BeaconRegion region);

    void onEnteredRegion(BeaconRegion region, List<Beacon> beacons);
  }

  public static final long EXIT_TIMEOUT_MILLIS = 10000;
  private static final int APPLE_COMPANY_ID = 0x004C;

  private final Context context;
  private final ScanType scanType;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Map<String, BeaconRegion> regions = new LinkedHashMap<>();
  /** The regions the phone is in, with the time an advertisement of each was last seen. */
  private final Map<String, Long> lastSeen = new HashMap<>();
  private ScanPeriodData foregroundPeriod = new ScanPeriodData(1000, 0);
  private ScanPeriodData backgroundPeriod = new ScanPeriodData(1000, 0);
  private BeaconMonitoringListener listener;
  private BluetoothLeScanner scanner;

  private final ScanCallback scanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      final Beacon beacon = readIBeacon(result);
      if (beacon != null) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            onBeacon(beacon);
          }
        });
      }
    }
  };

  private final Runnable exitCheck = new Runnable() {
    @Override
    public void run() {
      long now = SystemClock.elapsedRealtime();
      long next = Long.MAX_VALUE;
      List<BeaconRegion> left = new ArrayList<>();
      for (Iterator<Map.Entry<String, Long>> it = lastSeen.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry<String, Long> entry = it.next();
        long expiry = entry.getValue() + EXIT_TIMEOUT_MILLIS;
        if (expiry <= now) {
          it.remove();
          left.add(regions.get(entry.getKey()));
        } else {
          next = Math.min(next, expiry);
        }
      }
      if (next != Long.MAX_VALUE) {
        mainHandler.postDelayed(this, next - now);
      }
      for (BeaconRegion region : left) {
        if (listener != null && region != null) {
          listener.onExitedRegion(region);
        }
      }
    }
  };

  /** A manager made from an activity scans as a foreground app, any other as a background one. */
  public BeaconManager(Context context) {
    this.scanType = context instanceof Activity ? ScanType.FOREGROUND : ScanType.BACKGROUND;
    this.context = context.getApplicationContext();
  }

  /** Foreground scan period: scan for scanMillis, then wait for waitMillis. */
  public void setForegroundScanPeriod(long scanMillis, long waitMillis) {
    foregroundPeriod = new ScanPeriodData(scanMillis, waitMillis);
  }

  /** Background scan period. */
  public void setBackgroundScanPeriod(long scanMillis, long waitMillis) {
    backgroundPeriod = new ScanPeriodData(scanMillis, waitMillis);
  }

  /** Connects; the callback runs on the main thread. */
  public void connect(final ServiceReadyCallback callback) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        callback.onServiceReady();
      }
    });
  }

  public void setMonitoringListener(BeaconMonitoringListener listener) {
    this.listener = listener;
  }

  /** Starts monitoring the region, in place of one with the same identifier. */
  public void startMonitoring(BeaconRegion region) {
    regions.put(region.getIdentifier(), region);
    restartScan();
  }

  /** Stops monitoring the region with this identifier. */
  public void stopMonitoring(String regionId) {
    regions.remove(regionId);
    lastSeen.remove(regionId);
    restartScan();
  }

  /** Disconnects: stops scanning and forgets the regions and the listener. */
  public void disconnect() {
    regions.clear();
    lastSeen.clear();
    listener = null;
    restartScan();
    mainHandler.removeCallbacksAndMessages(null);
  }

  private void restartScan() {
    if (scanner != null) {
      scanner.stopScan(scanCallback);
      scanner = null;
    }
    if (regions.isEmpty()) {
      return;
    }
    BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
    // null without Bluetooth or while it is off: nothing is scanned then
    scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
    if (scanner == null) {
      return;
    }
    List<ScanFilter> filters = new ArrayList<>();
    FilterFactory filterFactory = new FilterFactory();
    for (BeaconRegion region : regions.values()) {
      filters.addAll(filterFactory.createFilter(region).getFilters());
    }
    ScanParams params = new ScanParams(
        scanType == ScanType.FOREGROUND ? foregroundPeriod : backgroundPeriod,
        scanType,
        !lastSeen.isEmpty(),
        new FilterSet(filters),
        new ApiLevelSettingsFactory(Build.VERSION.SDK_INT));
    scanner.startScan(params.getFilter().getFilters(), params.toScanSettings(false), scanCallback);
  }

  private void onBeacon(Beacon beacon) {
    long now = SystemClock.elapsedRealtime();
    for (BeaconRegion region : new ArrayList<>(regions.values())) {
      // the listener may stop monitoring or disconnect while being told
      if (listener == null || !regions.containsKey(region.getIdentifier()) || !matches(region, beacon)) {
        continue;
      }
      if (lastSeen.put(region.getIdentifier(), now) == null) {
        listener.onEnteredRegion(region, Collections.singletonList(beacon));
      }
    }
    mainHandler.removeCallbacks(exitCheck);
    if (!lastSeen.isEmpty()) {
      mainHandler.postDelayed(exitCheck, EXIT_TIMEOUT_MILLIS);
    }
  }

  private static boolean matches(BeaconRegion region, Beacon beacon) {
    return (region.getProximityUuid() == null || region.getProximityUuid().equals(beacon.getProximityUuid()))
        && (region.getMajor() == null || region.getMajor() == beacon.getMajor())
        && (region.getMinor() == null || region.getMinor() == beacon.getMinor());
  }

  /** iBeacon manufacturer data of Apple (0x004C): 02 15, UUID (16 bytes), major, minor, tx power. */
  private static Beacon readIBeacon(ScanResult result) {
    ScanRecord record = result.getScanRecord();
    byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_COMPANY_ID);
    if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
      return null;
    }
    ByteBuffer bytes = ByteBuffer.wrap(data, 2, 20);
    UUID uuid = new UUID(bytes.getLong(), bytes.getLong());
    int major = bytes.getShort() & 0xffff;
    int minor = bytes.getShort() & 0xffff;
    return new Beacon(uuid, major, minor);
  }
}
