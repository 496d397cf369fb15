/*
 * Holds the company id, manufacturer id and device model given at construction, and uses them to
 * build three scanning objects: a device-specific antenna profile, a scanner factory that wraps
 * three collaborators, and an EstimoteScanner created from such a factory with the company id. The
 * Dagger factories in this package call these methods, and packetReader needs a ScannerFactory of
 * the kind that scanner returns. Each method builds a new object per call and keeps no state
 * beyond the three constructor values.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.le.ScanFilter;

import com.estimote.scanning_sdk.common.Slot;
import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;
import com.estimote.scanning_sdk.packet_provider.device.DeviceOffsetResolver;
import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.packet_provider.scanner.ScannerFactory;
import com.estimote.scanning_sdk.packet_provider.scanner.DefaultScannerFactory;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;

import java.util.List;

public final class PacketProviderModule2 {
  private final int companyId;
  private final String manufacturerId;
  private final String deviceModel;

  public PacketProviderModule2(int companyId, String manufacturerId,
      String deviceModel) {
    this.companyId = companyId;
    this.manufacturerId = manufacturerId;
    this.deviceModel = deviceModel;
  }

  public AntennaBiasCorrection packetProvider() {
    // The profile is looked up by manufacturer id and model on each call, using a new
    // DeviceOffsetResolver every time.
    return new DeviceOffsetResolver().getProfile(manufacturerId, deviceModel);
  }

  /**
   * Only wraps the three collaborators into a DefaultScannerFactory. Nothing else is built or kept
   * here.
   */
  public ScannerFactory scanner(BluetoothScanner bluetoothLeScannerProvider,
      ScanSettingsFactory scanSettingsTransformerProvider,
      Slot<? extends List<ScanFilter>> scanFiltersTransformer) {

    return new DefaultScannerFactory(
        bluetoothLeScannerProvider,
        scanSettingsTransformerProvider,
        scanFiltersTransformer
    );
  }

  public EstimoteScanner packetReader(ScannerFactory scannerFactory) {
    // Only companyId reaches the scanner here; manufacturerId and deviceModel are used by
    // packetProvider alone.
    return scannerFactory.create(companyId);
  }
}
