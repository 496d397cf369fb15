/*
 * Runs scanning through a ScanScheduler built for the device's SDK level. It acts both as the
 * scheduler's callback and as the sink for raw scan results. Device and cycle events are re-posted
 * onto scanThread before they reach the listener, while failures are passed on directly. A
 * scanning flag ties setScanParams, start and stop together. setListener must be called before
 * scanning begins, because every callback path uses listener without a null check.
 */
package com.estimote.coresdk.scanning.callback;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.estimote.coresdk.ble.record.ScanRecord;
import com.estimote.coresdk.common.internal.time.Clock;
import com.estimote.coresdk.common.internal.utils.Logger;
import com.estimote.coresdk.scanning.bluetooth.callback.ScanCallbackFactory;
import com.estimote.coresdk.scanning.bluetooth.settings.ScanParams;
import com.estimote.coresdk.scanning.scheduling.ScanAlarm;
import com.estimote.coresdk.scanning.scheduling.ScanPeriodData;
import com.estimote.coresdk.scanning.scheduling.ScanScheduler;
import com.estimote.coresdk.scanning.scheduling.ScanSchedulerFactory;
import com.estimote.coresdk.scanning.thread.HandlerThreadWrapper;

class ScannerImpl implements ScannerController, ScanScheduler.Callback {

  private final ScanScheduler scheduler;
  private boolean scanning = false;
  private HandlerThreadWrapper scanThread;
  private Listener listener;
  private final Clock clock;
  private ScanParams scanParams;
  private Long lastCycleTime;

  ScannerImpl(Context context,
              HandlerThreadWrapper scanThread,
              Clock clock,
              ScanAlarm scanningAlarmAndroid,
              ScanParams scanParams,
              ScanCallbackFactory scanningCallback,
              ScanSchedulerFactory schedulerFactory
  ) {
    this.scanThread = scanThread;
    this.clock = clock;
    lastCycleTime = 0L;
    this.scanParams = scanParams;
    Context ctx = context.getApplicationContext();
    // Passes this as both the scan-callback target and the scheduler callback, so results and
    // cycle events come back into this class.
    scheduler = schedulerFactory.create(
        android.os.Build.VERSION.SDK_INT,
        ctx,
        scanningAlarmAndroid,
        scanningCallback.create(Build.VERSION.SDK_INT, ctx, this),
        scanParams,
        scanThread,
        clock,
        this
    );
  }

  @Override
  public void start() {
    // Re-sends the current params only when not already scanning, so a second start call is
    // ignored.
    if (!scanning) {
      setScanParams(scanParams);
    }
  }

  @Override
  public void onScanFailed(int errorCode) {
    // Runs on whatever thread reports the failure; unlike the other events, it is not posted to
    // scanThread.
    listener.onScanFailed(errorCode);
  }

  @Override
  public void setScanPeriod(long delayMs) {
    scheduler.setScanPeriod(delayMs);
  }

  @Override
  public void onDeviceFound(final BluetoothDevice device, final int rssi, final ScanRecord responseScanRecord, final long timestampMillis) {
    // If scanThread has been quit, post drops the runnable and the device is lost. The listener is
    // read when the runnable runs, not when it is posted.
    scanThread.post(new Runnable() {
      @Override
      public void run() {
        listener.onDeviceFound(device, rssi, responseScanRecord, timestampMillis);
      }
    });
  }

  @Override
  public void setScanParams(ScanParams scanParams) {
    // Params are stored only when the scheduler accepts them. If it refuses while a scan is
    // already running, the old params stay, but the listener is still told the scan started.
    if (scheduler.schedule(scanParams)) {
      scanning = true;
      // scheduled scan has just started, so update latest scan time
      lastCycleTime = clock.timestamp();
      this.scanParams = scanParams;
    }
    if (scanning) {
      listener.onScanStarted();
    }
  }

  @Override
  public void setListener(Listener listener) {
    this.listener = listener;
  }


  @Override
  public void setScanPeriodData(ScanPeriodData scanPeriodData) {
    ScanParams old = this.scanParams;
    this.scanParams = new ScanParams(
        scanPeriodData,
        old.getScanType(),
        old.isInAnyRegion(),
        old.getFilter(),
        old.getSettingsFactory()
    );
    // The rebuilt params are stored before rescheduling, so the next start uses the new periods
    // even if the reschedule has no effect.
    scheduler.reschedule(scanParams);
  }

  @Override
  public void stop() {
    // Cancels and notifies only if a scan is running, so a repeated stop sends onScanCompleted
    // once. The system alarm is stopped either way.
    if (scanning) {
      scheduler.cancel();
      listener.onScanCompleted();
      scanning = false;
    }
    scheduler.stop(ScanScheduler.AlarmType.SYSTEM_ALARM);
  }

  @Override
  public void destroy() {
    // Does not clear the scanning flag or notify the listener; call stop first to get
    // onScanCompleted.
    scheduler.destroy();
    Logger.log(false, "Scanning module destroyed.");
  }

  @Override
  public void onCycleCompleted() {
    long currentTime = clock.now();
    // Logs the time since the previous cycle ended. For example, cycles ending at 20000 and 26000
    // log 6000 ms.
    Logger.log(false, "Scan cycle completed after " + (currentTime - lastCycleTime) + " ms");
    lastCycleTime = currentTime;
    scanThread.post(new Runnable() {
      @Override
      public void run() {
        listener.onCycleCompleted();
      }
    });
  }
}
