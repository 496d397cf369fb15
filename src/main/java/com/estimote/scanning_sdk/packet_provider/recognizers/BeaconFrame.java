package com.estimote.scanning_sdk.packet_provider.recognizers;

import com.estimote.scanning_sdk.packet_provider.pipeline.PacketRecognizer;

/**
 * A frame looking for an iBeacon advertising packet.
 */
public final class BeaconFrame implements PacketRecognizer {
    /**
     * Same value as CodeOnlyFrame's code; unlike the other recognizers, no TargetApi annotation.
     */
    private final int manufacturerCode = 76;
    private final int payloadLength = 23;
}
