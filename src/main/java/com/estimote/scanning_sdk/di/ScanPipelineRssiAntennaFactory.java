/*
 * Supplies ScanPipelineRssiAntenna instances for injection. It keeps a ScannerModule2 and
 * providers for the scanner, the packet collector and the AntennaBiasCorrection. Each get()
 * resolves the three providers in order and forwards the values to
 * module.provideScanPipelineRssiAntenna. Its wiring matches ScanPipelineAntennaFactory; only the
 * module method, and so the frames placed in the pipeline, differ.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;
import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineRssiAntenna;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScanPipelineRssiAntennaFactory implements Factory<ScanPipelineRssiAntenna> {
  private final ScannerModule2 module;

  private final Provider<EstimoteScanner> estimoteScanner;

  private final Provider<PacketCollector> rssiSmootherExpirationCacheFactory;

  /**
   * Supplies the correction object that the module appends as the fifth pipeline constructor
   * argument.
   */
  private final Provider<AntennaBiasCorrection> antennaBiasCorrection;

  public ScanPipelineRssiAntennaFactory(
      ScannerModule2 module,
      Provider<EstimoteScanner> estimoteScannerProvider,
      Provider<PacketCollector> rssiSmootherExpirationCacheFactoryProvider,
      Provider<AntennaBiasCorrection> antennaBiasCorrectionProvider) {
    // The asserts guard the constructor only when assertions are switched on; they are not a
    // runtime check in a default JVM.
    assert module != null;
    this.module = module;
    assert estimoteScannerProvider != null;
    this.estimoteScanner = estimoteScannerProvider;
    assert rssiSmootherExpirationCacheFactoryProvider != null;
    this.rssiSmootherExpirationCacheFactory = rssiSmootherExpirationCacheFactoryProvider;
    assert antennaBiasCorrectionProvider != null;
    this.antennaBiasCorrection = antennaBiasCorrectionProvider;
  }

  @Override
  public ScanPipelineRssiAntenna get() {
    // Each call resolves the providers anew: scanner first, then collector, then correction. If
    // the module method returns null, the call fails fast with this NullPointerException message.
    return Preconditions.checkNotNull(module.provideScanPipelineRssiAntenna(
        estimoteScanner.get(),
        rssiSmootherExpirationCacheFactory.get(),
        antennaBiasCorrection.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator equivalent to calling the constructor; it performs no extra validation beyond
   * the constructor's asserts.
   */
  public static Factory<ScanPipelineRssiAntenna> create(
      ScannerModule2 module,
      Provider<EstimoteScanner> estimoteScannerProvider,
      Provider<PacketCollector> rssiSmootherExpirationCacheFactoryProvider,
      Provider<AntennaBiasCorrection> antennaBiasCorrectionProvider) {
    return new ScanPipelineRssiAntennaFactory(
        module,
        estimoteScannerProvider,
        rssiSmootherExpirationCacheFactoryProvider,
        antennaBiasCorrectionProvider);
  }
}
