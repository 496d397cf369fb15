/*
 * ExpirationPolicy that holds a time-to-live in milliseconds and the timer; PacketCollector builds
 * one with 1000 ms.
 */
package com.estimote.scanning_sdk.packet_provider.cache;

public final class TimeExpirationPolicy implements ExpirationPolicy {

  private final long ttlMillis;
  private final PacketQueue timer;

  public TimeExpirationPolicy(long ttlMillis, PacketQueue timer) {
    super();
    this.ttlMillis = ttlMillis;
    this.timer = timer;
  }

}
