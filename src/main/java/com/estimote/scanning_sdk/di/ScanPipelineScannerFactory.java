/*
 * Returns a ScanPipelineScanner made by ScannerModule2.provideScanPipelineScanner from an
 * EstimoteScanner and a PacketCollector, both drawn from injected providers. Creating the factory
 * via create or the constructor merely stores the three references. Every get call runs provide,
 * which queries the providers and the module again.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.cache.PacketCollector;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.pipeline.ScanPipelineScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScanPipelineScannerFactory implements Factory<ScanPipelineScanner> {
    /**
     * Since this is true, the constructor's checks are skipped entirely. Passing null raises
     * nothing here, and the failure shows up later as a NullPointerException inside provide.
     */
    private static final boolean $assertionsOff = true;
    private final ScannerModule2 module;
    private final Provider<EstimoteScanner> estimoteScannerProvider;
    private final Provider<PacketCollector> packetCollectorProvider;

    public ScanPipelineScannerFactory(ScannerModule2 module, Provider<EstimoteScanner> estimoteScannerProvider, Provider<PacketCollector> packetCollectorProvider) {
        if(!$assertionsOff &&  module == null){
            throw new AssertionError();
        }
        this.module = module;
        if(!$assertionsOff &&  estimoteScannerProvider == null){
            throw new AssertionError();
        }
        this.estimoteScannerProvider = estimoteScannerProvider;
        if(!$assertionsOff &&  packetCollectorProvider == null){
            throw new AssertionError();
        }
        this.packetCollectorProvider = packetCollectorProvider;
    }//constructor

    public static Factory<ScanPipelineScanner> create(ScannerModule2 module, Provider<EstimoteScanner> estimoteScannerProvider, Provider<PacketCollector> packetCollectorProvider){
        return new ScanPipelineScannerFactory(module, estimoteScannerProvider, packetCollectorProvider);
    }//create

    /**
     * The estimote scanner is requested first, then the packet collector, and both go to the
     * module in one call. checkNotNull turns a null module result into a NullPointerException
     * rather than passing it on.
     */
    public ScanPipelineScanner provide(){
        return Preconditions.checkNotNull(this.module.provideScanPipelineScanner(this.estimoteScannerProvider.get(), this.packetCollectorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }//provide

    @Override
    public ScanPipelineScanner get(){
        return this.provide();
    }//get

}//class
