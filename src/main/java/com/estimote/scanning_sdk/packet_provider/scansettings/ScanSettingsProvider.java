/*
 * Stores two ScanSettings.Builder transformers, one for power mode and one for callback mode, in
 * final fields after null-checking both. It implements Slot<ScanSettings> and declares nothing
 * else.
 */
package com.estimote.scanning_sdk.packet_provider.scansettings;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.bluetooth.le.ScanSettings.Builder;

import com.estimote.scanning_sdk.common.Slot;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the power mode and callback mode transformers applied to a {@link ScanSettings.Builder}.
 */
@TargetApi(21)
public final class ScanSettingsProvider implements Slot<ScanSettings> {
  private final Function2<Builder, Object, Builder> powerModeTransformer;
  private final Function2<Builder, Object, Builder> callbackModeTransformer;

  public ScanSettingsProvider(Function2<? super Builder, ? super Object, Builder> powerModeTransformer,
      Function2<? super Builder, ? super Object, Builder> callbackModeTransformer) {
    Intrinsics.checkParameterIsNotNull(powerModeTransformer, "powerModeTransformer");
    Intrinsics.checkParameterIsNotNull(callbackModeTransformer, "callbackModeTransformer");

    // The wildcard parameters accept functions over Builder supertypes. These unchecked casts are
    // erased and serve only to give the fields exact types.
    this.powerModeTransformer = (Function2<Builder, Object, Builder>) powerModeTransformer;
    this.callbackModeTransformer = (Function2<Builder, Object, Builder>) callbackModeTransformer;
  }
}
