package com.estimote.scanning_sdk.packet_provider.cache;

import com.estimote.scanning_sdk.packet_provider.pipeline.RssiSmootherCache;
import kotlin.jvm.functions.Function1;

public final class PacketCollector {

  private final PacketQueue timer;

  /**
   * Default timer which will be used in [createCache] method.
   */
  public PacketCollector(PacketQueue timer) {
    super();
    this.timer = timer;
  }

  /**
   * Each call builds a new, empty cache; the same timer drives both the cache and its 1000 ms
   * expiry.
   */
  public RssiSmootherCache<String, Object> createCache() {
    return new ExpiringCache<>(timer, (Function1<String, Object>) CacheLoader.INSTANCE, new TimeExpirationPolicy(1000L, timer));
  }

  /**
   * The same as createCache, under the name the scheduler module calls.
   */
  public RssiSmootherCache<String, Object> a() {
    return createCache();
  }
}
