package com.estimote.coresdk.scanning.thread;

/**
 * Whether a scan runs for an app in the foreground or in the background.
 */
public enum ScanType {
  FOREGROUND,
  BACKGROUND
}
