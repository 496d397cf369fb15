/*
 * Builds the Android BLE scan filters for one beacon region. One filter matches devices that
 * advertise the name "estimote" together with service data under a fixed service UUID. The other
 * matches a manufacturer-data byte pattern built from the region's UUID, major and minor.
 * getFilters returns both as separate ScanFilter entries, so a scan reports a device that matches
 * either one.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.os.Build;
import android.os.ParcelUuid;

import com.estimote.coresdk.common.internal.utils.Preconditions;
import com.estimote.coresdk.regions.model.beacon.BeaconRegion;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BeaconRegionFilter implements BleFilter {
  private final BeaconRegion region;

  /**
   * Rejects a null region up front, so buildBeaconFilter can read the region's fields without
   * checking it again.
   */
  BeaconRegionFilter(BeaconRegion region) {
    Preconditions.checkNotNull(region, "Beacon region cannot be null");
    this.region = region;
  }

  private static ScanFilter buildBeaconFilter(BeaconRegion region) {
    ScanFilter.Builder builder = new ScanFilter.Builder();
    ByteBuffer uuidBytes;

    // The pattern is two fixed header bytes, then 16 UUID bytes, 2 major bytes and 2 minor bytes,
    // each written only if every field before it was written. For example, a UUID and a major with
    // no minor gives 2 + 16 + 2 = 20 bytes.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    try {
      out.write(0x02);
      out.write(0x15);

      // UUID, major and minor are only matched when the region specifies them
      if (region.getProximityUuid() != null) {
        // ByteBuffer is big-endian by default, so the high 64 bits go first and the bytes follow
        // the UUID's usual text order.
        uuidBytes = ByteBuffer.allocate(16);
        uuidBytes.putLong(region.getProximityUuid().getMostSignificantBits());
        uuidBytes.putLong(region.getProximityUuid().getLeastSignificantBits());

        out.write(uuidBytes.array());

        if (region.getMajor() != null) {
          // writeShort keeps the low 16 bits and writes the high byte first, so a major of 1000
          // becomes 0x03 0xE8.
          out.writeShort(region.getMajor());

          // A minor is only written inside the major check, so a region with a minor but no major
          // matches on the UUID alone.
          if (region.getMinor() != null) {
            out.writeShort(region.getMinor());
          }
        }
      }
    } catch (IOException e) {
      // DataOutputStream declares IOException, but here it writes into an in-memory array; any
      // bytes already written still go into the filter below.
      e.printStackTrace();
    }

    // Manufacturer ID 76, with no mask, so the pattern bytes are compared exactly.
    builder.setManufacturerData(76, bytes.toByteArray());

    return builder.build();
  }

  private static final ParcelUuid BEACON_SERVICE_UUID = ParcelUuid.fromString("0000180a-0000-1000-8000-00805f9b34fb");

  private static ScanFilter buildEstimoteNameFilter() {
    ScanFilter.Builder builder = new ScanFilter.Builder();

    builder.setDeviceName("estimote");

    builder.setServiceData(BEACON_SERVICE_UUID, new byte[7], new byte[7]);

    return builder.build();
  }

  @Override
  public List<ScanFilter> getFilters() {
    List<ScanFilter> all = new LinkedList<>();

    // 'estimote' name filter
    all.add(buildEstimoteNameFilter());
    all.add(buildBeaconFilter(region));

    return all;
  }

  @Override
  public String toString() {
    return "BeaconRegionFilter{" +
        "region=" + region +
        '}';
  }
}
