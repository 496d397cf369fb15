/*
 * Picks a ScanSettings recipe by the API level given to the constructor. Levels 21–22 use the
 * Lollipop builder, 23 uses the Marshmallow one, and every other value falls to the default. In
 * all three, a FOREGROUND scan type selects low-latency scanning and any other type selects
 * balanced scanning. A report delay, which makes Android batch results, applies only when
 * oreoBuild is true and the device is outside every region; otherwise results are reported at
 * once.
 */
package com.estimote.coresdk.scanning.bluetooth.settings;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.estimote.coresdk.scanning.scheduling.ScanPeriodData;
import com.estimote.coresdk.scanning.thread.ScanType;

import org.jetbrains.annotations.NotNull;

@TargetApi(Build.VERSION_CODES.N_MR1)
public final class ApiLevelSettingsFactory implements ScanSettingsFactory {

  private final int apiLevel;

  public ApiLevelSettingsFactory(int apiLevel) {
    this.apiLevel = apiLevel;
  }

  /**
   * Adds match mode and the number of matches to the other settings: aggressive with low latency
   * in the foreground, sticky with balanced scanning otherwise.
   */
  @TargetApi(Build.VERSION_CODES.N)
  private final @NotNull ScanSettings buildDefaultSettings(
      @NotNull ScanPeriodData scanPeriodData,
      @NotNull ScanType scanType,
      boolean isInAnyRegion,
      boolean oreoBuild
  ) {
    // The batching delay here covers a whole cycle. For example, scanPeriodMillis 1000 and
    // waitTimeMillis 5000 give 6000 ms, whereas the two older builders would give 1000 ms.
    ScanSettings settings = new ScanSettings.Builder()
        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
        .setMatchMode(scanType == ScanType.FOREGROUND ?
            ScanSettings.MATCH_MODE_AGGRESSIVE : ScanSettings.MATCH_MODE_STICKY)
        .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
        .setScanMode(scanType == ScanType.FOREGROUND ?
            ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED)
        .setReportDelay(oreoBuild && !isInAnyRegion ? scanPeriodData.scanPeriodMillis + scanPeriodData.waitTimeMillis : 0L)
        .build();
    return settings;
  }

  @TargetApi(Build.VERSION_CODES.M)
  private final @NotNull ScanSettings buildApi23Settings(
      @NotNull ScanPeriodData scanPeriodData,
      @NotNull ScanType scanType,
      boolean isInAnyRegion,
      boolean oreoBuild
  ) {
    ScanSettings settings = new ScanSettings.Builder()
        .setReportDelay(oreoBuild && !isInAnyRegion ? scanPeriodData.scanPeriodMillis : 0)
        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
        .setScanMode(scanType == ScanType.FOREGROUND ?
            ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED)
        .build();
    return settings;
  }

  /**
   * Uses only setScanMode and setReportDelay, the setters this builder offers at API 21;
   * setCallbackType, setMatchMode and setNumOfMatches only arrived in API 23.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private final @NotNull ScanSettings buildApi21Settings(
      @NotNull ScanPeriodData scanPeriodData,
      @NotNull ScanType scanType,
      boolean isInAnyRegion,
      boolean oreoBuild
  ) {
    ScanSettings settings = new ScanSettings.Builder()
        .setReportDelay(oreoBuild && !isInAnyRegion ? scanPeriodData.scanPeriodMillis : 0)
        .setScanMode(scanType == ScanType.FOREGROUND ?
            ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED)
        .build();
    return settings;
  }

  @Override
  public ScanSettings createSettings(
      @NotNull ScanPeriodData scanPeriodData,
      @NotNull ScanType scanType,
      boolean isInAnyRegion,
      boolean oreoBuild
  ) {
    // The @TargetApi annotations only silence lint; this switch is what keeps each builder's calls
    // on a level that has them. For example, API 25 reaches the default branch.
    switch (apiLevel) {
      case Build.VERSION_CODES.LOLLIPOP:
      case Build.VERSION_CODES.LOLLIPOP_MR1:
        return buildApi21Settings(scanPeriodData, scanType, isInAnyRegion, oreoBuild);
      case Build.VERSION_CODES.M:
        return buildApi23Settings(scanPeriodData, scanType, isInAnyRegion, oreoBuild);
      default:
        return buildDefaultSettings(scanPeriodData, scanType, isInAnyRegion, oreoBuild);
    }
  }
}
