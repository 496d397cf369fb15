/*
 * Contract for turning an Android API level into an EstimoteScanner.
 */
package com.estimote.scanning_sdk.packet_provider.scanner;

import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;

public abstract interface ScannerFactory {

    public abstract EstimoteScanner create(int apiLevel);
}
