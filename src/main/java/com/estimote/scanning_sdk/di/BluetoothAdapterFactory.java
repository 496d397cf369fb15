/*
 * Supplies a BluetoothAdapter by handing the BluetoothManager obtained from managerProvider to
 * BluetoothProvider.adapterFrom. The manager is requested from its provider again on every provide
 * call, so the adapter comes from whatever manager that provider yields at that moment.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothAdapterFactory implements Factory {
    private final Provider < BluetoothManager > managerProvider;
    private final BluetoothProvider module;

    public BluetoothAdapterFactory(BluetoothProvider module, Provider < BluetoothManager > managerProvider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsOff && managerProvider == null) {
                throw new AssertionError();
            } else {
                this.managerProvider = managerProvider;
            }
        }
    }

    public static Factory < BluetoothAdapter > create(BluetoothProvider module, Provider < BluetoothManager > managerProvider) {
        return new BluetoothAdapterFactory(module, managerProvider);
    }

    /**
     * Unlike every other factory in this package, the result is not passed through
     * Preconditions.checkNotNull, so a null from adapterFrom reaches the caller unchanged.
     */
    public BluetoothAdapter provide() {
        return this.module.adapterFrom(this.managerProvider.get());
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
