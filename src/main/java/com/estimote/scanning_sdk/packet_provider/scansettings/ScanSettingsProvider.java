package com.estimote.scanning_sdk.packet_provider.scansettings;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.bluetooth.le.ScanSettings.Builder;

import b.a.a.b_2;
import b.a.b.c_2;
import com.estimote.scanning_sdk.common.Slot;

/**
 * Holds the power mode and callback mode transformers applied to a {@link ScanSettings.Builder}.
 */
@TargetApi(21)
public final class ScanSettingsProvider implements Slot<ScanSettings> {
  /**
   * Both transformers are chosen once by ScanSettingsFactory and never reassigned here.
   */
  private final b_2<Builder, Object, Builder> powerModeTransformer;
  private final b_2<Builder, Object, Builder> callbackModeTransformer;

  /**
   * Wildcard parameter types let callers pass transformers declared with any supertype of Builder
   * or Object.
   */
  public ScanSettingsProvider(b_2<? super Builder, ? super Object, Builder> powerModeTransformer,
      b_2<? super Builder, ? super Object, Builder> callbackModeTransformer) {
    c_2.b(powerModeTransformer, "powerModeTransformer");
    c_2.b(callbackModeTransformer, "callbackModeTransformer");

    // This cast is unchecked: generics are erased, so it cannot fail at runtime.
    this.powerModeTransformer = (b_2<Builder, Object, Builder>) powerModeTransformer;
    this.callbackModeTransformer = (b_2<Builder, Object, Builder>) callbackModeTransformer;
  }
}
