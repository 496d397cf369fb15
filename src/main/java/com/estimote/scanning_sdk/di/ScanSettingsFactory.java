package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.scanner.settings.ScanSettingsTransformerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that asks the module for a new settings provider on every get(). Nothing is
 * cached here.
 */
public final class ScanSettingsFactory implements Factory<ScanSettingsTransformerProvider> {
  private final PacketScanModule module;

  public ScanSettingsFactory(PacketScanModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<ScanSettingsTransformerProvider> create(PacketScanModule module) {
    return new ScanSettingsFactory(module);
  }

  @Override
  public ScanSettingsTransformerProvider get() {
    // A null provider from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.scanSettingsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
