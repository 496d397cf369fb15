package com.estimote.scanning_sdk.packet_provider.pipeline;

import b.a.b.c_2;
import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;

public final class ScanPipelineAntenna {
  private final EstimoteScanner estimoteScanner;
  private final PacketRecognizer recognizer;
  private final PacketParser<Object> parser;
  private final RssiSmootherCache<String, Object> rssiSmootherCache;
  private final AntennaBiasCorrection antennaBiasCorrection;

  /**
   * Takes the same four collaborators as the other pipelines, plus antennaBiasCorrection, and the
   * cache key may be any supertype of String.
   */
  public ScanPipelineAntenna(EstimoteScanner estimoteScanner, PacketRecognizer recognizer,
                      PacketParser<Object> parser, RssiSmootherCache<? super String, Object> rssiSmootherCache,
                      AntennaBiasCorrection antennaBiasCorrection) {
    c_2.b(estimoteScanner, "estimoteScanner");
    c_2.b(recognizer, "recognizer");
    c_2.b(parser, "parser");
    c_2.b(rssiSmootherCache, "rssiSmootherCache");
    // antennaBiasCorrection goes through c_2.b last, before any field is set.
    c_2.b(antennaBiasCorrection, "antennaBiasCorrection");

    this.estimoteScanner = estimoteScanner;
    this.recognizer = recognizer;
    this.parser = parser;
    // Unchecked cast: erased generics mean it cannot fail at runtime.
    this.rssiSmootherCache = (RssiSmootherCache<String, Object>) rssiSmootherCache;
    this.antennaBiasCorrection = antennaBiasCorrection;
  }
}
