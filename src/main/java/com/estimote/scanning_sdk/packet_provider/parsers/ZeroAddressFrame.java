/*
 * Packet parser for API 21 and up holding the fe9a service UUID, a fixed code of 349 and a
 * six-byte address of all zeros.
 */
package com.estimote.scanning_sdk.packet_provider.parsers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelUuid;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketParser;

import java.util.UUID;

/**
 * A frame with a zeroed six-byte address.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ZeroAddressFrame implements PacketParser<Object> {

    private final ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));
    private final int code = 349;
    /**
     * final fixes only the array reference; its six elements stay writable from inside the class.
     */
    private final byte[] address = new byte[]{0, 0, 0, 0, 0, 0};
}
