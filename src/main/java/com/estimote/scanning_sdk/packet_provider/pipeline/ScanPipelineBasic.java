/*
 * Stores a scanner, recognizer, parser and smoothing cache in final fields. The constructor throws
 * on a null argument before any field is set, and the class has no other members.
 */
package com.estimote.scanning_sdk.packet_provider.pipeline;

import kotlin.jvm.internal.Intrinsics;

public final class ScanPipelineBasic {
  private final EstimoteScanner estimoteScanner;
  private final PacketRecognizer recognizer;
  private final PacketParser<Object> parser;
  private final RssiSmootherCache<String, Object> rssiSmootherCache;

  public ScanPipelineBasic(EstimoteScanner estimoteScanner, PacketRecognizer recognizer,
                    PacketParser<Object> parser, RssiSmootherCache<? super String, Object> rssiSmootherCache) {
    Intrinsics.checkParameterIsNotNull(estimoteScanner, "estimoteScanner");
    Intrinsics.checkParameterIsNotNull(recognizer, "recognizer");
    Intrinsics.checkParameterIsNotNull(parser, "parser");
    Intrinsics.checkParameterIsNotNull(rssiSmootherCache, "rssiSmootherCache");

    this.estimoteScanner = estimoteScanner;
    this.recognizer = recognizer;
    this.parser = parser;
    // The parameter's ? super String key type is narrowed to String by an unchecked cast that is
    // erased at runtime.
    this.rssiSmootherCache = (RssiSmootherCache<String, Object>) rssiSmootherCache;
  }
}
