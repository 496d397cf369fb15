/*
 * Packet recognizer for API 21 and up whose only state is a final ParcelUuid for the short value
 * feaa.
 */
package com.estimote.scanning_sdk.packet_provider.recognizers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelUuid;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketRecognizer;

import java.util.UUID;

/**
 * A frame looking for a Eddystone advertising packet.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class EddystoneFrame implements PacketRecognizer {

    /**
     * This uses feaa in the Bluetooth base UUID, unlike the fe9a UUID that the ServiceDataFrame
     * recognizers hold.
     */
    private final ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("0000feaa-0000-1000-8000-00805f9b34fb"));
}
