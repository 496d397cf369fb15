/*
 * Bundles a scanner, recognizer, parser and smoothing cache into final fields. The constructor
 * validates that all four arguments are non-null before any assignment, and no methods follow.
 */
package com.estimote.scanning_sdk.packet_provider.pipeline;

import kotlin.jvm.internal.Intrinsics;

public final class ScanPipelineParser {
  private final EstimoteScanner estimoteScanner;
  private final PacketRecognizer recognizer;
  private final PacketParser<Object> parser;
  private final RssiSmootherCache<String, Object> rssiSmootherCache;

  public ScanPipelineParser(EstimoteScanner estimoteScanner, PacketRecognizer recognizer,
                     PacketParser<Object> parser, RssiSmootherCache<? super String, Object> rssiSmootherCache) {
    Intrinsics.checkParameterIsNotNull(estimoteScanner, "estimoteScanner");
    Intrinsics.checkParameterIsNotNull(recognizer, "recognizer");
    Intrinsics.checkParameterIsNotNull(parser, "parser");
    Intrinsics.checkParameterIsNotNull(rssiSmootherCache, "rssiSmootherCache");

    this.estimoteScanner = estimoteScanner;
    this.recognizer = recognizer;
    this.parser = parser;
    // The cast is unchecked: erasure removes it at runtime, so the field's String key type is only
    // a compile-time view.
    this.rssiSmootherCache = (RssiSmootherCache<String, Object>) rssiSmootherCache;
  }
}
