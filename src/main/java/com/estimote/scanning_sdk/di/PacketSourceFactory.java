/*
 * Both dependencies stay behind providers until provide is called and are fetched again on each
 * call. The pair is the same as in PacketFilterFactory, minus the antenna correction.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineLog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that builds a ScanPipelineLog through ScannerModule2.provideScanPipelineLog, fed
 * by the scanner and collector providers.
 */
public final class PacketSourceFactory implements Factory {
    private final ScannerModule2 module;
    /**
     * Yields the EstimoteScanner passed first to provideScanPipelineLog.
     */
    private final Provider < EstimoteScanner > packetProvider;
    /**
     * Yields the PacketCollector passed second to provideScanPipelineLog.
     */
    private final Provider < PacketCollector > scanProvider;

    /**
     * The module and providers are only stored here. Because assertionsOff is true, these
     * conditions are false, so a null argument is stored as given and shows up later as a
     * NullPointerException when provide dereferences it.
     */
    public PacketSourceFactory(ScannerModule2 module, Provider < EstimoteScanner > packetProvider, Provider < PacketCollector > scanProvider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsOff && packetProvider == null) {
                throw new AssertionError();
            } else {
                this.packetProvider = packetProvider;
                if (!assertionsOff && scanProvider == null) {
                    throw new AssertionError();
                } else {
                    this.scanProvider = scanProvider;
                }
            }
        }
    }

    public static Factory < ScanPipelineLog > create(ScannerModule2 module, Provider < EstimoteScanner > packetProvider, Provider < PacketCollector > scanProvider) {
        return new PacketSourceFactory(module, packetProvider, scanProvider);
    }

    /**
     * The scanner is resolved before the collector, matching the argument order, and a null
     * ScanPipelineLog is turned into a NullPointerException with the message.
     */
    public ScanPipelineLog provide() {
        return Preconditions.checkNotNull(this.module.provideScanPipelineLog(this.packetProvider.get(), this.scanProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
