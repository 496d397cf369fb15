/*
 * Dagger factory that assembles a ScannerFactory by pulling a BluetoothScanner, a
 * ScanSettingsFactory and the scan filter chain from three providers and handing them to
 * PacketProviderModule2.scanner. Its output is the type that PacketReaderFactory asks its provider
 * for before creating an EstimoteScanner.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.le.ScanFilter;

import com.estimote.scanning_sdk.common.Slot;
import com.estimote.scanning_sdk.packet_provider.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.packet_provider.scanner.ScannerFactory;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ScannerFactoryProvider implements Factory<ScannerFactory> {
  private final PacketProviderModule2 module;

  /**
   * Kept as providers rather than instances, so the values are fetched only when get runs, and
   * fetched again on each call.
   */
  private final Provider<BluetoothScanner> bluetoothLeScannerProvider;

  private final Provider<ScanSettingsFactory> scanSettingsTransformerProvider;

  private final Provider<Slot<? extends List<ScanFilter>>> scanFiltersTransformerProvider;

  public ScannerFactoryProvider(
      PacketProviderModule2 module,
      Provider<BluetoothScanner> bluetoothLeScannerProvider,
      Provider<ScanSettingsFactory> scanSettingsTransformerProvider,
      Provider<Slot<? extends List<ScanFilter>>> scanFiltersTransformerProvider) {
    // Assertions are checked only when enabled; otherwise a null provider is stored and shows up
    // as a NullPointerException in get.
    assert module != null;
    this.module = module;
    assert bluetoothLeScannerProvider != null;
    this.bluetoothLeScannerProvider = bluetoothLeScannerProvider;
    assert scanSettingsTransformerProvider != null;
    this.scanSettingsTransformerProvider = scanSettingsTransformerProvider;
    assert scanFiltersTransformerProvider != null;
    this.scanFiltersTransformerProvider = scanFiltersTransformerProvider;
  }

  public static Factory<ScannerFactory> create(
      PacketProviderModule2 module,
      Provider<BluetoothScanner> bluetoothLeScannerProvider,
      Provider<ScanSettingsFactory> scanSettingsTransformerProvider,
      Provider<Slot<? extends List<ScanFilter>>> scanFiltersTransformerProvider) {
    return new ScannerFactoryProvider(
        module,
        bluetoothLeScannerProvider,
        scanSettingsTransformerProvider,
        scanFiltersTransformerProvider);
  }

  @Override
  public ScannerFactory get() {
    // The three providers are called in argument order, scanner first, then settings, then
    // filters, each once per get. If ScanFiltersFactory supplies the filters, each ScannerFactory
    // therefore gets its own newly built chain.
    return Preconditions.checkNotNull(
        module.scanner(
            bluetoothLeScannerProvider.get(),
            scanSettingsTransformerProvider.get(),
            scanFiltersTransformerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
