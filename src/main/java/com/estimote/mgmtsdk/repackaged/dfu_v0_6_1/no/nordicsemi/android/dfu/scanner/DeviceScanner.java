package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.scanner;

/**
 * Finds the device in bootloader mode from its application-mode address.
 */
public interface DeviceScanner {
	/**
	 * Returns the address found (the given one or the one after it), or null when none is seen
	 * in time.
	 */
	String findDevice(String address);
}
