/*
 * Assembles a ScanPipelineAntennaFull from three injected parts: an EstimoteScanner, a
 * PacketCollector and an AntennaBiasCorrection, which
 * ScannerModule2.provideAntennaBiasedSmoothingScanner combines. The constructor only stores the
 * module and the three providers, and nothing is resolved until provide runs. Each provide call
 * fetches all three dependencies afresh, then delegates to the module and refuses a null result.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineAntennaFull;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PacketFilterFactory implements Factory {
    /**
     * Supplies the correction passed third to the module method.
     */
    private final Provider < AntennaBiasCorrection > antennaBiasCorrection;
    private final ScannerModule2 module;
    /**
     * Supplies the EstimoteScanner passed first to the module method.
     */
    private final Provider < EstimoteScanner > packetProvider;
    /**
     * Supplies the PacketCollector passed second to the module method.
     */
    private final Provider < PacketCollector > scanProvider;

    public PacketFilterFactory(ScannerModule2 module, Provider < EstimoteScanner > packetProvider, Provider < PacketCollector > scanProvider, Provider < AntennaBiasCorrection > antennaBiasCorrection) {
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
                    if (!assertionsOff && antennaBiasCorrection == null) {
                        throw new AssertionError();
                    } else {
                        this.antennaBiasCorrection = antennaBiasCorrection;
                    }
                }
            }
        }
    }

    public static Factory < ScanPipelineAntennaFull > create(ScannerModule2 module, Provider < EstimoteScanner > packetProvider, Provider < PacketCollector > scanProvider, Provider < AntennaBiasCorrection > antennaBiasCorrection) {
        return new PacketFilterFactory(module, packetProvider, scanProvider, antennaBiasCorrection);
    }

    /**
     * The three get calls run left to right (scanner, collector, then correction) before the
     * module method is called, and a null pipeline becomes a NullPointerException with the
     * message.
     */
    public ScanPipelineAntennaFull provide() {
        return Preconditions.checkNotNull(this.module.provideAntennaBiasedSmoothingScanner(this.packetProvider.get(), this.scanProvider.get(), this.antennaBiasCorrection.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
