/*
 * Wires the com.estimote.internal BluetoothScanner as a BeaconScanner built from the given
 * adapter, a settings provider made by the ScanSettingsFactory, and a PacketProcessorChain of ten
 * stages. The module holds no state, so each call builds a complete new scanner, settings provider
 * and chain.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.BluetoothAdapter;
import com.estimote.internal.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.scanner.BeaconScanner;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ChecksumStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.AddressStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.DeduplicateStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.FlagsStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.LoggingStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.NameStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ParserStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.PacketProcessorChain;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.FilterBuilderFactory;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.RssiStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ServiceDataStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ServicesUuidConfig;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.TimestampStage;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * Has no fields or explicit constructor, so one instance can serve any number of provideScanner
 * calls.
 */
public final class ScannerModule {
    /**
     * Only scanSettingsTransformerProvider is checked for null, and adapter goes to BeaconScanner
     * as given. createProvider is called once per invocation, and its result is the second
     * BeaconScanner argument.
     */
    public final BluetoothScanner provideScanner(BluetoothAdapter adapter, ScanSettingsFactory scanSettingsTransformerProvider) {
        // Kotlin's Intrinsics throws here, naming the parameter, when the settings factory is
        // null, before any stage or chain is constructed.
        Intrinsics.checkParameterIsNotNull(scanSettingsTransformerProvider, "scanSettingsTransformerProvider");
        // The argument order, parser first and logging last, is the order the chain receives the
        // stages in. Every stage gets its own new FilterBuilderFactory, and every stage except
        // ParserStage its own ServicesUuidConfig, so none of them is shared between stages.
        return new BeaconScanner(adapter, scanSettingsTransformerProvider.createProvider(), new PacketProcessorChain(new ParserStage(new FilterBuilderFactory()), new DeduplicateStage(new FilterBuilderFactory(), new ServicesUuidConfig()), new TimestampStage(new FilterBuilderFactory(), new ServicesUuidConfig()), new RssiStage(new FilterBuilderFactory(), new ServicesUuidConfig()), new AddressStage(new FilterBuilderFactory(), new ServicesUuidConfig()), new ServiceDataStage(new FilterBuilderFactory(), new ServicesUuidConfig()), new FlagsStage(new FilterBuilderFactory(), new ServicesUuidConfig()), new NameStage(new FilterBuilderFactory(), new ServicesUuidConfig()), new ChecksumStage(new FilterBuilderFactory(), new ServicesUuidConfig()), new LoggingStage(new FilterBuilderFactory(), new ServicesUuidConfig())));
    }
}
