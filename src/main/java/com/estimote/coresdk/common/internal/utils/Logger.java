package com.estimote.coresdk.common.internal.utils;

import android.util.Log;

/**
 * SDK log; error lines go out at ERROR level, the rest at DEBUG.
 */
public final class Logger {

  private static final String TAG = "EstimoteSDK";

  private Logger() {
  }

  public static void log(boolean error, String message) {
    Log.println(error ? Log.ERROR : Log.DEBUG, TAG, message);
  }
}
