/*
 * Implementation of TelemetryMerger with no members of its own.
 */
package com.estimote.scanning_sdk.packet_provider.telemetry;

public final class DefaultTelemetryMerger implements TelemetryMerger {
}
