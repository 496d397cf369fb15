package com.estimote.scanning_sdk.packet_provider.telemetry;

/**
 * Merges telemetry data.
 */
public interface TelemetryMerger {}
