package com.estimote.coresdk.scanning.scheduling;

/**
 * The system alarm that wakes scan cycles up in the background.
 */
public interface ScanAlarm {
}
