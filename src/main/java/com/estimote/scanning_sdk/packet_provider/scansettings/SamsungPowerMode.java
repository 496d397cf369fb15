/*
 * Stateless two-argument function that sets balanced scan mode on a ScanSettings builder. It
 * ignores its second argument and returns the builder.
 */
package com.estimote.scanning_sdk.packet_provider.scansettings;

import android.bluetooth.le.ScanSettings;
import android.bluetooth.le.ScanSettings.Builder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SamsungPowerMode extends Lambda<Builder> implements Function2<Builder, Object, Builder> {
  public static final SamsungPowerMode INSTANCE = new SamsungPowerMode();

  SamsungPowerMode() {
    // Arity 2 matches the Function2 interface implemented here.
    super(2);
  }

  /**
   * Scans in balanced mode.
   */
  @Override
  public Builder invoke(Builder builder, Object arg) {
    return builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
  }
}
