package com.estimote.coresdk.scanning.bluetooth.callback;

import android.bluetooth.le.ScanCallback;
import android.content.Context;

import com.estimote.coresdk.scanning.scheduling.ScanScheduler;

/**
 * Makes the BLE callback that turns scan results into ScanScheduler.Callback calls.
 */
public interface ScanCallbackFactory {
  ScanCallback create(int sdkInt, Context context, ScanScheduler.Callback callback);
}
