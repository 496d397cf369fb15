/*
 * Immutable holder that receives every scan pipeline once through its constructor and keeps each
 * in a private final field. The class is final and no field is ever reassigned, so the set of
 * pipelines is fixed for the life of the instance.
 */
package com.estimote.scanning_sdk.packet_provider;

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

/**
 * Holds the sixteen use-case pipelines in the order PacketProviderModule passes them.
 */
public final class PacketProviderImpl implements PacketProvider {
  /**
   * Field names and types pair up differently for each use case (the iBeacon case holds a
   * ScanPipelineAntennaFull, the Eddystone UID case a ScanPipelineBasic), so any change must keep
   * the name, the type and the constructor position together.
   */
  private final ScanPipelineAntennaFull iBeaconScanUseCase;
  private final ScanPipelineBasic eddystoneUidScanUseCase;
  /**
   * Location holds ScanPipelineAntenna while Mirror holds ScanPipelineRssiAntenna; the binding to
   * a use case comes from the constructor position that PacketProviderModule fills, not from the
   * type name.
   */
  private final ScanPipelineAntenna estimoteLocationScanUseCase;
  private final ScanPipelineRssi estimoteMeshScanUseCase;
  private final ScanPipelineAlt estimoteConnectivityScanUseCase;
  private final ScanPipelineRecognizer estimoteNearableScanUseCase;
  private final ScanPipelineLog estimoteUwbScanUseCase;
  private final ScanPipelineRssiAntenna estimoteMirrorScanUseCase;
  /**
   * The six telemetry fields, A and B in versions 0 to 2, each hold a differently declared
   * pipeline type.
   */
  private final ScanPipelineSmoother estimoteTelemetryAV0ScanUseCase;
  private final ScanPipelineCache estimoteTelemetryAV1ScanUseCase;
  private final ScanPipelineMeter estimoteTelemetryAV2ScanUseCase;
  private final ScanPipelineScanner estimoteTelemetryBV0ScanUseCase;
  private final ScanPipelineProbe estimoteTelemetryBV1ScanUseCase;
  private final ScanPipelineTrace estimoteTelemetryBV2ScanUseCase;
  /**
   * The full-telemetry field is the only one whose type is not named ScanPipeline-something.
   */
  private final TelemetryPipeline estimoteTelemetryFullScanUseCase;
  /**
   * The secure use case is the last constructor parameter, after all the telemetry ones.
   */
  private final ScanPipelineParser estimoteSecureScanUseCase;

  /**
   * Sixteen positional parameters, copied one to one into the same-named fields; nothing is
   * checked, so a null argument is stored as is. Each parameter has its own declared type, so two
   * arguments passed in swapped order are rejected by the compiler unless one type is assignable
   * to the other.
   */
  public PacketProviderImpl(ScanPipelineAntennaFull iBeaconScanUseCase, ScanPipelineBasic eddystoneUidScanUseCase, ScanPipelineAntenna estimoteLocationScanUseCase, ScanPipelineRssi estimoteMeshScanUseCase, ScanPipelineAlt estimoteConnectivityScanUseCase, ScanPipelineRecognizer estimoteNearableScanUseCase, ScanPipelineLog estimoteUwbScanUseCase, ScanPipelineRssiAntenna estimoteMirrorScanUseCase, ScanPipelineSmoother estimoteTelemetryAV0ScanUseCase, ScanPipelineCache estimoteTelemetryAV1ScanUseCase, ScanPipelineMeter estimoteTelemetryAV2ScanUseCase, ScanPipelineScanner estimoteTelemetryBV0ScanUseCase, ScanPipelineProbe estimoteTelemetryBV1ScanUseCase, ScanPipelineTrace estimoteTelemetryBV2ScanUseCase, TelemetryPipeline estimoteTelemetryFullScanUseCase, ScanPipelineParser estimoteSecureScanUseCase) {
    // The this. prefix is needed because each parameter shadows its field; without it the
    // parameter would be assigned to itself, the final field would stay unset, and the compiler
    // would reject the constructor.
    this.iBeaconScanUseCase = iBeaconScanUseCase;
    this.eddystoneUidScanUseCase = eddystoneUidScanUseCase;
    this.estimoteLocationScanUseCase = estimoteLocationScanUseCase;
    this.estimoteMeshScanUseCase = estimoteMeshScanUseCase;
    this.estimoteConnectivityScanUseCase = estimoteConnectivityScanUseCase;
    this.estimoteNearableScanUseCase = estimoteNearableScanUseCase;
    this.estimoteUwbScanUseCase = estimoteUwbScanUseCase;
    this.estimoteMirrorScanUseCase = estimoteMirrorScanUseCase;
    this.estimoteTelemetryAV0ScanUseCase = estimoteTelemetryAV0ScanUseCase;
    this.estimoteTelemetryAV1ScanUseCase = estimoteTelemetryAV1ScanUseCase;
    this.estimoteTelemetryAV2ScanUseCase = estimoteTelemetryAV2ScanUseCase;
    this.estimoteTelemetryBV0ScanUseCase = estimoteTelemetryBV0ScanUseCase;
    this.estimoteTelemetryBV1ScanUseCase = estimoteTelemetryBV1ScanUseCase;
    this.estimoteTelemetryBV2ScanUseCase = estimoteTelemetryBV2ScanUseCase;
    this.estimoteTelemetryFullScanUseCase = estimoteTelemetryFullScanUseCase;
    this.estimoteSecureScanUseCase = estimoteSecureScanUseCase;
  }
}
