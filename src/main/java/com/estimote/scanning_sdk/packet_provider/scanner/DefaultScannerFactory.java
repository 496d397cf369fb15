/*
 * Chooses an EstimoteScanner for a given Android API level. Levels that support LE scanning get a
 * LeEstimoteScanner built from the adapter's scanner, a settings slot from ScanSettingsFactory and
 * the stored filters slot. Other levels, or a missing scanner, get an UnsupportedScanner that
 * carries a reason string. Nothing is cached, so each create call asks the adapter again.
 */
package com.estimote.scanning_sdk.packet_provider.scanner;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.os.Build;

import com.estimote.scanning_sdk.common.Slot;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;

import java.util.List;

public final class DefaultScannerFactory implements ScannerFactory {

    private final BluetoothScanner bluetoothLeScannerProvider;
    private final ScanSettingsFactory scanSettingsTransformerProvider;
    private final Slot<List<ScanFilter>> scanFiltersTransformer;

    @Override
    public EstimoteScanner create(int apiLevel) {
        // Levels from 21 (LOLLIPOP) up get a real scanner; older levels fall to default, e.g. 18
        // gives "...version (18)".
        switch(apiLevel) {
            // KITKAT is 19 and gets its own fixed message instead of the one that carries the
            // level number.
            case Build.VERSION_CODES.KITKAT:
                return new UnsupportedScanner("Unable to start scanner on KitKat Android version");
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
            case Build.VERSION_CODES.M:
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                return createScanner();
            default:
                // Every level above O_MR1 (27), such as 28, reaches the real scanner here without
                // a case of its own, so the else branch only sees levels below 21 other than 19.
                return apiLevel > Build.VERSION_CODES.O_MR1 ? createScanner()
                        : new UnsupportedScanner("Unable to start scanner on this Android version (" + apiLevel + ")");
        }
    }

    private EstimoteScanner createScanner() {
        // Fetched anew on each call rather than stored, so the null check runs every time a
        // scanner is created.
        BluetoothLeScanner scanner = bluetoothLeScannerProvider.get();
        if (scanner != null) {
            return new LeEstimoteScanner(
                    scanner,
                    scanSettingsTransformerProvider.createProvider(),
                    scanFiltersTransformer
            );
        } else {
            return new UnsupportedScanner("Unable to create bluetooth LE scanner instance");
        }
    }

    public DefaultScannerFactory(BluetoothScanner bluetoothLeScannerProvider,
                                 ScanSettingsFactory scanSettingsTransformerProvider,
                                 Slot<? extends List<ScanFilter>> scanFiltersTransformer) {
        super();
        this.bluetoothLeScannerProvider = bluetoothLeScannerProvider;
        this.scanSettingsTransformerProvider = scanSettingsTransformerProvider;
        // The raw cast drops the wildcard; it is unchecked, so no check happens at runtime.
        this.scanFiltersTransformer = (Slot<List<ScanFilter>>) (Slot) scanFiltersTransformer;
    }
}
