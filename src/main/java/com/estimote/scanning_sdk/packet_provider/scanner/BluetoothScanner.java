/*
 * Wraps a BluetoothAdapter, which may be null, and hands out its LE scanner when asked.
 */
package com.estimote.scanning_sdk.packet_provider.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Build;

public final class BluetoothScanner {

    private final BluetoothAdapter adapter;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BluetoothLeScanner get() {
        // A null adapter yields null instead of throwing, so every caller must check the result.
        return this.adapter != null ? this.adapter.getBluetoothLeScanner() : null;
    }

    public BluetoothScanner(BluetoothAdapter adapter) { this.adapter = adapter; }
}
