/*
 * Packet recognizer for API 21 and up holding the fe9a service UUID and three final integers, 2, 1
 * and 20.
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
public final class ServiceDataFrameI implements PacketRecognizer {

    private final ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));

    private final int firstValue = 2;

    private final int secondValue = 1;

    /**
     * This third value of 20 is the only difference from ServiceDataFrameG, which uses 17.
     */
    private final int thirdValue = 20;
}
