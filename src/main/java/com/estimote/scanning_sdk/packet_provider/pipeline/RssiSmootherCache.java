/*
 * Two-parameter interface with no members; the pipelines keep one typed with String keys and
 * Object values.
 */
package com.estimote.scanning_sdk.packet_provider.pipeline;

public interface RssiSmootherCache<KEY, VALUE> {
}
