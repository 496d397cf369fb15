/*
 * Supplies ScanPipelineRssi instances for injection. It stores a ScannerModule2 with providers for
 * the scanner and the packet collector. Each get() resolves both providers and forwards them to
 * module.provideScanPipelineRssi, wrapping the result in a null check.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineRssi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScanPipelineRssiFactory implements Factory<ScanPipelineRssi> {
  private final ScannerModule2 module;

  private final Provider<EstimoteScanner> estimoteScanner;

  private final Provider<PacketCollector> rssiSmootherExpirationCacheFactory;

  public ScanPipelineRssiFactory(
      ScannerModule2 module,
      Provider<EstimoteScanner> estimoteScannerProvider,
      Provider<PacketCollector> rssiSmootherExpirationCacheFactoryProvider) {
    // Effective only under enabled assertions; without them a null module or provider is kept and
    // fails in get().
    assert module != null;
    this.module = module;
    assert estimoteScannerProvider != null;
    this.estimoteScanner = estimoteScannerProvider;
    assert rssiSmootherExpirationCacheFactoryProvider != null;
    this.rssiSmootherExpirationCacheFactory = rssiSmootherExpirationCacheFactoryProvider;
  }

  @Override
  public ScanPipelineRssi get() {
    // The scanner is resolved before the collector because of Java's left-to-right argument
    // evaluation. A null pipeline triggers NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideScanPipelineRssi(
        estimoteScanner.get(), rssiSmootherExpirationCacheFactory.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory typed as the Factory interface; it behaves the same as the constructor.
   */
  public static Factory<ScanPipelineRssi> create(
      ScannerModule2 module,
      Provider<EstimoteScanner> estimoteScannerProvider,
      Provider<PacketCollector> rssiSmootherExpirationCacheFactoryProvider) {
    return new ScanPipelineRssiFactory(
        module, estimoteScannerProvider, rssiSmootherExpirationCacheFactoryProvider);
  }
}
