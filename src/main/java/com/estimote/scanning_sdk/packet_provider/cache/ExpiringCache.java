/*
 * Holds what an expiring key-value cache is built from: a PacketQueue timer, a loader function
 * that produces a value for a key, and an ExpirationPolicy. The constructor stores these three and
 * starts an empty map for entries.
 */
package com.estimote.scanning_sdk.packet_provider.cache;

import com.estimote.scanning_sdk.packet_provider.pipeline.RssiSmootherCache;
import kotlin.jvm.functions.Function1;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ExpiringCache<KEY, VALUE> implements RssiSmootherCache<KEY, VALUE> {

  private final Map<Object, Object> map;
  private final PacketQueue timer;

  private final Function1<KEY, VALUE> loader;

  public ExpiringCache(PacketQueue timer, Function1<? super KEY, ? extends VALUE> loader, ExpirationPolicy expirationPolicy) {
    super();
    this.timer = timer;
    this.loader = (Function1<KEY, VALUE>) loader;
    this.expirationPolicy = expirationPolicy;
    // A LinkedHashMap keeps its entries in insertion order; the cast through Object is unchecked,
    // so nothing is checked at runtime.
    this.map = (Map<Object, Object>) (Object) new LinkedHashMap();
  }

  private final ExpirationPolicy expirationPolicy;
}
