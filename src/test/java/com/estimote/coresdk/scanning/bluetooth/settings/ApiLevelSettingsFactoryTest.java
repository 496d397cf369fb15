/*
 * Checks the ScanSettings that ScanParams builds through ApiLevelSettingsFactory. The helper fixes
 * the period data and passes an empty filter set, so only the API level, scan type, region state
 * and Oreo flag vary.
 */
package com.estimote.coresdk.scanning.bluetooth.settings;

import static org.junit.Assert.assertEquals;

import android.bluetooth.le.ScanSettings;

import com.estimote.coresdk.scanning.bluetooth.filters.FilterSet;
import com.estimote.coresdk.scanning.scheduling.ScanPeriodData;
import com.estimote.coresdk.scanning.thread.ScanType;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiLevelSettingsFactoryTest {

  private static ScanSettings settings(int apiLevel, ScanType type, boolean inAnyRegion, boolean oreo) {
    return new ScanParams(new ScanPeriodData(1000, 500), type, inAnyRegion,
        new FilterSet(Collections.emptyList()), new ApiLevelSettingsFactory(apiLevel)).toScanSettings(oreo);
  }

  @Test
  public void currentApiForegroundScansFastAndBackgroundBalanced() {
    ScanSettings foreground = settings(35, ScanType.FOREGROUND, false, false);
    ScanSettings background = settings(35, ScanType.BACKGROUND, false, false);

    assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, foreground.getScanMode());
    assertEquals(ScanSettings.MATCH_MODE_AGGRESSIVE, foreground.getMatchMode());
    assertEquals(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, foreground.getCallbackType());
    assertEquals(ScanSettings.SCAN_MODE_BALANCED, background.getScanMode());
    assertEquals(ScanSettings.MATCH_MODE_STICKY, background.getMatchMode());
    assertEquals(0, foreground.getReportDelayMillis());
  }

  @Test
  public void api21To23KeepForegroundFastAndBackgroundBalanced() {
    // API 21 to 23 must give the same foreground and background scan modes as the current level.
    for (int api = 21; api <= 23; api++) {
      assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, settings(api, ScanType.FOREGROUND, false, false).getScanMode());
      assertEquals(ScanSettings.SCAN_MODE_BALANCED, settings(api, ScanType.BACKGROUND, false, false).getScanMode());
    }
  }

  @Test
  public void oreoBuildBatchesResults() {
    // 1500 is the two period values added (1000 + 500). API 23 expects only the 1000, and being in
    // any region turns the delay off.
    assertEquals(1500, settings(35, ScanType.BACKGROUND, false, true).getReportDelayMillis());
    assertEquals(1000, settings(23, ScanType.BACKGROUND, false, true).getReportDelayMillis());
    assertEquals(0, settings(23, ScanType.BACKGROUND, true, true).getReportDelayMillis());
  }
}
