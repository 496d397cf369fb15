/*
 * Hands out the Bluetooth objects in the order callers need them: the BluetoothManager system
 * service taken from the application context, then its adapter, then a BluetoothScanner built
 * around that adapter.
 */
package com.estimote.scanning_sdk.di

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import com.estimote.scanning_sdk.packet_provider.scanner.BluetoothScanner

/**
 * Provides the Bluetooth system objects and the scanner built on them.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BluetoothProvider(applicationContext: Context){

    private val context = applicationContext

    fun adapterFrom(bluetoothManager: BluetoothManager): BluetoothAdapter? {
        return bluetoothManager.adapter
    }

    fun getBluetoothManager(): BluetoothManager {
        return context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * The adapter is passed on unchecked, so a null from adapterFrom reaches the scanner as is.
     */
    fun createScanner(adapter: BluetoothAdapter?): BluetoothScanner {
        return BluetoothScanner(adapter)
    }

}
