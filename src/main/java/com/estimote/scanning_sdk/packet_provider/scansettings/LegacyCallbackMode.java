package com.estimote.scanning_sdk.packet_provider.scansettings;

import android.bluetooth.le.ScanSettings.Builder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LegacyCallbackMode extends Lambda<Builder> implements Function2<Builder, Object, Builder> {
  /**
   * Single shared instance, which ScanSettingsFactory returns when sdkVersion is below 23.
   */
  public static final LegacyCallbackMode INSTANCE = new LegacyCallbackMode();

  LegacyCallbackMode() {
    super(2);
  }

  /**
   * Below API 23 the builder has no callback type, so it is returned as it is.
   */
  @Override
  public Builder invoke(Builder builder, Object arg) {
    return builder;
  }
}
