package com.estimote.scanning_sdk.di;

import android.bluetooth.BluetoothAdapter;
import com.estimote.scanner.api.Scanner;
import com.estimote.scanning_sdk.scanner.BeaconScanner;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ChecksumStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.AddressStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.DeduplicateStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.FlagsStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.LoggingStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.NameStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ParserStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.PacketClock;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.PacketProcessorChain;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.PacketReader;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.RssiStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ServiceDataStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.TimestampStage;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the public Scanner: a BeaconScanner over the adapter, the scan settings provider and a
 * fixed chain of packet stages.
 */
public final class ScannerModule {
    public final Scanner provideScanner(BluetoothAdapter adapter, ScanSettingsFactory scanSettingsTransformerProvider) {
        // Only the settings factory is null-checked, and this throws if it is null. A null adapter
        // is handed to BeaconScanner unchanged.
        Intrinsics.checkParameterIsNotNull(scanSettingsTransformerProvider, "scanSettingsTransformerProvider");
        // The argument order, parser first and logging last, is the order the chain receives the
        // stages in. Every stage gets its own new PacketReader, and every stage except ParserStage
        // its own PacketClock, so no reader or clock is shared between stages.
        return new BeaconScanner(adapter, scanSettingsTransformerProvider.createProvider(), new PacketProcessorChain(new ParserStage(new PacketReader()), new DeduplicateStage(new PacketReader(), new PacketClock()), new TimestampStage(new PacketReader(), new PacketClock()), new RssiStage(new PacketReader(), new PacketClock()), new AddressStage(new PacketReader(), new PacketClock()), new ServiceDataStage(new PacketReader(), new PacketClock()), new FlagsStage(new PacketReader(), new PacketClock()), new NameStage(new PacketReader(), new PacketClock()), new ChecksumStage(new PacketReader(), new PacketClock()), new LoggingStage(new PacketReader(), new PacketClock())));
    }
}
