/*
 * Supplies two scan-configuration objects: a chain of filter stages that stands for the list of
 * ScanFilters, and a ScanSettingsFactory built from the stored company and manufacturer ids.
 * ScanFiltersFactory in this package calls scanFiltersProvider. Both methods build a new object on
 * each call and keep no state beyond the two constructor values.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.le.ScanFilter;

import com.estimote.scanning_sdk.common.Slot;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.AddressStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ChecksumStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.DeduplicateStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.FlagsStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.LoggingStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.NameStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.PacketProcessorChain;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.FilterBuilderFactory;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ParserStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.RssiStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ServiceDataStage;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.ServicesUuidConfig;
import com.estimote.scanning_sdk.packet_provider.scanner.filter.TimestampStage;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;

import java.util.List;

public final class PacketScanModule {

  /**
   * Both ids are only passed on to ScanSettingsFactory; the filter chain is built without them.
   */
  private final int companyId;
  private final String manufacturerId;

  public PacketScanModule(int companyId, String manufacturerId) {
    this.companyId = companyId;
    this.manufacturerId = manufacturerId;
  }

  /**
   * Builds a new chain on every call, and every stage gets its own FilterBuilderFactory and
   * ServicesUuidConfig, so none is shared between stages or chains. ParserStage comes first and is
   * the only stage built without a ServicesUuidConfig.
   */
  public Slot<? extends List<ScanFilter>> scanFiltersProvider() {
    // The stages reach PacketProcessorChain in argument order, from ParserStage through
    // LoggingStage. A stage added here needs its own new FilterBuilderFactory and, unless it is
    // built like ParserStage, its own new ServicesUuidConfig, to keep the rule that nothing is
    // shared between stages or chains.
    return new PacketProcessorChain(
        new ParserStage(new FilterBuilderFactory()),
        new DeduplicateStage(new FilterBuilderFactory(), new ServicesUuidConfig()),
        new TimestampStage(new FilterBuilderFactory(), new ServicesUuidConfig()),
        new RssiStage(new FilterBuilderFactory(), new ServicesUuidConfig()),
        new AddressStage(new FilterBuilderFactory(), new ServicesUuidConfig()),
        new ServiceDataStage(new FilterBuilderFactory(), new ServicesUuidConfig()),
        new FlagsStage(new FilterBuilderFactory(), new ServicesUuidConfig()),
        new NameStage(new FilterBuilderFactory(), new ServicesUuidConfig()),
        new ChecksumStage(new FilterBuilderFactory(), new ServicesUuidConfig()),
        new LoggingStage(new FilterBuilderFactory(), new ServicesUuidConfig())
    );
  }

  public ScanSettingsFactory scanSettingsProvider() {
    // A new ScanSettingsFactory is made per call, carrying the same two ids each time.
    return new ScanSettingsFactory(companyId, manufacturerId);
  }
}
