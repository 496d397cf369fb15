/*
 * Supplies the TelemetryMerger from ScannerModule2.provideTelemetryMerger, a no-argument module
 * method, so this factory holds nothing but the module.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.telemetry.TelemetryMerger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PacketWriterFactory implements Factory {
    private final ScannerModule2 module;

    public PacketWriterFactory(ScannerModule2 module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory < TelemetryMerger > create(ScannerModule2 module) {
        return new PacketWriterFactory(module);
    }

    /**
     * Every call goes back to provideTelemetryMerger, so whether a fresh merger is made each time
     * is decided by that method, and a null result throws a NullPointerException.
     */
    public TelemetryMerger provide() {
        return Preconditions.checkNotNull(this.module.provideTelemetryMerger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
