/*
 * Marker interface with no methods; TimeExpirationPolicy is its implementation here.
 */
package com.estimote.scanning_sdk.packet_provider.cache;

public interface ExpirationPolicy {
}
