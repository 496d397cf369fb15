package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.scanner;

import android.os.Build;

/**
 * Creates scanner instance depending on the android version.
 */
public class DfuExceptionFactory {

	public static DeviceScanner create() {
		// API 21 (Lollipop) and above get LollipopDeviceScanner; anything older falls back to
		// DeviceFinder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new LollipopDeviceScanner();
		}
		return new DeviceFinder();
	}
}
