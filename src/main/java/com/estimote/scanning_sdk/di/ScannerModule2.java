package com.estimote.scanning_sdk.di;

import android.annotation.TargetApi;
import android.os.Build;
import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;
import com.estimote.scanning_sdk.packet_provider.cache.DefaultPacketQueue;
import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.cache.PacketQueue;
import com.estimote.scanning_sdk.packet_provider.filter.AltPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.AntennaFullPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.AntennaPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.BasicPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.CachePacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.LogPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.MeterPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.ParserPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.ProbePacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.RecognizerPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.RssiAntennaPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.RssiPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.ScannerPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.SmootherPacketFilter;
import com.estimote.scanning_sdk.packet_provider.filter.TracePacketFilter;
import com.estimote.scanning_sdk.packet_provider.mapper.AltPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.AntennaFullPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.AntennaPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.BasicPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.CachePacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.LogPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.MeterPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.ParserPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.ProbePacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.RecognizerPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.RssiAntennaPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.RssiPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.ScannerPacketMapper;
import com.estimote.scanning_sdk.packet_provider.mapper.SmootherPacketMapper;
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

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ScannerModule2 {

  /**
   * The collector wraps whichever PacketQueue the graph supplies here. Whether collectors share a
   * queue depends on how that binding is scoped.
   */
  public final PacketCollector provideRssiSmootherExpirationCache(PacketQueue timer) {
    return new PacketCollector(timer);
  }

  /**
   * Returns a new DefaultPacketQueue on every call. This method never reuses a queue.
   */
  public final PacketQueue provideTimer() {
    return new DefaultPacketQueue();
  }

  /**
   * Every pipeline method below has the same shape: the injected scanner, a filter and a mapper
   * created fresh on each call, and the result of one a() call on the collector. Filters and
   * mappers are never shared between pipelines or between calls.
   */
  public final ScanPipelineBasic provideSmoothingScanner(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineBasic(
        estimoteScanner,
        new BasicPacketFilter(),
        new BasicPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  /**
   * Wraps the merger supplied by the graph. When that comes from provideTelemetryMerger, each call
   * yields a new DefaultTelemetryMerger.
   */
  public final TelemetryPipeline provideTelemetryMergeGate(TelemetryMerger telemetryMerger) {
    return new TelemetryPipeline(telemetryMerger);
  }

  /**
   * Same shape as the basic pipeline, with the antenna bias correction added as the last
   * constructor argument. Only the antenna, full antenna and RSSI antenna pipelines take it. Its
   * providing factory must therefore supply a third provider.
   */
  public final ScanPipelineAntennaFull provideAntennaBiasedSmoothingScanner(EstimoteScanner estimoteScanner,
                                                               PacketCollector rssiSmootherExpirationCacheFactory,
                                                               AntennaBiasCorrection antennaBiasCorrection) {
    return new ScanPipelineAntennaFull(
            estimoteScanner,
            new AntennaFullPacketFilter(),
            new AntennaFullPacketMapper(),
            rssiSmootherExpirationCacheFactory.a(),
            antennaBiasCorrection
    );
  }

  public final TelemetryMerger provideTelemetryMerger(){
    return new DefaultTelemetryMerger();
  }

  /**
   * Adding or removing the bias correction argument here changes the constructor the matching
   * factory calls. That factory has to change with it.
   */
  public final ScanPipelineAntenna provideScanPipelineAntenna(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory,
      AntennaBiasCorrection antennaBiasCorrection) {
    return new ScanPipelineAntenna(
        estimoteScanner,
        new AntennaPacketFilter(),
        new AntennaPacketMapper(),
        rssiSmootherExpirationCacheFactory.a(),
        antennaBiasCorrection
    );
  }

  public final ScanPipelineRssi provideScanPipelineRssi(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineRssi(
        estimoteScanner,
        new RssiPacketFilter(),
        new RssiPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineAlt provideScanPipelineAlt(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineAlt(
        estimoteScanner,
        new AltPacketFilter(),
        new AltPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineRssiAntenna provideScanPipelineRssiAntenna(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory,
      AntennaBiasCorrection antennaBiasCorrection) {
    return new ScanPipelineRssiAntenna(
        estimoteScanner,
        new RssiAntennaPacketFilter(),
        new RssiAntennaPacketMapper(),
        rssiSmootherExpirationCacheFactory.a(),
        antennaBiasCorrection
    );
  }

  public final ScanPipelineRecognizer provideScanPipelineRecognizer(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineRecognizer(
        estimoteScanner,
        new RecognizerPacketFilter(),
        new RecognizerPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineLog provideScanPipelineLog(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineLog(
        estimoteScanner,
        new LogPacketFilter(),
        new LogPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineSmoother provideScanPipelineSmoother(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory) {
    return new ScanPipelineSmoother(
        estimoteScanner,
        new SmootherPacketFilter(),
        new SmootherPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineCache provideScanPipelineCache(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineCache(
        estimoteScanner,
        new CachePacketFilter(),
        new CachePacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineMeter provideScanPipelineMeter(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineMeter(
        estimoteScanner,
        new MeterPacketFilter(),
        new MeterPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineScanner provideScanPipelineScanner(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineScanner(
        estimoteScanner,
        new ScannerPacketFilter(),
        new ScannerPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineProbe provideScanPipelineProbe(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineProbe(
        estimoteScanner,
        new ProbePacketFilter(),
        new ProbePacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineTrace provideScanPipelineTrace(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineTrace(
        estimoteScanner,
        new TracePacketFilter(),
        new ProbePacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }

  public final ScanPipelineParser provideScanPipelineParser(EstimoteScanner estimoteScanner,
      PacketCollector rssiSmootherExpirationCacheFactory){
    return new ScanPipelineParser(
        estimoteScanner,
        new ParserPacketFilter(),
        new ParserPacketMapper(),
        rssiSmootherExpirationCacheFactory.a()
    );
  }
}
