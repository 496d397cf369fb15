package com.estimote.coresdk.common.internal.utils;

/**
 * Argument checks that fail at once with the caller's message.
 */
public final class Preconditions {

  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }
}
