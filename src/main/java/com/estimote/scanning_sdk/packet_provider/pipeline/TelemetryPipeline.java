package com.estimote.scanning_sdk.packet_provider.pipeline;

import b.a.b.c_2;
import com.estimote.scanning_sdk.packet_provider.telemetry.TelemetryMerger;

public final class TelemetryPipeline {
  private final TelemetryMerger telemetryMerger;

  public TelemetryPipeline(TelemetryMerger telemetryMerger) {
    // telemetryMerger goes through c_2.b before it is assigned.
    c_2.b(telemetryMerger, "telemetryMerger");

    this.telemetryMerger = telemetryMerger;
  }
}
