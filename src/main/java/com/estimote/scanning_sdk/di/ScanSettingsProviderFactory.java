/*
 * Supplies the ScanSettingsFactory that PacketScanModule provides, for Dagger's object graph; get
 * asks the module again on every call and keeps nothing.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScanSettingsProviderFactory implements Factory<ScanSettingsFactory> {
  private final PacketScanModule module;

  public ScanSettingsProviderFactory(PacketScanModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module shows up later, on
    // get.
    assert module != null;
    this.module = module;
  }

  public static Factory<ScanSettingsFactory> create(PacketScanModule module) {
    return new ScanSettingsProviderFactory(module);
  }

  @Override
  public ScanSettingsFactory get() {
    // A null from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.scanSettingsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
