/*
 * Fills the three public fields of an existing ScannerComponents from three providers, one per
 * field. create and the constructor only store the providers. injectMembers must run before the
 * fields are read, since until then they hold whatever was there before, null for a new instance.
 */
package com.estimote.scanning_sdk.scanner;

import com.estimote.internal.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.packet_provider.PacketProvider;
import com.estimote.scanning_sdk.packet_provider.service.PacketProviderService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScannerMembersInjector implements MembersInjector<ScannerComponents> {
    /**
     * Because this is false, the constructor's null checks never run. A null provider is kept and
     * fails only when injectMembers calls get on it.
     */
    private static final boolean ASSERTIONS_ENABLED = false;
    private final Provider<PacketProvider> packetProviderProvider;
    private final Provider<PacketProviderService> scanServiceProvider;
    private final Provider<BluetoothScanner> scannerProvider;

    public ScannerMembersInjector(Provider<PacketProvider> packetProviderProvider, Provider<PacketProviderService> scanServiceProvider, Provider<BluetoothScanner> scannerProvider) {
        if(ASSERTIONS_ENABLED &&  packetProviderProvider == null){
            throw new AssertionError();
        }
        this.packetProviderProvider = packetProviderProvider;
        if(ASSERTIONS_ENABLED &&  scanServiceProvider == null){
            throw new AssertionError();
        }
        this.scanServiceProvider = scanServiceProvider;
        if(ASSERTIONS_ENABLED &&  scannerProvider == null){
            throw new AssertionError();
        }
        this.scannerProvider = scannerProvider;
    }//constructor

    public static MembersInjector<ScannerComponents> create(Provider<PacketProvider> packetProviderProvider, Provider<PacketProviderService> scanServiceProvider, Provider<BluetoothScanner> scannerProvider){
        return new ScannerMembersInjector(packetProviderProvider, scanServiceProvider, scannerProvider);
    }//create

    @Override
    public void injectMembers(ScannerComponents instance){
        // Unlike the constructor checks, this guard always runs, so a null target fails before any
        // provider is asked.
        if(instance == null){
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in declaration order. If a provider throws, the fields assigned before it
        // keep their new values and the later ones stay unchanged.
        instance.packetProvider = this.packetProviderProvider.get();
        instance.scanService = this.scanServiceProvider.get();
        instance.scanner = this.scannerProvider.get();
    }//injectMembers

}//class
