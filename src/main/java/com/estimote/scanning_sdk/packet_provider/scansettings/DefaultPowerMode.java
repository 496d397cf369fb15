/*
 * Stateless two-argument function that sets low-latency scan mode on a ScanSettings builder. It
 * ignores its second argument and returns the builder so calls can chain.
 */
package com.estimote.scanning_sdk.packet_provider.scansettings;

import android.bluetooth.le.ScanSettings;
import android.bluetooth.le.ScanSettings.Builder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class DefaultPowerMode extends Lambda<Builder> implements Function2<Builder, Object, Builder> {
  public static final DefaultPowerMode INSTANCE = new DefaultPowerMode();

  DefaultPowerMode() {
    // The arity of 2 passed to Lambda matches the Function2 interface it implements.
    super(2);
  }

  /**
   * Scans in low-latency mode.
   */
  @Override
  public Builder invoke(Builder builder, Object arg) {
    return builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
  }
}
