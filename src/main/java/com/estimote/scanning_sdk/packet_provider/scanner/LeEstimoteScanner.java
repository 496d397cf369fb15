/*
 * Binds an Android LE scanner to a settings slot and a filter-list slot. The constructor only
 * stores them. DefaultScannerFactory builds one only after it gets a non-null scanner.
 */
package com.estimote.scanning_sdk.packet_provider.scanner;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.estimote.scanning_sdk.common.Slot;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;

import java.util.List;

/**
 * This implementation of {@link EstimoteScanner} holds a scanner which is API-21 only
 * (i.e. {@link android.bluetooth.le.BluetoothLeScanner}).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class LeEstimoteScanner implements EstimoteScanner {

    private final BluetoothLeScanner scanner;
    private final Slot<ScanSettings> scanSettingsTransformer;
    private final Slot<List<ScanFilter>> scanFiltersTransformer;

    public LeEstimoteScanner(BluetoothLeScanner bluetoothLeScanner,
                      Slot<ScanSettings> scanSettingsTransformer,
                      Slot<? extends List<ScanFilter>> scanFiltersTransformer) {
        super();
        this.scanner = bluetoothLeScanner;
        this.scanSettingsTransformer = scanSettingsTransformer;
        // Casting through the raw Slot widens ? extends List to List; it is unchecked, so nothing
        // is verified at runtime.
        this.scanFiltersTransformer = (Slot<List<ScanFilter>>) (Slot) scanFiltersTransformer;
    }
}
