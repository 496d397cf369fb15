/*
 * Turns a PacketQueue into a PacketCollector via
 * ScannerModule2.provideRssiSmootherExpirationCache. The queue is taken from sourceProvider on
 * every provide call, so which queue the collector receives depends on how that provider is set
 * up.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.cache.PacketQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SourceProviderFactory implements Factory {
    private final ScannerModule2 module;
    /**
     * Yields the PacketQueue handed to provideRssiSmootherExpirationCache.
     */
    private final Provider < PacketQueue > sourceProvider;

    public SourceProviderFactory(ScannerModule2 module, Provider < PacketQueue > sourceProvider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsOff && sourceProvider == null) {
                throw new AssertionError();
            } else {
                this.sourceProvider = sourceProvider;
            }
        }
    }

    public static Factory < PacketCollector > create(ScannerModule2 module, Provider < PacketQueue > sourceProvider) {
        return new SourceProviderFactory(module, sourceProvider);
    }

    /**
     * A null collector from the module throws a NullPointerException with the message instead of
     * being returned.
     */
    public PacketCollector provide() {
        return Preconditions.checkNotNull(this.module.provideRssiSmootherExpirationCache(this.sourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
