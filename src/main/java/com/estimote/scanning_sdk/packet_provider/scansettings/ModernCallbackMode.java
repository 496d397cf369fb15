/*
 * Stateless two-argument function that sets the callback type on a ScanSettings builder. It
 * ignores its second argument and returns the builder for chaining.
 */
package com.estimote.scanning_sdk.packet_provider.scansettings;

import android.bluetooth.le.ScanSettings;
import android.bluetooth.le.ScanSettings.Builder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ModernCallbackMode extends Lambda<Builder> implements Function2<Builder, Object, Builder> {
  public static final ModernCallbackMode INSTANCE = new ModernCallbackMode();

  ModernCallbackMode() {
    // Arity 2 tells Lambda this is a two-argument function, matching Function2.
    super(2);
  }

  /**
   * Reports every advertisement that matches.
   */
  @Override
  public Builder invoke(Builder builder, Object arg) {
    // setCallbackType exists only from API 23, so the factory picks this transformer only when
    // sdkVersion is at least 23.
    return builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
  }
}
