/*
 * Packet parser for API 21 and up holding only a final ParcelUuid for the fe9a service, created
 * anew for each instance.
 */
package com.estimote.scanning_sdk.packet_provider.parsers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelUuid;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketParser;

import java.util.UUID;

/**
 * A service data frame.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ServiceUuidFrameC implements PacketParser<Object> {

    private final ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));
}
