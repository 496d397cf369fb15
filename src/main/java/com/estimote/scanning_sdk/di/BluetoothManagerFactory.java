/*
 * Supplies the BluetoothManager that BluetoothProvider.getBluetoothManager returns, using nothing
 * but the module stored at construction.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.BluetoothManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BluetoothManagerFactory implements Factory {
    private final BluetoothProvider module;

    public BluetoothManagerFactory(BluetoothProvider module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory < BluetoothManager > create(BluetoothProvider module) {
        return new BluetoothManagerFactory(module);
    }

    /**
     * Preconditions.checkNotNull turns a null from getBluetoothManager into a NullPointerException
     * carrying the message, so callers never receive null.
     */
    public BluetoothManager provide() {
        return Preconditions.checkNotNull(this.module.getBluetoothManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }

    private static final boolean assertionsOff = true;
}
