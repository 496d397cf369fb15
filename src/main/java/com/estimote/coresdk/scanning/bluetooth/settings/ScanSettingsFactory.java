/*
 * Builds the platform ScanSettings from period timing, scan type, region presence and an oreoBuild
 * flag, so that ScanParams can convert itself without knowing the device's API level.
 */
package com.estimote.coresdk.scanning.bluetooth.settings;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.estimote.coresdk.scanning.scheduling.ScanPeriodData;
import com.estimote.coresdk.scanning.thread.ScanType;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public interface ScanSettingsFactory {
  ScanSettings createSettings(
      ScanPeriodData scanPeriodData,
      ScanType scanType,
      boolean isInAnyRegion,
      boolean oreoBuild
  );
}
