/*
 * Packet recognizer for API 21 and up storing the fe9a service UUID and four final integers, 2, 1,
 * 2 and 20.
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
public final class ServiceDataFrameK implements PacketRecognizer {

    private final ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));

    private final int firstValue = 2;

    private final int secondValue = 1;

    /**
     * Apart from this third value, which is 1 in ServiceDataFrameJ, the two recognizers hold the
     * same values.
     */
    private final int thirdValue = 2;

    private final int fourthValue = 20;
}
