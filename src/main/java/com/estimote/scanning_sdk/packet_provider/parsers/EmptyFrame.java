/*
 * Packet parser for API 21 and up that declares no fields or methods of its own beyond the
 * PacketParser type.
 */
package com.estimote.scanning_sdk.packet_provider.parsers;

import android.annotation.TargetApi;
import android.os.Build;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketParser;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class EmptyFrame implements PacketParser<Object> {
}
