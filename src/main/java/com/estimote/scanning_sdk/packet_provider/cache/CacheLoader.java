package com.estimote.scanning_sdk.packet_provider.cache;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton; every cache from PacketCollector.createCache shares INSTANCE.
 */
final class CacheLoader extends Lambda<Object> implements Function1<String, Object> {

  public static final CacheLoader INSTANCE;

  CacheLoader() {
    super(1);
  }

  /**
   * A device seen for the first time starts with no RSSI readings.
   */
  @Override
  public Object invoke(String deviceId) {
    return new java.util.LinkedList<Integer>();
  }

  static {
    INSTANCE = new CacheLoader();
  }
}
