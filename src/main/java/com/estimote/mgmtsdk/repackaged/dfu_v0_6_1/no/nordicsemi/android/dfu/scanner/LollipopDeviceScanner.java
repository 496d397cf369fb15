package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

/**
 * The same search as {@link DeviceFinder}, with results from the API 21 BluetoothLeScanner.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopDeviceScanner implements DeviceScanner {
	private final Object lock = new Object();
	private String foundAddress;

	@Override
	public String findDevice(final String targetAddress) {
		// The bootloader address is the app address with its last byte incremented by 1
		final String alternativeAddress = targetAddress.substring(0, 15)
				+ String.format("%02X", (Integer.valueOf(targetAddress.substring(15), 16) + 1) & 0xFF);
		foundAddress = null;

		final ScanCallback callback = new ScanCallback() {
			@Override
			public void onScanResult(int callbackType, ScanResult result) {
				final String deviceAddress = result.getDevice().getAddress();
				if (targetAddress.equals(deviceAddress) || alternativeAddress.equals(deviceAddress)) {
					synchronized (lock) {
						foundAddress = deviceAddress;
						lock.notifyAll();
					}
				}
			}
		};

		final BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
		if (scanner == null)
			return null;
		scanner.startScan(callback);
		// Scan until a matching device is found, or for 15 seconds at most
		final long end = System.currentTimeMillis() + 15000;
		try {
			synchronized (lock) {
				long left;
				while (foundAddress == null && (left = end - System.currentTimeMillis()) > 0)
					lock.wait(left);
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			scanner.stopScan(callback);
		}
		return foundAddress;
	}
}
