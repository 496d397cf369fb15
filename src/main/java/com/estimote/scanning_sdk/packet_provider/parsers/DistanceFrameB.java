/*
 * Packet parser for API 21 and up whose state matches DistanceFrameA's: the fe9a service UUID and
 * a final distance of -1.0, both set per instance.
 */
package com.estimote.scanning_sdk.packet_provider.parsers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelUuid;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketParser;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class DistanceFrameB implements PacketParser<Object> {

    private final ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));

    private final double distance = -1;
}
