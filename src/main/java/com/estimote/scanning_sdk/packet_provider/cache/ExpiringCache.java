package com.estimote.scanning_sdk.packet_provider.cache;

import com.estimote.scanning_sdk.packet_provider.pipeline.RssiSmootherCache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Expiry follows whatever clock the given timer provides, so pass the policy the same timer.
 */
public final class ExpiringCache<KEY, VALUE> implements RssiSmootherCache<KEY, VALUE> {

  private final Map<Object, Object> map;
  private final PacketQueue timer;

  private final b.a.a.a_2<KEY, VALUE> loader;

  public ExpiringCache(PacketQueue timer, b.a.a.a_2<? super KEY, ? extends VALUE> loader, ExpirationPolicy expirationPolicy) {
    super();
    this.timer = timer;
    this.loader = (b.a.a.a_2<KEY, VALUE>) loader;
    this.expirationPolicy = expirationPolicy;
    // LinkedHashMap keeps insertion order, so iteration meets the oldest-inserted entries first.
    this.map = (Map<Object, Object>) (Object) new LinkedHashMap();
  }

  private final ExpirationPolicy expirationPolicy;
}
