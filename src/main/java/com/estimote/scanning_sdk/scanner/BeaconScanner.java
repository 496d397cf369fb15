/*
 * Holds a BluetoothAdapter together with a Slot of ScanSettings and a Slot of ScanFilter lists,
 * all fixed at construction and never reassigned.
 */
package com.estimote.scanning_sdk.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.estimote.internal.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.common.Slot;

import java.util.List;

public final class BeaconScanner implements BluetoothScanner {
    private final BluetoothAdapter adapter;
	private final Slot<ScanSettings> settingsTransformer;
	private final Slot<List<ScanFilter>> filtersTransformer;

    public BeaconScanner(BluetoothAdapter adapter, Slot<ScanSettings> scanSettingsTransformer, Slot<? extends List<ScanFilter>> scanFiltersTransformer) {
        this.adapter = adapter;
        this.settingsTransformer = scanSettingsTransformer;
        // Casting through the raw Slot type turns the wildcard Slot into Slot<List<ScanFilter>>.
        // The cast is unchecked, so no element type is verified at runtime.
        this.filtersTransformer = (Slot<List<ScanFilter>>)(Slot)(scanFiltersTransformer);
    }//constructor

}//class
