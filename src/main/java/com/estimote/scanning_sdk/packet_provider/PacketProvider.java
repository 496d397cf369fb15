package com.estimote.scanning_sdk.packet_provider;

/**
 * The packet source of the scanning SDK, one scan pipeline per packet kind.
 */
public interface PacketProvider {
}
