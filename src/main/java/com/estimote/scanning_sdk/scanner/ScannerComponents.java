/*
 * Groups a packet provider, a scan service and a Bluetooth scanner in public fields. They stay
 * null until ScannerMembersInjector fills them.
 */
package com.estimote.scanning_sdk.scanner;

import com.estimote.internal.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.packet_provider.PacketProvider;
import com.estimote.scanning_sdk.packet_provider.service.PacketProviderService;

public final class ScannerComponents {
    public PacketProvider packetProvider;
    public PacketProviderService scanService;
    public BluetoothScanner scanner;

}//class
