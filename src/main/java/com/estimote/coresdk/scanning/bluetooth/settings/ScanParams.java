/*
 * Holds one immutable set of scan inputs: period timing, scan type, whether the device is in any
 * region, the filter set and the factory that turns them into ScanSettings. To change a value,
 * build a new instance; ScannerImpl.setScanPeriodData does this by copying every other field.
 */
package com.estimote.coresdk.scanning.bluetooth.settings;

import android.bluetooth.le.ScanSettings;

import com.estimote.coresdk.scanning.bluetooth.filters.FilterSet;
import com.estimote.coresdk.scanning.scheduling.ScanPeriodData;
import com.estimote.coresdk.scanning.thread.ScanType;

public class ScanParams {

  private final ScanPeriodData scanPeriods;
  private final ScanType scanType;
  private final FilterSet filter;
  private final ScanSettingsFactory settingsFactory;
  private final boolean inAnyRegion;

  public ScanParams(
      ScanPeriodData scanPeriods,
      ScanType scanType,
      boolean inAnyRegion,
      FilterSet filter,
      ScanSettingsFactory settingsFactory
  ) {
    this.scanPeriods = scanPeriods;
    this.scanType = scanType;
    this.inAnyRegion = inAnyRegion;
    this.filter = filter;
    this.settingsFactory = settingsFactory;
  }

  /**
   * Passes this object's own fields, plus the caller's oreoBuild flag, to the settings factory, so
   * the result depends on the factory's API level.
   */
  public ScanSettings toScanSettings(boolean oreoBuild) {
    return settingsFactory.createSettings(getScanPeriods(), getScanType(), isInAnyRegion(), oreoBuild);
  }

  public ScanPeriodData getScanPeriods() {
    return scanPeriods;
  }

  public ScanType getScanType() {
    return scanType;
  }

  public FilterSet getFilter() {
    return filter;
  }

  public ScanSettingsFactory getSettingsFactory() {
    return settingsFactory;
  }

  public boolean isInAnyRegion() {
    return inAnyRegion;
  }

  /**
   * isForeground and isBackground both return false when scanType is null or some other value.
   */
  public boolean isForeground() {
    return getScanType() == ScanType.FOREGROUND;
  }

  public boolean isBackground() {
    return getScanType() == ScanType.BACKGROUND;
  }

  @Override
  public String toString() {
    return "EstimoteScanParams{" +
        "scanPeriods=" + scanPeriods +
        ", scanType=" + scanType +
        ", isInAnyRegion=" + inAnyRegion +
        '}';
  }
}
