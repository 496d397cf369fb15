/*
 * Marker interface with no methods, passed around as the shared timer.
 */
package com.estimote.scanning_sdk.packet_provider.cache;

public interface PacketQueue {
}
