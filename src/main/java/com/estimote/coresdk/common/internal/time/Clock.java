package com.estimote.coresdk.common.internal.time;

/**
 * Time source of the scanner. Both methods must read the same time base, because their values
 * are subtracted from each other.
 */
public interface Clock {
  long timestamp();

  long now();
}
