package com.estimote.coresdk.scanning.bluetooth.filters;

import android.bluetooth.le.ScanFilter;

import java.util.List;

/**
 * The hardware scan filters for one region or packet type. Separate filters are alternatives.
 */
public interface BleFilter {
  List<ScanFilter> getFilters();
}
