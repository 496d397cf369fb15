/*
 * Packet parser for API 21 and up whose only state is a final integer code fixed at 349 for every
 * instance.
 */
package com.estimote.scanning_sdk.packet_provider.parsers;

import android.annotation.TargetApi;
import android.os.Build;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketParser;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class CodeFrame implements PacketParser<Object> {

    private final int code = 349;
}
