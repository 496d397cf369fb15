/*
 * Builds a ScanSettings provider from two chosen transformers. The power-mode one depends on the
 * manufacturer string and the callback-mode one on the SDK version, and both are handed to
 * ScanSettingsProvider.
 */
package com.estimote.scanning_sdk.packet_provider.scansettings;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.bluetooth.le.ScanSettings.Builder;

import com.estimote.scanning_sdk.common.Slot;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Chooses scan settings transformers depending on the device manufacturer and SDK version.
 */
public final class ScanSettingsFactory {
  private static final String MANUFACTURER_SAMSUNG = "samsung";

  private final int sdkVersion;
  private final String manufacturerId;

  public ScanSettingsFactory(int sdkVersion, String manufacturerId) {
    Intrinsics.checkParameterIsNotNull(manufacturerId, "manufacturerId");

    this.sdkVersion = sdkVersion;
    this.manufacturerId = manufacturerId;
  }

  private boolean isSamsung(String manufacturerId) {
    // The match ignores case, so "Samsung" or "SAMSUNG" selects balanced mode, while "google"
    // falls back to low-latency mode.
    return StringsKt.equals(manufacturerId, MANUFACTURER_SAMSUNG, true);
  }

  /**
   * TargetApi only informs lint of the required level. These helpers return shared stateless
   * singletons, so every provider reuses the same instances.
   */
  @TargetApi(21)
  private Function2<Builder, Object, Builder> defaultPowerMode() {
    return DefaultPowerMode.INSTANCE;
  }

  @TargetApi(21)
  private Function2<Builder, Object, Builder> samsungPowerMode() {
    return SamsungPowerMode.INSTANCE;
  }

  @TargetApi(23)
  private Function2<Builder, Object, Builder> modernCallbackMode() {
    return ModernCallbackMode.INSTANCE;
  }

  @TargetApi(21)
  private Function2<Builder, Object, Builder> legacyCallbackMode() {
    return LegacyCallbackMode.INSTANCE;
  }

  public Slot<ScanSettings> createProvider() {
    Function2<Builder, Object, Builder> powerModeTransformer = isSamsung(manufacturerId)
        ? samsungPowerMode()
        : defaultPowerMode();

    // For example, sdkVersion 23 or 26 yields the all-matches callback type, while 21 or 22 leaves
    // the builder's callback setting untouched.
    Function2<Builder, Object, Builder> callbackModeTransformer = sdkVersion >= 23
        ? modernCallbackMode()
        : legacyCallbackMode();

    // Each call builds a new provider; the factory keeps no state beyond its two constructor
    // values, so repeated calls give equivalent results.
    return new ScanSettingsProvider(powerModeTransformer, callbackModeTransformer);
  }
}
