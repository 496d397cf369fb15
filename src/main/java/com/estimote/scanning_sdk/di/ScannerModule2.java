/*
 * Builds the scanning objects by hand. provideTimer creates the PacketQueue that
 * provideRssiSmootherExpirationCache wraps in a PacketCollector. Each pipeline method takes that
 * collector together with an EstimoteScanner, calls the collector's a() method, and passes the
 * result into a new pipeline alongside a newly created frame from the recognizers package and one
 * from the parsers package. A few pipelines also take an AntennaBiasCorrection, while
 * provideTelemetryMerger feeding provideTelemetryMergeGate forms a separate telemetry chain. The
 * class has no fields, so frames are never reused across calls; collectors and scanners are shared
 * only if the caller passes the same ones.
 */
package com.estimote.scanning_sdk.di;

import android.annotation.TargetApi;
import android.os.Build;
import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;
import com.estimote.scanning_sdk.packet_provider.cache.DefaultPacketQueue;
import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.cache.PacketQueue;
import com.estimote.scanning_sdk.packet_provider.parsers.CodeFrame;
import com.estimote.scanning_sdk.packet_provider.parsers.CodeOnlyFrame;
import com.estimote.scanning_sdk.packet_provider.parsers.CodeUuidFrame;
import com.estimote.scanning_sdk.packet_provider.parsers.DistanceFrameA;
import com.estimote.scanning_sdk.packet_provider.parsers.DistanceFrameB;
import com.estimote.scanning_sdk.packet_provider.parsers.EmptyFrame;
import com.estimote.scanning_sdk.packet_provider.parsers.PairFrame;
import com.estimote.scanning_sdk.packet_provider.parsers.ServiceUuidFrameA;
import com.estimote.scanning_sdk.packet_provider.parsers.ServiceUuidFrameB;
import com.estimote.scanning_sdk.packet_provider.parsers.ServiceUuidFrameC;
import com.estimote.scanning_sdk.packet_provider.parsers.ServiceUuidFrameD;
import com.estimote.scanning_sdk.packet_provider.parsers.ServiceUuidFrameE;
import com.estimote.scanning_sdk.packet_provider.parsers.ServiceUuidFrameF;
import com.estimote.scanning_sdk.packet_provider.parsers.ZeroAddressFrame;
import com.estimote.scanning_sdk.packet_provider.recognizers.BeaconFrame;
import com.estimote.scanning_sdk.packet_provider.recognizers.EddystoneFrame;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrame;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameA;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameB;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameC;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameD;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameE;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameF;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameG;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameH;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameI;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameJ;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameK;
import com.estimote.scanning_sdk.packet_provider.recognizers.ServiceDataFrameL;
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
import com.estimote.scanning_sdk.packet_provider.telemetry.DefaultTelemetryMerger;
import com.estimote.scanning_sdk.packet_provider.telemetry.TelemetryMerger;

/**
 * The annotation only tells Android lint that this code targets API 21; it does not stop the class
 * from loading on older devices.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ScannerModule2 {

  /**
   * Wraps the given queue, such as the one from provideTimer, in a new PacketCollector, the type
   * that each pipeline method below consumes.
   */
  public final PacketCollector provideRssiSmootherExpirationCache(PacketQueue timer) {
    return new PacketCollector(timer);
  }

  /**
   * Returns DefaultPacketQueue through the PacketQueue interface, so changing the queue
   * implementation touches only this line.
   */
  public final PacketQueue provideTimer() {
    return new DefaultPacketQueue();
  }

  /**
   * Builds a ScanPipelineBasic from an EddystoneFrame and an EmptyFrame; SmoothingScannerFactory
   * calls this method. a() is called on the collector here, during construction, not later.
   */
  public final ScanPipelineBasic provideSmoothingScanner(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineBasic(
        estimoteScanner,
        new EddystoneFrame(),
        new EmptyFrame(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Wraps the merger in a new TelemetryPipeline; the merger from provideTelemetryMerger fits this
   * parameter, and no scanner or collector is involved.
   */
  public final TelemetryPipeline provideTelemetryMergeGate(TelemetryMerger telemetryMerger) {
    return new TelemetryPipeline(telemetryMerger);
  }

  /**
   * Same shape as provideSmoothingScanner, but with a BeaconFrame and a CodeOnlyFrame, and with
   * the antenna correction appended as the fifth argument of ScanPipelineAntennaFull.
   */
  public final ScanPipelineAntennaFull provideAntennaBiasedSmoothingScanner(EstimoteScanner estimoteScanner,
                                                               PacketCollector rssiSmootherExpirationCacheFactory,
                                                               AntennaBiasCorrection antennaBiasCorrection) {
    return new ScanPipelineAntennaFull(
            estimoteScanner,
            new BeaconFrame(),
            new CodeOnlyFrame(),
            rssiSmootherExpirationCacheFactory.a(),
            antennaBiasCorrection
    );
  }

  /**
   * Takes no inputs and returns a new DefaultTelemetryMerger, so each call yields an independent
   * instance.
   */
  public final TelemetryMerger provideTelemetryMerger(){
    return new DefaultTelemetryMerger();
  }

  /**
   * Pairs ServiceDataFrameA with DistanceFrameA and adds the antenna correction;
   * ScanPipelineAntennaFactory feeds this method from its three providers.
   */
  public final ScanPipelineAntenna provideScanPipelineAntenna(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory,
      AntennaBiasCorrection antennaBiasCorrection) {
    return new ScanPipelineAntenna(
        estimoteScanner,
        new ServiceDataFrameA(),
        new DistanceFrameA(),
        rssiSmootherExpirationCacheFactory.a(),
        antennaBiasCorrection
    );
  }

  /**
   * Pairs ServiceDataFrameB with PairFrame and takes no antenna correction;
   * ScanPipelineRssiFactory calls it.
   */
  public final ScanPipelineRssi provideScanPipelineRssi(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineRssi(
        estimoteScanner,
        new ServiceDataFrameB(),
        new PairFrame(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Uses the unlettered ServiceDataFrame with an EmptyFrame, the same parser frame type as
   * provideSmoothingScanner but a separate instance; ScanPipelineAltFactory calls it.
   */
  public final ScanPipelineAlt provideScanPipelineAlt(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineAlt(
        estimoteScanner,
        new ServiceDataFrame(),
        new EmptyFrame(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Pairs ServiceDataFrameC with CodeUuidFrame plus the antenna correction;
   * ScanPipelineRssiAntennaFactory calls it.
   */
  public final ScanPipelineRssiAntenna provideScanPipelineRssiAntenna(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory,
      AntennaBiasCorrection antennaBiasCorrection) {
    return new ScanPipelineRssiAntenna(
        estimoteScanner,
        new ServiceDataFrameC(),
        new CodeUuidFrame(),
        rssiSmootherExpirationCacheFactory.a(),
        antennaBiasCorrection
    );
  }

  /**
   * Pairs ServiceDataFrameD with CodeFrame. From here to the end of the class, each method takes
   * only the scanner and the collector.
   */
  public final ScanPipelineRecognizer provideScanPipelineRecognizer(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineRecognizer(
        estimoteScanner,
        new ServiceDataFrameD(),
        new CodeFrame(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Pairs ServiceDataFrameL with DistanceFrameB. The recognizer letters are not assigned in method
   * order, so check the frame classes, not their suffixes, when changing a pipeline.
   */
  public final ScanPipelineLog provideScanPipelineLog(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineLog(
        estimoteScanner,
        new ServiceDataFrameL(),
        new DistanceFrameB(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Pairs ServiceDataFrameF with ServiceUuidFrameA. The next five methods keep this offset:
   * recognizer letters G to K pair with ServiceUuidFrame B to F.
   */
  public final ScanPipelineSmoother provideScanPipelineSmoother(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineSmoother(
        estimoteScanner,
        new ServiceDataFrameF(),
        new ServiceUuidFrameA(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Applies the offset described above: G pairs with B.
   */
  public final ScanPipelineCache provideScanPipelineCache(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineCache(
        estimoteScanner,
        new ServiceDataFrameG(),
        new ServiceUuidFrameB(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Applies the same offset: H pairs with C.
   */
  public final ScanPipelineMeter provideScanPipelineMeter(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineMeter(
        estimoteScanner,
        new ServiceDataFrameH(),
        new ServiceUuidFrameC(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineScanner provideScanPipelineScanner(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineScanner(
        estimoteScanner,
        new ServiceDataFrameI(),
        new ServiceUuidFrameD(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Applies the same offset: J pairs with E.
   */
  public final ScanPipelineProbe provideScanPipelineProbe(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineProbe(
        estimoteScanner,
        new ServiceDataFrameJ(),
        new ServiceUuidFrameE(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Ends the offset run: K pairs with F.
   */
  public final ScanPipelineTrace provideScanPipelineTrace(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineTrace(
        estimoteScanner,
        new ServiceDataFrameK(),
        new ServiceUuidFrameF(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * ServiceDataFrameE falls outside the lettered run and is paired with ZeroAddressFrame instead.
   */
  public final ScanPipelineParser provideScanPipelineParser(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineParser(
        estimoteScanner,
        new ServiceDataFrameE(),
        new ZeroAddressFrame(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }
}
