/*
 * Returns a single scan filter that matches devices advertising the fixed service UUID in
 * ESTIMOTE_SERVICE_UUID. It keeps no state, so FilterFactory shares it between the location and
 * telemetry packet types.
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
class EstimoteServiceFilter implements BleFilter {

  private final static ParcelUuid ESTIMOTE_SERVICE_UUID = new ParcelUuid(
      UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb")
  );

  @Override
  public List<ScanFilter> getFilters() {
    ScanFilter filter = new ScanFilter.Builder()
        .setServiceUuid(ESTIMOTE_SERVICE_UUID)
        .build();

    // The returned list is immutable and holds exactly one filter.
    return Collections.singletonList(filter);
  }

  @Override
  public String toString() {
    return "EstimoteServiceFilter{}";
  }
}
