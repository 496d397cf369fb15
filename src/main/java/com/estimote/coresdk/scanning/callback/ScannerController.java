/*
 * Controls a scan lifecycle: start, stop, destroy, changing the period or params, and a Listener
 * that gets scheduler callbacks plus start and completion events. ScannerImpl is the
 * implementation, and it calls the listener's methods.
 */
package com.estimote.coresdk.scanning.callback;

import com.estimote.coresdk.scanning.bluetooth.settings.ScanParams;
import com.estimote.coresdk.scanning.scheduling.ScanPeriodData;
import com.estimote.coresdk.scanning.scheduling.ScanScheduler;

public interface ScannerController {

  /**
   * Extends the scheduler callback, so one listener gets device, failure and cycle events as well
   * as start and completion.
   */
  interface Listener extends ScanScheduler.Callback {
    void onScanStarted();
    void onScanCompleted();
  }

  void start();

  void setScanPeriod(long delayMs);

  void setScanParams(ScanParams scanParams);

  void setListener(Listener listener);

  void setScanPeriodData(ScanPeriodData scanPeriodData);

  void stop();

  void destroy();
}
