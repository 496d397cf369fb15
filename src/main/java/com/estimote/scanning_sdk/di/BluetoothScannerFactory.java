/*
 * Builds a packet_provider BluetoothScanner by passing the adapter from adapterProvider to
 * BluetoothProvider.createScanner. The adapter is requested on each provide call, so every scanner
 * is created from the adapter that provider yields at that moment.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.BluetoothAdapter;
import com.estimote.scanning_sdk.packet_provider.scanner.BluetoothScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The BluetoothScanner here is the packet_provider.scanner type, not the
 * com.estimote.internal.scanner type that ScannerFactory produces.
 */
public final class BluetoothScannerFactory implements Factory {
    private final Provider < BluetoothAdapter > adapterProvider;
    private final BluetoothProvider module;

    public BluetoothScannerFactory(BluetoothProvider module, Provider < BluetoothAdapter > adapterProvider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsOff && adapterProvider == null) {
                throw new AssertionError();
            } else {
                this.adapterProvider = adapterProvider;
            }
        }
    }

    public static Factory < BluetoothScanner > create(BluetoothProvider module, Provider < BluetoothAdapter > adapterProvider) {
        return new BluetoothScannerFactory(module, adapterProvider);
    }

    /**
     * A null from createScanner is rejected with a NullPointerException carrying the message.
     */
    public BluetoothScanner provide() {
        return Preconditions.checkNotNull(this.module.createScanner(this.adapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
