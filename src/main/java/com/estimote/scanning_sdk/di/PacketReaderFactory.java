/*
 * Dagger factory that builds an EstimoteScanner by first asking its provider for a ScannerFactory
 * and then passing that to PacketProviderModule2.packetReader. Nothing is cached, so each get
 * yields a scanner created anew from whatever ScannerFactory the provider returns at that moment.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.scanner.ScannerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PacketReaderFactory implements Factory<EstimoteScanner> {
  private final PacketProviderModule2 module;

  private final Provider<ScannerFactory> scannerFactoryProvider;

  public PacketReaderFactory(
      PacketProviderModule2 module, Provider<ScannerFactory> scannerFactoryProvider) {
    // Java asserts run only when assertions are enabled, so otherwise a null argument is stored
    // and fails later, inside get.
    assert module != null;
    this.module = module;
    assert scannerFactoryProvider != null;
    this.scannerFactoryProvider = scannerFactoryProvider;
  }

  public static Factory<EstimoteScanner> create(
      PacketProviderModule2 module, Provider<ScannerFactory> scannerFactoryProvider) {
    return new PacketReaderFactory(module, scannerFactoryProvider);
  }

  @Override
  public EstimoteScanner get() {
    return Preconditions.checkNotNull(
        module.packetReader(scannerFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
