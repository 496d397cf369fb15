/*
 * Supplies a TelemetryPipeline by calling ScannerModule2.provideTelemetryMergeGate with a
 * TelemetryMerger taken from a provider. Unlike the scan pipeline factories, it needs only one
 * dependency. get forwards to provide, and the constructor only stores the module and the
 * provider.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.pipeline.TelemetryPipeline;
import com.estimote.scanning_sdk.packet_provider.telemetry.TelemetryMerger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TelemetryPipelineFactory implements Factory<TelemetryPipeline> {
    /**
     * Set to true, so the constructor never raises an AssertionError, even when the module or the
     * provider is null.
     */
    private static final boolean $assertionsOff = true;
    private final ScannerModule2 module;
    private final Provider<TelemetryMerger> telemetryMergerProvider;

    public TelemetryPipelineFactory(ScannerModule2 module, Provider<TelemetryMerger> telemetryMergerProvider) {
        if(!$assertionsOff &&  module == null){
            throw new AssertionError();
        }
        this.module = module;
        if(!$assertionsOff &&  telemetryMergerProvider == null){
            throw new AssertionError();
        }
        this.telemetryMergerProvider = telemetryMergerProvider;
    }//constructor

    public static Factory<TelemetryPipeline> create(ScannerModule2 module, Provider<TelemetryMerger> telemetryMergerProvider){
        return new TelemetryPipelineFactory(module, telemetryMergerProvider);
    }//create

    /**
     * Each call gets a TelemetryMerger from the provider and makes one module call. A null result
     * is turned into a NullPointerException with the given message.
     */
    public TelemetryPipeline provide(){
        return Preconditions.checkNotNull(this.module.provideTelemetryMergeGate(this.telemetryMergerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }//provide

    @Override
    public TelemetryPipeline get(){
        return this.provide();
    }//get

}//class
