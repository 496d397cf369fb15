/*
 * Generic interface with no members; the pipeline classes hold it with Object as the type
 * argument.
 */
package com.estimote.scanning_sdk.packet_provider.pipeline;

public interface PacketParser<PACKET_TYPE> {}
