/*
 * Packet parser for API 21 and up holding a fixed code of 255 and a final service UUID; each
 * instance builds its own ParcelUuid when constructed.
 */
package com.estimote.scanning_sdk.packet_provider.parsers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelUuid;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketParser;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class CodeUuidFrame implements PacketParser<Object> {

    private final int code = 255;
    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string, so this literal must
     * keep its canonical 8-4-4-4-12 hex form.
     */
    private final ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"));
}
