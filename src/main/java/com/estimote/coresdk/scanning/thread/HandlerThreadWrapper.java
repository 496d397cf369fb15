/*
 * Starts a named HandlerThread when built and exposes posting, delayed posting and callback
 * removal on its Handler. After quit, posts are silently ignored instead of going to a dead
 * looper.
 */
package com.estimote.coresdk.scanning.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A simple wrapper for HandlerThread
 */
public class HandlerThreadWrapper {

  private final HandlerThread thread;
  private final Handler handler;

  private boolean stopped;

  public HandlerThreadWrapper(final String name, final int priority) {
    thread = new HandlerThread(name, priority);
    // The thread must be started before getLooper, which returns null for a thread that was never
    // started.
    thread.start();

    handler = new Handler(thread.getLooper());

    stopped = false;
  }

  public void quit() {
    // quitSafely, available from API 18, lets messages already due run before exit; plain quit
    // drops everything pending.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      thread.quitSafely();
    } else {
      thread.quit();
    }

    stopped = true;
  }

  public void post(Runnable runnable) {
    if (!stopped) {
      handler.post(runnable);
    }
  }

  public void postDelayed(Runnable runnable, long delayMs) {
    if (!stopped) {
      handler.postDelayed(runnable, delayMs);
    }
  }

  public Looper getLooper() {
    return thread.getLooper();
  }

  public void removeCallbacks(Runnable runnable) {
    // Not guarded by stopped; removing callbacks after quit is still allowed.
    handler.removeCallbacks(runnable);
  }
}
