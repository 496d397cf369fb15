/*
 * Returns a new single-filter list on each call, so each caller gets its own ScanFilter.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.os.Build;

import java.util.Collections;
import java.util.List;

/**
 * Nearable packets: manufacturer 349 data whose first byte is 1.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class NearableFilter implements BleFilter {

  @Override
  public List<ScanFilter> getFilters() {
    // Mask 0xff compares all eight bits of the first byte, so 0x01 matches and 0x11 does not;
    // later bytes are ignored. The cast is needed because 0xff is an int above the byte range.
    return Collections.singletonList(new ScanFilter.Builder()
        .setManufacturerData(349, new byte[]{1}, new byte[]{(byte) 0xff})
        .build());
  }

  @Override
  public String toString() {
    return "NearableFilter{}";
  }
}
