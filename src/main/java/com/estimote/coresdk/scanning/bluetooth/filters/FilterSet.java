package com.estimote.coresdk.scanning.bluetooth.filters;

import android.bluetooth.le.ScanFilter;

import java.util.List;

/**
 * The filters handed to one BLE scan.
 */
public class FilterSet {
  private final List<ScanFilter> filters;

  public FilterSet(List<ScanFilter> filters) {
    this.filters = filters;
  }

  public List<ScanFilter> getFilters() {
    return filters;
  }
}
