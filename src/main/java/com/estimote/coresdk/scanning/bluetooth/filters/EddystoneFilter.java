/*
 * Returns a single scan filter that matches devices advertising the service UUID held in
 * EDDYSTONE_SERVICE_UUID. It keeps no state, so every instance yields an equivalent filter, and
 * FilterFactory uses it for all five Eddystone packet types.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EddystoneFilter implements BleFilter {

  private static final ParcelUuid EDDYSTONE_SERVICE_UUID =
      new ParcelUuid(UUID.fromString("0000feaa-0000-1000-8000-00805f9b34fb"));

  @Override
  public List<ScanFilter> getFilters() {
    ScanFilter.Builder builder = new ScanFilter.Builder();
    builder.setServiceUuid(EDDYSTONE_SERVICE_UUID);

    // singletonList is immutable; callers such as FilterManager only read it through addAll.
    return Collections.singletonList(builder.build());
  }

  @Override
  public String toString() {
    return "EddystoneFilter{}";
  }
}
