/*
 * Holds a scanner, recognizer, parser, smoothing cache and AntennaBiasCorrection in final fields
 * that are set once by the constructor. The constructor null-checks all five arguments first, and
 * the class declares no methods.
 */
package com.estimote.scanning_sdk.packet_provider.pipeline;

import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;
import kotlin.jvm.internal.Intrinsics;

public final class ScanPipelineAntenna {
  private final EstimoteScanner estimoteScanner;
  private final PacketRecognizer recognizer;
  private final PacketParser<Object> parser;
  private final RssiSmootherCache<String, Object> rssiSmootherCache;
  /**
   * Only the reference is stored, so later changes to the caller's object are visible through this
   * field.
   */
  private final AntennaBiasCorrection antennaBiasCorrection;

  public ScanPipelineAntenna(EstimoteScanner estimoteScanner, PacketRecognizer recognizer,
                      PacketParser<Object> parser, RssiSmootherCache<? super String, Object> rssiSmootherCache,
                      AntennaBiasCorrection antennaBiasCorrection) {
    Intrinsics.checkParameterIsNotNull(estimoteScanner, "estimoteScanner");
    Intrinsics.checkParameterIsNotNull(recognizer, "recognizer");
    Intrinsics.checkParameterIsNotNull(parser, "parser");
    Intrinsics.checkParameterIsNotNull(rssiSmootherCache, "rssiSmootherCache");
    // antennaBiasCorrection goes through Intrinsics.checkParameterIsNotNull last, before any field
    // is set.
    Intrinsics.checkParameterIsNotNull(antennaBiasCorrection, "antennaBiasCorrection");

    this.estimoteScanner = estimoteScanner;
    this.recognizer = recognizer;
    this.parser = parser;
    // The wildcard lets the caller pass a cache keyed by a String supertype. The cast is unchecked
    // and erased, so it only fixes the declared field type.
    this.rssiSmootherCache = (RssiSmootherCache<String, Object>) rssiSmootherCache;
    this.antennaBiasCorrection = antennaBiasCorrection;
  }
}
