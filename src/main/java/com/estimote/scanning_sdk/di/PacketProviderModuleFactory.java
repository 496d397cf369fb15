/*
 * Adapts PacketProviderModule to Dagger's Factory interface for PacketProvider. The constructor
 * stores the module and sixteen pipeline providers without calling any of them. All work waits
 * until get(), which takes one instance from each provider, passes them to providePacketProvider
 * in parameter order and rejects a null result. The factory does no caching of its own, so every
 * get() asks each provider again and builds a new PacketProvider. ServiceComponent wraps it in
 * DoubleCheck so this happens once per component, and it gets the factory through create.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineAlt;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineAntenna;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineAntennaFull;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineBasic;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineCache;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineLog;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineMeter;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineParser;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineProbe;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineRecognizer;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineRssi;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineRssiAntenna;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineScanner;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineSmoother;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineTrace;
import com.estimote.scanning_sdk.packet_provider.pipeline.TelemetryPipeline;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PacketProviderModuleFactory implements Factory<com.estimote.scanning_sdk.packet_provider.PacketProvider> {
  /**
   * Read once when the class loads. When assertions are disabled for this class, which is Java's
   * default, every null check in the constructor is skipped.
   */
  private static final boolean $assertionsDisabled = !PacketProviderModuleFactory.class.desiredAssertionStatus();
  /**
   * The module whose providePacketProvider builds the result. It holds no state, so one instance
   * can back any number of factories.
   */
  private final PacketProviderModule module;
  /**
   * Each of the sixteen provider fields matches the parameter of providePacketProvider with the
   * same name. None of them is read anywhere except get().
   */
  private final Provider<ScanPipelineAntennaFull> iBeaconScanUseCase;
  private final Provider<ScanPipelineBasic> eddystoneUidScanUseCase;
  private final Provider<ScanPipelineAntenna> estimoteLocationScanUseCase;
  private final Provider<ScanPipelineRssi> estimoteMeshScanUseCase;
  private final Provider<ScanPipelineAlt> estimoteConnectivityScanUseCase;
  private final Provider<ScanPipelineRecognizer> estimoteNearableScanUseCase;
  private final Provider<ScanPipelineLog> estimoteUwbScanUseCase;
  private final Provider<ScanPipelineRssiAntenna> estimoteMirrorScanUseCase;
  /**
   * These six fields are named AV0 to BV2, but their types, not their names, decide which pipeline
   * fills each slot of providePacketProvider.
   */
  private final Provider<ScanPipelineSmoother> estimoteTelemetryAV0ScanUseCase;
  private final Provider<ScanPipelineCache> estimoteTelemetryAV1ScanUseCase;
  private final Provider<ScanPipelineMeter> estimoteTelemetryAV2ScanUseCase;
  private final Provider<ScanPipelineScanner> estimoteTelemetryBV0ScanUseCase;
  private final Provider<ScanPipelineProbe> estimoteTelemetryBV1ScanUseCase;
  private final Provider<ScanPipelineTrace> estimoteTelemetryBV2ScanUseCase;
  /**
   * ServiceComponent builds this provider only from scanResultConverter and the scheduler module,
   * not from scanUseCaseProvider and scanCoordinator like the other pipeline providers.
   */
  private final Provider<TelemetryPipeline> estimoteTelemetryFullScanUseCase;
  private final Provider<ScanPipelineParser> estimoteSecureScanUseCase;

  /**
   * Stores the arguments as given and calls none of the providers, so building the factory never
   * creates a pipeline.
   */
  public PacketProviderModuleFactory(PacketProviderModule module, Provider<ScanPipelineAntennaFull> iBeaconScanUseCase, Provider<ScanPipelineBasic> eddystoneUidScanUseCase, Provider<ScanPipelineAntenna> estimoteLocationScanUseCase, Provider<ScanPipelineRssi> estimoteMeshScanUseCase, Provider<ScanPipelineAlt> estimoteConnectivityScanUseCase, Provider<ScanPipelineRecognizer> estimoteNearableScanUseCase, Provider<ScanPipelineLog> estimoteUwbScanUseCase, Provider<ScanPipelineRssiAntenna> estimoteMirrorScanUseCase, Provider<ScanPipelineSmoother> estimoteTelemetryAV0ScanUseCase, Provider<ScanPipelineCache> estimoteTelemetryAV1ScanUseCase, Provider<ScanPipelineMeter> estimoteTelemetryAV2ScanUseCase, Provider<ScanPipelineScanner> estimoteTelemetryBV0ScanUseCase, Provider<ScanPipelineProbe> estimoteTelemetryBV1ScanUseCase, Provider<ScanPipelineTrace> estimoteTelemetryBV2ScanUseCase, Provider<TelemetryPipeline> estimoteTelemetryFullScanUseCase, Provider<ScanPipelineParser> estimoteSecureScanUseCase) {
    // With assertions enabled, the first null argument in parameter order throws AssertionError
    // and no later field is assigned. With assertions disabled, a null is stored and only shows up
    // as a NullPointerException when get() calls .get() on it.
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    } else {
      this.module = module;
      // Each else branch nests the next check, so the fields are assigned strictly in parameter
      // order and assignment stops at the first failure.
      if (!$assertionsDisabled && iBeaconScanUseCase == null) {
        throw new AssertionError();
      } else {
        this.iBeaconScanUseCase = iBeaconScanUseCase;
        if (!$assertionsDisabled && eddystoneUidScanUseCase == null) {
          throw new AssertionError();
        } else {
          this.eddystoneUidScanUseCase = eddystoneUidScanUseCase;
          if (!$assertionsDisabled && estimoteLocationScanUseCase == null) {
            throw new AssertionError();
          } else {
            this.estimoteLocationScanUseCase = estimoteLocationScanUseCase;
            if (!$assertionsDisabled && estimoteMeshScanUseCase == null) {
              throw new AssertionError();
            } else {
              this.estimoteMeshScanUseCase = estimoteMeshScanUseCase;
              if (!$assertionsDisabled && estimoteConnectivityScanUseCase == null) {
                throw new AssertionError();
              } else {
                this.estimoteConnectivityScanUseCase = estimoteConnectivityScanUseCase;
                if (!$assertionsDisabled && estimoteNearableScanUseCase == null) {
                  throw new AssertionError();
                } else {
                  this.estimoteNearableScanUseCase = estimoteNearableScanUseCase;
                  if (!$assertionsDisabled && estimoteUwbScanUseCase == null) {
                    throw new AssertionError();
                  } else {
                    this.estimoteUwbScanUseCase = estimoteUwbScanUseCase;
                    if (!$assertionsDisabled && estimoteMirrorScanUseCase == null) {
                      throw new AssertionError();
                    } else {
                      this.estimoteMirrorScanUseCase = estimoteMirrorScanUseCase;
                      if (!$assertionsDisabled && estimoteTelemetryAV0ScanUseCase == null) {
                        throw new AssertionError();
                      } else {
                        this.estimoteTelemetryAV0ScanUseCase = estimoteTelemetryAV0ScanUseCase;
                        if (!$assertionsDisabled && estimoteTelemetryAV1ScanUseCase == null) {
                          throw new AssertionError();
                        } else {
                          this.estimoteTelemetryAV1ScanUseCase = estimoteTelemetryAV1ScanUseCase;
                          if (!$assertionsDisabled && estimoteTelemetryAV2ScanUseCase == null) {
                            throw new AssertionError();
                          } else {
                            this.estimoteTelemetryAV2ScanUseCase = estimoteTelemetryAV2ScanUseCase;
                            if (!$assertionsDisabled && estimoteTelemetryBV0ScanUseCase == null) {
                              throw new AssertionError();
                            } else {
                              this.estimoteTelemetryBV0ScanUseCase = estimoteTelemetryBV0ScanUseCase;
                              if (!$assertionsDisabled && estimoteTelemetryBV1ScanUseCase == null) {
                                throw new AssertionError();
                              } else {
                                this.estimoteTelemetryBV1ScanUseCase = estimoteTelemetryBV1ScanUseCase;
                                if (!$assertionsDisabled && estimoteTelemetryBV2ScanUseCase == null) {
                                  throw new AssertionError();
                                } else {
                                  this.estimoteTelemetryBV2ScanUseCase = estimoteTelemetryBV2ScanUseCase;
                                  if (!$assertionsDisabled && estimoteTelemetryFullScanUseCase == null) {
                                    throw new AssertionError();
                                  } else {
                                    this.estimoteTelemetryFullScanUseCase = estimoteTelemetryFullScanUseCase;
                                    if (!$assertionsDisabled && estimoteSecureScanUseCase == null) {
                                      throw new AssertionError();
                                    } else {
                                      // Reached only when all seventeen arguments, the module plus
                                      // sixteen providers, passed their checks or assertions are
                                      // off.
                                      this.estimoteSecureScanUseCase = estimoteSecureScanUseCase;
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Does the same as the constructor but returns the Factory interface type, so callers such as
   * ServiceComponent depend only on get().
   */
  public static Factory<com.estimote.scanning_sdk.packet_provider.PacketProvider> create(PacketProviderModule module, Provider<ScanPipelineAntennaFull> iBeaconScanUseCase, Provider<ScanPipelineBasic> eddystoneUidScanUseCase, Provider<ScanPipelineAntenna> estimoteLocationScanUseCase, Provider<ScanPipelineRssi> estimoteMeshScanUseCase, Provider<ScanPipelineAlt> estimoteConnectivityScanUseCase, Provider<ScanPipelineRecognizer> estimoteNearableScanUseCase, Provider<ScanPipelineLog> estimoteUwbScanUseCase, Provider<ScanPipelineRssiAntenna> estimoteMirrorScanUseCase, Provider<ScanPipelineSmoother> estimoteTelemetryAV0ScanUseCase, Provider<ScanPipelineCache> estimoteTelemetryAV1ScanUseCase, Provider<ScanPipelineMeter> estimoteTelemetryAV2ScanUseCase, Provider<ScanPipelineScanner> estimoteTelemetryBV0ScanUseCase, Provider<ScanPipelineProbe> estimoteTelemetryBV1ScanUseCase, Provider<ScanPipelineTrace> estimoteTelemetryBV2ScanUseCase, Provider<TelemetryPipeline> estimoteTelemetryFullScanUseCase, Provider<ScanPipelineParser> estimoteSecureScanUseCase) {
    return new PacketProviderModuleFactory(module, iBeaconScanUseCase, eddystoneUidScanUseCase, estimoteLocationScanUseCase, estimoteMeshScanUseCase, estimoteConnectivityScanUseCase, estimoteNearableScanUseCase, estimoteUwbScanUseCase, estimoteMirrorScanUseCase, estimoteTelemetryAV0ScanUseCase, estimoteTelemetryAV1ScanUseCase, estimoteTelemetryAV2ScanUseCase, estimoteTelemetryBV0ScanUseCase, estimoteTelemetryBV1ScanUseCase, estimoteTelemetryBV2ScanUseCase, estimoteTelemetryFullScanUseCase, estimoteSecureScanUseCase);
  }

  /**
   * Java evaluates the sixteen .get() calls left to right, so the providers are asked in field
   * order. A caching provider returns its shared instance, and any other provider returns whatever
   * its own get() yields.
   */
  @Override
  public com.estimote.scanning_sdk.packet_provider.PacketProvider get() {
    // If any provider's get() throws, the exception propagates and providePacketProvider is never
    // called. Preconditions.checkNotNull throws NullPointerException with this message if the
    // module returns null. The shown module always returns a new PacketProviderImpl.
    return Preconditions.checkNotNull(this.module.providePacketProvider(this.iBeaconScanUseCase.get(), this.eddystoneUidScanUseCase.get(), this.estimoteLocationScanUseCase.get(), this.estimoteMeshScanUseCase.get(), this.estimoteConnectivityScanUseCase.get(), this.estimoteNearableScanUseCase.get(), this.estimoteUwbScanUseCase.get(), this.estimoteMirrorScanUseCase.get(), this.estimoteTelemetryAV0ScanUseCase.get(), this.estimoteTelemetryAV1ScanUseCase.get(), this.estimoteTelemetryAV2ScanUseCase.get(), this.estimoteTelemetryBV0ScanUseCase.get(), this.estimoteTelemetryBV1ScanUseCase.get(), this.estimoteTelemetryBV2ScanUseCase.get(), this.estimoteTelemetryFullScanUseCase.get(), this.estimoteSecureScanUseCase.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
