package com.estimote.scanning_sdk.di;

import android.bluetooth.le.ScanFilter;

import com.estimote.scanning_sdk.common.Slot;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.AddressStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ChecksumStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.DeduplicateStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.FlagsStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.LoggingStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.NameStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.PacketClock;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.PacketProcessorChain;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.PacketReader;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ParserStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.RssiStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ServiceDataStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.TimestampStage;
import com.estimote.scanning_sdk.packet_provider.scanner.settings.ScanSettingsTransformerProvider;

import java.util.List;

/**
 * Supplies the scan filter chain and the scan settings provider. Both ids are kept as given and
 * passed only to the settings provider.
 */
public final class PacketScanModule {

  private final int companyId;
  private final String manufacturerId;

  public PacketScanModule(int companyId, String manufacturerId) {
    this.companyId = companyId;
    this.manufacturerId = manufacturerId;
  }

  /**
   * Builds a new chain on every call, and every stage gets its own PacketReader and PacketClock,
   * so no reader or clock is shared between stages or chains. ParserStage comes first and is the
   * only stage built without a clock.
   */
  public Slot<? extends List<ScanFilter>> scanFiltersProvider() {
    return new PacketProcessorChain(
        new ParserStage(new PacketReader()),
        new DeduplicateStage(new PacketReader(), new PacketClock()),
        new TimestampStage(new PacketReader(), new PacketClock()),
        new RssiStage(new PacketReader(), new PacketClock()),
        new AddressStage(new PacketReader(), new PacketClock()),
        new ServiceDataStage(new PacketReader(), new PacketClock()),
        new FlagsStage(new PacketReader(), new PacketClock()),
        new NameStage(new PacketReader(), new PacketClock()),
        new ChecksumStage(new PacketReader(), new PacketClock()),
        new LoggingStage(new PacketReader(), new PacketClock())
    );
  }

  /**
   * Returns a new provider on each call, built from the same two ids.
   */
  public ScanSettingsTransformerProvider scanSettingsProvider() {
    return new ScanSettingsTransformerProvider(companyId, manufacturerId);
  }
}
