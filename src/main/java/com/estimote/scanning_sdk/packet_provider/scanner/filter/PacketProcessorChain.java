/*
 * Groups ten filter stages, one per constructor argument, and presents them as a Slot of
 * ScanFilter lists. That is the type DefaultScannerFactory and LeEstimoteScanner accept for their
 * filter slot. The constructor only stores each stage in its own field, in argument order. All ten
 * parameters share one type, so the compiler cannot catch two arguments passed in swapped order.
 * The class targets API 24 (N), a higher level than the API 21 the individual stages target.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.os.Build;

import com.estimote.scanning_sdk.common.Slot;

import java.util.List;

@TargetApi(Build.VERSION_CODES.N)
public final class PacketProcessorChain implements Slot<List<ScanFilter>> {

    private final Stage<Object> toIBeaconFilterTransformer;
    private final Stage<Object> toEddystoneUuidFilterTransformer;
    private final Stage<Object> toTelemetryFilterTransformer;
    private final Stage<Object> toEstimoteLocationFilterTransformer;
    private final Stage<Object> toEstimoteMeshFilterTransformer;
    private final Stage<Object> toMirrorFilterTransformer;
    private final Stage<Object> toUwbFilterTransformer;
    private final Stage<Object> toNearableFilterTransformer;
    private final Stage<Object> toConnectivityFilterTransformer;
    private final Stage<Object> toEstimoteSecureFilterTransformers;

    /**
     * Marker interface with no methods; every stage here implements it as Stage<Object>.
     */
    public static abstract interface Stage<SETTINGS_TYPE> {}

    public PacketProcessorChain(Stage<? super Object> toIBeaconFilterTransformer,
                         Stage<? super Object> toEddystoneUuidFilterTransformer,
                         Stage<? super Object> toTelemetryFilterTransformer,
                         Stage<? super Object> toEstimoteLocationFilterTransformer,
                         Stage<? super Object> toEstimoteMeshFilterTransformer,
                         Stage<? super Object> toMirrorFilterTransformer,
                         Stage<? super Object> toUwbFilterTransformer,
                         Stage<? super Object> toNearableFilterTransformer,
                         Stage<? super Object> toConnectivityFilterTransformer,
                         Stage<? super Object> toEstimoteSecureFilterTransformers) {
        super();
        // Only Object itself satisfies ? super Object, so these unchecked casts cannot fail at
        // runtime.
        this.toIBeaconFilterTransformer = (Stage<Object>) toIBeaconFilterTransformer;
        this.toEddystoneUuidFilterTransformer = (Stage<Object>) toEddystoneUuidFilterTransformer;
        this.toTelemetryFilterTransformer = (Stage<Object>) toTelemetryFilterTransformer;
        this.toEstimoteLocationFilterTransformer = (Stage<Object>) toEstimoteLocationFilterTransformer;
        this.toEstimoteMeshFilterTransformer = (Stage<Object>) toEstimoteMeshFilterTransformer;
        this.toMirrorFilterTransformer = (Stage<Object>) toMirrorFilterTransformer;
        this.toUwbFilterTransformer = (Stage<Object>) toUwbFilterTransformer;
        this.toNearableFilterTransformer = (Stage<Object>) toNearableFilterTransformer;
        this.toConnectivityFilterTransformer = (Stage<Object>) toConnectivityFilterTransformer;
        this.toEstimoteSecureFilterTransformers = (Stage<Object>) toEstimoteSecureFilterTransformers;
    }
}
