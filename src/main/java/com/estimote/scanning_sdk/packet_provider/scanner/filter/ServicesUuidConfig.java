/*
 * Holds three ParcelUuid values parsed from fixed strings whenever an instance is created; the
 * filter stages take it as a constructor argument.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.os.ParcelUuid;

import java.util.UUID;

public final class ServicesUuidConfig {

    private final ParcelUuid eddystoneServiceUuid = new ParcelUuid(UUID.fromString("0000feaa-0000-1000-8000-00805f9b34fb"));
    private final ParcelUuid estimoteServiceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));
    private final ParcelUuid deviceInfoServiceUuid = new ParcelUuid(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"));
}
