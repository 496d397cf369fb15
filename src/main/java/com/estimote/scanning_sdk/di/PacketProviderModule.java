/*
 * Builds one PacketProvider from sixteen scan pipeline objects, each of a different type. The
 * method first rejects any null argument through the Kotlin runtime checks. It then passes all
 * sixteen, unchanged and in the same order, to the PacketProviderImpl constructor and returns the
 * result as the PacketProvider interface. The module keeps no state, so each call makes a new
 * provider. Sharing a single instance depends on the caller, such as the DoubleCheck provider set
 * up in ServiceComponent.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.PacketProviderImpl;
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

import kotlin.jvm.internal.Intrinsics;

/**
 * Has no fields and no constructor arguments, so ServiceComponent.Builder can fall back to new
 * PacketProviderModule() when none was set.
 */
public final class PacketProviderModule {
  /**
   * All sixteen parameter types differ, so a call that passes the pipelines in the wrong order
   * fails to compile instead of putting one pipeline into another's slot.
   */
  public final com.estimote.scanning_sdk.packet_provider.PacketProvider providePacketProvider(ScanPipelineAntennaFull iBeaconScanUseCase, ScanPipelineBasic eddystoneUidScanUseCase, ScanPipelineAntenna estimoteLocationScanUseCase, ScanPipelineRssi estimoteMeshScanUseCase, ScanPipelineAlt estimoteConnectivityScanUseCase, ScanPipelineRecognizer estimoteNearableScanUseCase, ScanPipelineLog estimoteUwbScanUseCase, ScanPipelineRssiAntenna estimoteMirrorScanUseCase, ScanPipelineSmoother estimoteTelemetryAV0ScanUseCase, ScanPipelineCache estimoteTelemetryAV1ScanUseCase, ScanPipelineMeter estimoteTelemetryAV2ScanUseCase, ScanPipelineScanner estimoteTelemetryBV0ScanUseCase, ScanPipelineProbe estimoteTelemetryBV1ScanUseCase, ScanPipelineTrace estimoteTelemetryBV2ScanUseCase, TelemetryPipeline estimoteTelemetryFullScanUseCase, ScanPipelineParser estimoteSecureScanUseCase) {
    // The checks run in parameter order, so if several arguments are null the exception names the
    // first one, here iBeaconScanUseCase. Nothing is constructed until all sixteen checks pass.
    Intrinsics.checkParameterIsNotNull(iBeaconScanUseCase, "iBeaconScanUseCase");
    Intrinsics.checkParameterIsNotNull(eddystoneUidScanUseCase, "eddystoneUidScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteLocationScanUseCase, "estimoteLocationScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteMeshScanUseCase, "estimoteMeshScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteConnectivityScanUseCase, "estimoteConnectivityScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteNearableScanUseCase, "estimoteNearableScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteUwbScanUseCase, "estimoteUwbScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteMirrorScanUseCase, "estimoteMirrorScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteTelemetryAV0ScanUseCase, "estimoteTelemetryAV0ScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteTelemetryAV1ScanUseCase, "estimoteTelemetryAV1ScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteTelemetryAV2ScanUseCase, "estimoteTelemetryAV2ScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteTelemetryBV0ScanUseCase, "estimoteTelemetryBV0ScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteTelemetryBV1ScanUseCase, "estimoteTelemetryBV1ScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteTelemetryBV2ScanUseCase, "estimoteTelemetryBV2ScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteTelemetryFullScanUseCase, "estimoteTelemetryFullScanUseCase");
    Intrinsics.checkParameterIsNotNull(estimoteSecureScanUseCase, "estimoteSecureScanUseCase");

    // The arguments go through in the exact order received. A new PacketProviderImpl is made on
    // every call, and ServiceComponent wraps the calling factory in DoubleCheck so that only one
    // is made there.
    return (com.estimote.scanning_sdk.packet_provider.PacketProvider)(new PacketProviderImpl(iBeaconScanUseCase, eddystoneUidScanUseCase, estimoteLocationScanUseCase, estimoteMeshScanUseCase, estimoteConnectivityScanUseCase, estimoteNearableScanUseCase, estimoteUwbScanUseCase, estimoteMirrorScanUseCase, estimoteTelemetryAV0ScanUseCase, estimoteTelemetryAV1ScanUseCase, estimoteTelemetryAV2ScanUseCase, estimoteTelemetryBV0ScanUseCase, estimoteTelemetryBV1ScanUseCase, estimoteTelemetryBV2ScanUseCase, estimoteTelemetryFullScanUseCase, estimoteSecureScanUseCase));
  }
}
