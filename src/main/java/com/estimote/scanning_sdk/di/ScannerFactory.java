/*
 * Builds the com.estimote.internal BluetoothScanner through ScannerModule.provideScanner, feeding
 * it a BluetoothAdapter and a ScanSettingsFactory. Both come from providers that are queried only
 * when provide runs, once per call. ScannerModule.provideScanner always constructs a new
 * BeaconScanner with a new stage chain, so each provide call yields a distinct scanner.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.BluetoothAdapter;
import com.estimote.internal.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScannerFactory implements Factory {
    private final Provider < BluetoothAdapter > adapterProvider;
    private final ScannerModule module;
    /**
     * Supplies the ScanSettingsFactory whose createProvider result ScannerModule hands to the
     * BeaconScanner.
     */
    private final Provider < ScanSettingsFactory > settingsProvider;

    public ScannerFactory(ScannerModule module, Provider < BluetoothAdapter > adapterProvider, Provider < ScanSettingsFactory > settingsProvider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsOff && adapterProvider == null) {
                throw new AssertionError();
            } else {
                this.adapterProvider = adapterProvider;
                if (!assertionsOff && settingsProvider == null) {
                    throw new AssertionError();
                } else {
                    this.settingsProvider = settingsProvider;
                }
            }
        }
    }

    public static Factory < BluetoothScanner > create(ScannerModule module, Provider < BluetoothAdapter > adapterProvider, Provider < ScanSettingsFactory > settingsProvider) {
        return new ScannerFactory(module, adapterProvider, settingsProvider);
    }

    /**
     * The adapter is fetched before the settings. provideScanner throws on a null settings factory
     * but passes a null adapter through to BeaconScanner.
     */
    public BluetoothScanner provide() {
        return Preconditions.checkNotNull(this.module.provideScanner(this.adapterProvider.get(), this.settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
