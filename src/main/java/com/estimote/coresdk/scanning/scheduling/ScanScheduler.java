package com.estimote.coresdk.scanning.scheduling;

import android.bluetooth.BluetoothDevice;

import com.estimote.coresdk.ble.record.ScanRecord;
import com.estimote.coresdk.scanning.bluetooth.settings.ScanParams;

/**
 * Runs the scan and wait cycles of ScanParams and reports what the scan finds.
 */
public interface ScanScheduler {

  interface Callback {
    void onScanFailed(int errorCode);

    void onDeviceFound(BluetoothDevice device, int rssi, ScanRecord scanRecord, long timestampMillis);

    void onCycleCompleted();
  }

  enum AlarmType {
    SYSTEM_ALARM
  }

  void cancel();

  void setScanPeriod(long delayMs);

  /**
   * Returns true when the scan has been scheduled.
   */
  boolean schedule(ScanParams scanParams);

  void reschedule(ScanParams scanParams);

  void stop(AlarmType alarmType);

  void destroy();
}
