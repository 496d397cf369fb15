/*
 * Builds a new one-element list on every call, holding a ScanFilter with no criteria set.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.os.Build;

import java.util.Collections;
import java.util.List;

/**
 * One empty filter, which lets every advertisement through.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class DefaultFilter implements BleFilter {

  @Override
  public List<ScanFilter> getFilters() {
    // Collections.singletonList is immutable, so a caller that adds to the returned list gets
    // UnsupportedOperationException.
    return Collections.singletonList(new ScanFilter.Builder().build());
  }

  @Override
  public String toString() {
    return "DefaultFilter{}";
  }
}
