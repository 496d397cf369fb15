package com.estimote.internal.scanner;

/**
 * The public scanner, as ScannerModule provides it (implemented by BeaconScanner).
 */
public interface BluetoothScanner {
}
