package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Using this class you can find the new address of the device in bootloader mode using the old address.<br/>
 * The new bootloader address should be equal to the previous address incremented by 1.
 */
public class DeviceFinder implements BluetoothAdapter.LeScanCallback, DeviceScanner {
	private final Object lock = new Object();
	private String targetAddress;
	private String alternativeAddress;
	private String foundAddress;
	private boolean found;

	@Override
	public String findDevice(final String targetAddress) {
		// The new bootloader address is equal to the app address + 1 (the last byte, 00:00:00:00:00:__, is incremented by 1)
		// All except the last byte (2 last characters) is exactly the same
		final String prefix = targetAddress.substring(0, 15);
		// For example, "AA:BB:CC:DD:EE:0F" gives prefix "AA:BB:CC:DD:EE:" and suffix "10". The &
		// 0xFF wraps "FF" to "00" so the suffix stays two digits. The input must be the
		// 17-character colon form.
		final String suffix = String.format("%02X", (Integer.valueOf(targetAddress.substring(15), 16) + 1) & 0xFF);
		this.targetAddress = targetAddress;
		this.alternativeAddress = prefix + suffix;
		foundAddress = null;
		found = false;

		// Force timeout after 15 seconds
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(15000);
				} catch (InterruptedException e) {
					// do nothing
				}
				// If the scan already matched, the timer leaves foundAddress alone.
				if (found)
					return;

				foundAddress = null;
				// Setting found with a null address ends the wait loop, so findDevice returns null
				// after 15 seconds with no match.
				found = true;

				synchronized (lock) {
					lock.notifyAll();
				}
			}
		}, "Scanner timer").start();

		// Scan until a matching device is found or the timer fires
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.startLeScan(this);

		try {
			synchronized (lock) {
				while (!found)
					lock.wait();
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			// The scan is stopped on every exit, including interruption.
			adapter.stopLeScan(this);
		}

		return foundAddress;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
		final String deviceAddress = device.getAddress();
		// Either the original address or the incremented one counts as a match.
		if (targetAddress.equals(deviceAddress) || alternativeAddress.equals(deviceAddress)) {
			foundAddress = deviceAddress;
			found = true;

			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
}
