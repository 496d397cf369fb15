/*
 * Wraps one TelemetryMerger in a final field after rejecting a null argument. The class declares
 * nothing else.
 */
package com.estimote.scanning_sdk.packet_provider.pipeline;

import com.estimote.scanning_sdk.packet_provider.telemetry.TelemetryMerger;
import kotlin.jvm.internal.Intrinsics;

public final class TelemetryPipeline {
  /**
   * The field is set once, holding the caller's merger by reference.
   */
  private final TelemetryMerger telemetryMerger;

  public TelemetryPipeline(TelemetryMerger telemetryMerger) {
    // telemetryMerger goes through Intrinsics.checkParameterIsNotNull before it is assigned.
    Intrinsics.checkParameterIsNotNull(telemetryMerger, "telemetryMerger");

    this.telemetryMerger = telemetryMerger;
  }
}
