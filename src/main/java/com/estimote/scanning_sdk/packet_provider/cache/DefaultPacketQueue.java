/*
 * A PacketQueue implementation that declares no members or behavior of its own.
 */
package com.estimote.scanning_sdk.packet_provider.cache;

public final class DefaultPacketQueue implements PacketQueue {
}
