/*
 * Packet recognizer for API 21 and up holding the fe9a service UUID and a single final integer,
 * 14, fixed per instance.
 */
package com.estimote.scanning_sdk.packet_provider.recognizers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelUuid;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketRecognizer;

import java.util.UUID;

/**
 * A frame for the 0xFE9A service UUID.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ServiceDataFrameE implements PacketRecognizer {

    private final ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));

    private final int firstValue = 14;
}
