/*
 * Supplies the PacketQueue returned by ScannerModule2.provideTimer, which takes no arguments, so
 * each provide call depends only on the module.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.cache.PacketQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PacketQueueFactory implements Factory {
    private final ScannerModule2 module;

    public PacketQueueFactory(ScannerModule2 module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory < PacketQueue > create(ScannerModule2 module) {
        return new PacketQueueFactory(module);
    }

    /**
     * A null from provideTimer fails here with a NullPointerException instead of reaching whatever
     * injects the queue.
     */
    public PacketQueue provide() {
        return Preconditions.checkNotNull(this.module.provideTimer(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
