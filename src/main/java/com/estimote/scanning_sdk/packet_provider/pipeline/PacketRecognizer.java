/*
 * Interface with no members; each pipeline class takes one and keeps it as its recognizer.
 */
package com.estimote.scanning_sdk.packet_provider.pipeline;

public interface PacketRecognizer {
}
