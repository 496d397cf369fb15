/*
 * Checks how FilterFactory turns a BeaconRegion into scan filters and how FilterManager gathers
 * them. The helpers build the exact iBeacon payload and a full scan result around it, so each
 * filter can be compared byte for byte and also run against matching and non-matching
 * advertisements.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.estimote.coresdk.regions.model.beacon.BeaconRegion;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {
  private static final UUID UUID_1 = UUID.fromString("fda50693-a4e2-4fb1-afcf-c6eb07647825");

  /**
   * A filter's data is a prefix of the full payload, so the tests compare it against the first
   * length bytes.
   */
  static byte[] prefix(int length, byte[] bytes) {
    byte[] out = new byte[length];
    System.arraycopy(bytes, 0, out, 0, length);
    return out;
  }

  /** Apple manufacturer data of an iBeacon: 02 15, UUID, major, minor, tx power. */
  static byte[] iBeaconData(UUID uuid, int major, int minor) {
    // 23 bytes: 2 header bytes, 16 of UUID, then 2 each of major and minor, and 1 of tx power.
    // ByteBuffer writes big-endian, so 10011 becomes 0x27 0x1B.
    return java.nio.ByteBuffer.allocate(23).put((byte) 0x02).put((byte) 0x15)
        .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
        .putShort((short) major).putShort((short) minor).put((byte) -59).array();
  }

  static ScanResult iBeaconResult(UUID uuid, int major, int minor) {
    byte[] data = iBeaconData(uuid, major, minor);
    // One advertising structure: a length byte counting the type, the two id bytes and the
    // payload, then type 0xFF for manufacturer data, then the id low byte first. record[3] stays
    // 0, so the id reads 0x004C, which is 76.
    byte[] record = new byte[4 + data.length];
    record[0] = (byte) (3 + data.length);
    record[1] = (byte) 0xFF;
    record[2] = 0x4C;
    System.arraycopy(data, 0, record, 4, data.length);
    return new ScanResult(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"),
        ScanRecord.parseFromBytes(record), -60, 0L);
  }

  @Test
  public void beaconRegionGivesNameFilterAndAppleDataFilterMatchingItsBeacons() {
    List<ScanFilter> filters = new FilterFactory()
        .createFilter(new BeaconRegion("beacon2", UUID_1, 10011, 10011)).getFilters();

    assertEquals(2, filters.size());
    assertEquals("estimote", filters.get(0).getDeviceName());
    ScanFilter beacon = filters.get(1);
    assertEquals(76, beacon.getManufacturerId());
    // 22 bytes stop before the tx power byte, so power is not compared.
    assertArrayEquals(prefix(22, iBeaconData(UUID_1, 10011, 10011)), beacon.getManufacturerData());
    assertTrue(beacon.matches(iBeaconResult(UUID_1, 10011, 10011)));
    assertFalse(beacon.matches(iBeaconResult(UUID_1, 10011, 7)));
  }

  @Test
  public void leftOutFieldsAreNotCompared() {
    ScanFilter uuidOnly = new FilterFactory()
        .createFilter(new BeaconRegion("r", UUID_1, null, null)).getFilters().get(1);
    ScanFilter minorWithoutMajor = new FilterFactory()
        .createFilter(new BeaconRegion("r", UUID_1, null, 3)).getFilters().get(1);
    ScanFilter anyBeacon = new FilterFactory()
        .createFilter(new BeaconRegion("r", null, 1, 2)).getFilters().get(1);

    // Only the header and the UUID (18 bytes). A minor with no major is dropped as well.
    assertArrayEquals(prefix(18, iBeaconData(UUID_1, 0, 0)), uuidOnly.getManufacturerData());
    assertArrayEquals(prefix(18, iBeaconData(UUID_1, 0, 0)), minorWithoutMajor.getManufacturerData());
    // With no UUID only the two header bytes remain, so any iBeacon payload matches.
    assertArrayEquals(new byte[]{0x02, 0x15}, anyBeacon.getManufacturerData());
    assertTrue(uuidOnly.matches(iBeaconResult(UUID_1, 1, 2)));
  }

  @Test
  public void registryJoinsTheFiltersOfItsRegionsAndDropsRemovedOnes() {
    FilterManager registry = new FilterManager(new FilterFactory());
    registry.addBeaconRegion(new BeaconRegion("a", UUID_1, null, null));
    registry.addBeaconRegion(new BeaconRegion("b", UUID_1, 1, null));
    registry.addBeaconRegion(new BeaconRegion("b", UUID_1, 2, null));
    // Two filters per region give 4 only if the second region named "b" replaces the first.
    assertEquals(4, registry.getScanFilters().getFilters().size());

    registry.removeName("a");
    assertEquals(2, registry.getScanFilters().getFilters().size());
  }
}
