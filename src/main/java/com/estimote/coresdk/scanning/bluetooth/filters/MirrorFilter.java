/*
 * Returns a new single-filter list on each call, matching Estimote service data by masking its
 * first byte.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.List;

/**
 * Mirror packets: 0xFE9A service data whose low four bits of the first byte are 6.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class MirrorFilter implements BleFilter {

  /**
   * The 16-bit UUID 0xFE9A written out in full 128-bit form on the Bluetooth base UUID.
   */
  private static final ParcelUuid ESTIMOTE_SERVICE_UUID =
      ParcelUuid.fromString("0000fe9a-0000-1000-8000-00805f9b34fb");

  @Override
  public List<ScanFilter> getFilters() {
    // Mask 0x0F keeps only the low four bits of the first data byte, so 0x06, 0x16 or 0x26 match
    // while 0x07 does not; bytes after the first are not compared.
    return Collections.singletonList(new ScanFilter.Builder()
        .setServiceData(ESTIMOTE_SERVICE_UUID, new byte[]{6}, new byte[]{0xF})
        .build());
  }

  @Override
  public String toString() {
    return "MirrorFilter{}";
  }
}
