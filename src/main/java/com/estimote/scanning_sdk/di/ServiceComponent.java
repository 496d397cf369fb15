/*
 * Assembles the scanning object graph and injects it into PacketProviderWrapperService. Builder
 * collects seven modules, requires three of them and supplies defaults for the rest, then build()
 * creates the component. Its initialize method wires the providers in dependency order: Bluetooth
 * manager, adapter and scanner first; then scan settings, filters and the scanner factory; then
 * EstimoteScanner, PacketQueue, PacketCollector and AntennaBiasCorrection; then sixteen pipeline
 * providers that all feed one PacketProvider. Every Provider field is wrapped in DoubleCheck, so
 * each object is created only on its first get() and then shared by everything that depends on it.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;

import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;
import com.estimote.scanning_sdk.packet_provider.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;
import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.cache.PacketQueue;
import com.estimote.scanning_sdk.packet_provider.service.PacketProviderService;
import com.estimote.scanning_sdk.packet_provider.service.PacketProviderWrapperService;
import com.estimote.scanning_sdk.packet_provider.service.WrapperServiceMembersInjector;
import com.estimote.scanning_sdk.packet_provider.telemetry.TelemetryMerger;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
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
import com.estimote.scanning_sdk.scanner.ScannerComponents;
import com.estimote.scanning_sdk.scanner.ScannerMembersInjector;
import com.estimote.scanning_sdk.common.Slot;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ServiceComponent implements ServiceInjector {
  /**
   * Only guards the builder null check in the constructor.
   */
  private static final boolean $assertionsDisabled = !ServiceComponent.class.desiredAssertionStatus();
  /**
   * Each field is assigned once in initialize and never reassigned afterwards.
   */
  private Provider<com.estimote.scanning_sdk.packet_provider.PacketProvider> packetProvider;
  private Provider<PacketProviderService> service;
  private MembersInjector<ScannerComponents> scanner;
  private MembersInjector<PacketProviderWrapperService> wrapperService;
  private Provider<BluetoothManager> bluetoothManager;
  private Provider<BluetoothAdapter> bluetoothAdapter;
  private Provider<BluetoothScanner> bluetoothScannerProvider;
  private Provider<ScanSettingsFactory> scanCallbackProvider;
  private Provider<Slot<? extends List<ScanFilter>>> scanFilters;
  private Provider<com.estimote.scanning_sdk.packet_provider.scanner.ScannerFactory> scanResultHandler;
  private Provider<EstimoteScanner> scanUseCaseProvider;
  private Provider<PacketQueue> scanTaskProvider;
  private Provider<PacketCollector> scanCoordinator;
  private Provider<AntennaBiasCorrection> packetFilterProvider;
  private Provider<ScanPipelineAntennaFull> iBeaconScanUseCase;
  private Provider<ScanPipelineBasic> eddystoneUidScanUseCase;
  private Provider<ScanPipelineAntenna> estimoteLocationScanUseCase;
  private Provider<ScanPipelineRssi> estimoteMeshScanUseCase;
  private Provider<ScanPipelineAlt> estimoteConnectivityScanUseCase;
  private Provider<ScanPipelineRecognizer> estimoteNearableScanUseCase;
  private Provider<ScanPipelineLog> estimoteUwbScanUseCase;
  private Provider<ScanPipelineRssiAntenna> estimoteMirrorScanUseCase;
  private Provider<ScanPipelineSmoother> estimoteTelemetryAV0ScanUseCase;
  private Provider<ScanPipelineCache> estimoteTelemetryAV1ScanUseCase;
  private Provider<ScanPipelineMeter> estimoteTelemetryAV2ScanUseCase;
  private Provider<ScanPipelineScanner> estimoteTelemetryBV0ScanUseCase;
  private Provider<ScanPipelineProbe> estimoteTelemetryBV1ScanUseCase;
  private Provider<ScanPipelineTrace> estimoteTelemetryBV2ScanUseCase;
  private Provider<TelemetryMerger> scanResultConverter;
  private Provider<TelemetryPipeline> telemetryFullScanUseCase;
  private Provider<ScanPipelineParser> secureScanUseCase;
  /**
   * Its type is the BluetoothScanner from com.estimote.internal.scanner, not the imported
   * packet_provider.scanner one held by bluetoothScannerProvider. The fully qualified name keeps
   * the two apart.
   */
  private Provider<com.estimote.internal.scanner.BluetoothScanner> packetFilter;
  /**
   * Private, so a component can only be obtained from Builder.build(), which has already checked
   * the required modules and filled in the defaults.
   */
  private ServiceComponent(ServiceComponent.Builder builder) {
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    this.initialize(builder);
  }

  /**
   * Returns a new Builder on each call. Components built from separate builders get separate
   * DoubleCheck providers and therefore separate shared objects.
   */
  public static ServiceComponent.Builder builder() {
    return new ServiceComponent.Builder();
  }

  // Wires every dependency into a cached provider, in dependency order.
  private void initialize(final ServiceComponent.Builder builder) {
    // Each line may only use fields assigned above it. A field read before its own assignment is
    // still null, and that null is passed on as a provider.
    this.bluetoothManager = DoubleCheck.provider(BluetoothManagerFactory.create(builder.config));
    // bluetoothScannerProvider and packetFilter both receive this same cached provider, so they
    // see one adapter instance.
    this.bluetoothAdapter = DoubleCheck.provider(BluetoothAdapterFactory.create(builder.config, this.bluetoothManager));
    this.bluetoothScannerProvider = DoubleCheck.provider(BluetoothScannerFactory.create(builder.config, this.bluetoothAdapter));
    // scanCallbackProvider likewise feeds both scanResultHandler and packetFilter.
    this.scanCallbackProvider = DoubleCheck.provider(ScanSettingsProviderFactory.create(builder.bluetoothModule));
    this.scanFilters = DoubleCheck.provider(ScanFiltersFactory.create(builder.bluetoothModule));
    this.scanResultHandler = DoubleCheck.provider(ScannerFactoryProvider.create(builder.scanModule, this.bluetoothScannerProvider, this.scanCallbackProvider, this.scanFilters));
    // scanUseCaseProvider and scanCoordinator are passed to fifteen of the sixteen pipeline
    // factories below, so all fifteen share one EstimoteScanner and one PacketCollector.
    this.scanUseCaseProvider = DoubleCheck.provider(PacketReaderFactory.create(builder.scanModule, this.scanResultHandler));
    this.scanTaskProvider = DoubleCheck.provider(PacketQueueFactory.create(builder.schedulerModule));
    this.scanCoordinator = DoubleCheck.provider(SourceProviderFactory.create(builder.schedulerModule, this.scanTaskProvider));
    // packetFilterProvider holds the AntennaBiasCorrection and reaches only three pipelines:
    // iBeaconScanUseCase, estimoteLocationScanUseCase and estimoteMirrorScanUseCase.
    this.packetFilterProvider = DoubleCheck.provider(PacketProviderFactory.create(builder.scanModule));
    this.iBeaconScanUseCase = DoubleCheck.provider(PacketFilterFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator, this.packetFilterProvider));
    this.eddystoneUidScanUseCase = DoubleCheck.provider(SmoothingScannerFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteLocationScanUseCase = DoubleCheck.provider(ScanPipelineAntennaFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator, this.packetFilterProvider));
    this.estimoteMeshScanUseCase = DoubleCheck.provider(ScanPipelineRssiFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteConnectivityScanUseCase = DoubleCheck.provider(ScanPipelineAltFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteNearableScanUseCase = DoubleCheck.provider(ScanPipelineRecognizerFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteUwbScanUseCase = DoubleCheck.provider(PacketSourceFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteMirrorScanUseCase = DoubleCheck.provider(ScanPipelineRssiAntennaFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator, this.packetFilterProvider));
    this.estimoteTelemetryAV0ScanUseCase = DoubleCheck.provider(ScanPipelineSmootherFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteTelemetryAV1ScanUseCase = DoubleCheck.provider(ScanPipelineCacheFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteTelemetryAV2ScanUseCase = DoubleCheck.provider(ScanPipelineMeterFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteTelemetryBV0ScanUseCase = DoubleCheck.provider(ScanPipelineScannerFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteTelemetryBV1ScanUseCase = DoubleCheck.provider(ScanPipelineProbeFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.estimoteTelemetryBV2ScanUseCase = DoubleCheck.provider(ScanPipelineTraceFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    this.scanResultConverter = DoubleCheck.provider(PacketWriterFactory.create(builder.schedulerModule));
    // telemetryFullScanUseCase is the one pipeline built without scanUseCaseProvider or
    // scanCoordinator. It depends only on scanResultConverter.
    this.telemetryFullScanUseCase = DoubleCheck.provider(TelemetryPipelineFactory.create(builder.schedulerModule, this.scanResultConverter));
    this.secureScanUseCase = DoubleCheck.provider(ScanPipelineParserFactory.create(builder.schedulerModule, this.scanUseCaseProvider, this.scanCoordinator));
    // Must come after all sixteen pipeline providers. Its Provider arguments have distinct type
    // parameters, so an argument in the wrong position fails to compile.
    this.packetProvider = DoubleCheck.provider(PacketProviderModuleFactory.create(builder.packetProviderModule, this.iBeaconScanUseCase, this.eddystoneUidScanUseCase, this.estimoteLocationScanUseCase, this.estimoteMeshScanUseCase, this.estimoteConnectivityScanUseCase, this.estimoteNearableScanUseCase, this.estimoteUwbScanUseCase, this.estimoteMirrorScanUseCase, this.estimoteTelemetryAV0ScanUseCase, this.estimoteTelemetryAV1ScanUseCase, this.estimoteTelemetryAV2ScanUseCase, this.estimoteTelemetryBV0ScanUseCase, this.estimoteTelemetryBV1ScanUseCase, this.estimoteTelemetryBV2ScanUseCase, this.telemetryFullScanUseCase, this.secureScanUseCase));
    // service has no dependencies, so its position only matters relative to the two injectors
    // below.
    this.service = DoubleCheck.provider(ServiceModuleFactory.create(builder.serviceModule));
    this.packetFilter = DoubleCheck.provider(ScannerFactory.create(builder.filterModule, this.bluetoothAdapter, this.scanCallbackProvider));
    // The injectors come last because they receive the provider fields' current values. If they
    // were created earlier, they would be given nulls.
    this.scanner = ScannerMembersInjector.create(this.packetProvider, this.service, this.packetFilter);
    this.wrapperService = WrapperServiceMembersInjector.create(this.service, this.packetProvider);
  }

  /**
   * Only delegates to wrapperService. Building the component creates no graph objects itself,
   * since each DoubleCheck waits until its first get() before calling its factory.
   */
  @Override
  public void inject(PacketProviderWrapperService service) {
    this.wrapperService.injectMembers(service);
  }

  /**
   * Each setter rejects null at once through Preconditions.checkNotNull, replaces any earlier
   * value and returns the builder for chaining.
   */
  public static final class Builder {
    /**
     * config, bluetoothModule and scanModule have no default and must be set. build() replaces the
     * other four with new instances when they are left null.
     */
    private BluetoothProvider config;
    private ScannerModule filterModule;
    private ServiceModule serviceModule;
    private PacketProviderModule packetProviderModule;
    private PacketScanModule bluetoothModule;
    private PacketProviderModule2 scanModule;
    private ScannerModule2 schedulerModule;

    /**
     * Private; a builder is obtained through ServiceComponent.builder().
     */
    private Builder() {
    }

    public ServiceComponent.Builder setConfig(BluetoothProvider config) {
      this.config = Preconditions.checkNotNull(config);
      return this;
    }

    public ServiceComponent.Builder setFilterModule(ScannerModule filterModule) {
      this.filterModule = Preconditions.checkNotNull(filterModule);
      return this;
    }

    public ServiceComponent.Builder setServiceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public ServiceComponent.Builder setPacketProviderModule(PacketProviderModule packetProviderModule) {
      this.packetProviderModule = Preconditions.checkNotNull(packetProviderModule);
      return this;
    }

    public ServiceComponent.Builder setBluetoothModule(PacketScanModule bluetoothModule) {
      this.bluetoothModule = Preconditions.checkNotNull(bluetoothModule);
      return this;
    }

    public ServiceComponent.Builder setScanModule(PacketProviderModule2 scanModule) {
      this.scanModule = Preconditions.checkNotNull(scanModule);
      return this;
    }

    public ServiceComponent.Builder setSchedulerModule(ScannerModule2 schedulerModule) {
      this.schedulerModule = Preconditions.checkNotNull(schedulerModule);
      return this;
    }

    /**
     * The required modules are checked in a fixed order: config, then bluetoothModule, then
     * scanModule. If several are missing only the first is reported, so a builder with nothing set
     * fails with a message naming BluetoothProvider.
     */
    public ServiceInjector build() {
      if (this.config == null) {
        throw new IllegalStateException(BluetoothProvider.class.getCanonicalName() + " must be set");
      } else if (this.bluetoothModule == null) {
        throw new IllegalStateException(PacketScanModule.class.getCanonicalName() + " must be set");
      } else if (this.scanModule == null) {
        throw new IllegalStateException(PacketProviderModule2.class.getCanonicalName() + " must be set");
      } else {
        // Defaults are stored in the builder itself, so calling build() again reuses the same
        // default module instances while still creating a new component.
        if (this.schedulerModule == null) {
          this.schedulerModule = new ScannerModule2();
        }

        if (this.packetProviderModule == null) {
          this.packetProviderModule = new PacketProviderModule();
        }

        if (this.serviceModule == null) {
          this.serviceModule = new ServiceModule();
        }

        if (this.filterModule == null) {
          this.filterModule = new ScannerModule();
        }

        // Passes the builder itself. The component reads its fields once in initialize and keeps
        // no reference to it.
        return new ServiceComponent(this);
      }
    }
  }
}
