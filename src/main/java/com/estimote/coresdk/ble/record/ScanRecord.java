package com.estimote.coresdk.ble.record;

/**
 * The advertisement record handed on with a found device.
 */
public class ScanRecord {
}
