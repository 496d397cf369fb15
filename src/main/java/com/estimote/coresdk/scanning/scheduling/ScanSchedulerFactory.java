/*
 * Builds a ScanScheduler from the platform SDK level, context, alarm, BLE callback, first scan
 * params, scan thread and clock, together with the ScanScheduler.Callback that the scheduler
 * reports failures, found devices and finished cycles to.
 */
package com.estimote.coresdk.scanning.scheduling;

import android.bluetooth.le.ScanCallback;
import android.content.Context;

import com.estimote.coresdk.common.internal.time.Clock;
import com.estimote.coresdk.scanning.bluetooth.settings.ScanParams;
import com.estimote.coresdk.scanning.thread.HandlerThreadWrapper;

public interface ScanSchedulerFactory {
  ScanScheduler create(int sdkInt, Context context, ScanAlarm scanAlarm, ScanCallback scanCallback,
                       ScanParams scanParams, HandlerThreadWrapper scanThread, Clock clock,
                       ScanScheduler.Callback callback);
}
