/*
 * Immutable pair of millisecond durations for one scan-then-wait cycle; the constructor checks
 * nothing, so zero or negative values are stored as given.
 */
package com.estimote.coresdk.scanning.scheduling;

/**
 * One scan cycle: scan for scanPeriodMillis, then wait for waitTimeMillis.
 */
public class ScanPeriodData {
  public final long scanPeriodMillis;
  public final long waitTimeMillis;

  public ScanPeriodData(long scanPeriodMillis, long waitTimeMillis) {
    this.scanPeriodMillis = scanPeriodMillis;
    this.waitTimeMillis = waitTimeMillis;
  }

  @Override
  public String toString() {
    // Prints, for example, ScanPeriodData{scanPeriodMillis=1000, waitTimeMillis=0}.
    return "ScanPeriodData{" +
        "scanPeriodMillis=" + scanPeriodMillis +
        ", waitTimeMillis=" + waitTimeMillis +
        '}';
  }
}
