/*
 * Maps a beacon region, a mirror region or a packet type to the BleFilter that produces its scan
 * filters. FilterManager calls it each time a region or model is registered, and every call
 * returns a new filter object.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import com.estimote.coresdk.packets.model.PacketType;
import com.estimote.coresdk.regions.model.beacon.BeaconRegion;
import com.estimote.coresdk.regions.model.mirror.MirrorRegion;

public class FilterFactory implements FilterCreator {

  @Override
  public BleFilter createFilter(BeaconRegion region) {
    return new BeaconRegionFilter(region);
  }

  @Override
  public BleFilter createFilter(MirrorRegion region) {
    // The mirror region is not passed on, so every mirror region gets the same kind of filter
    // whatever its contents.
    return new MirrorFilter();
  }

  @Override
  public BleFilter createFilter(PacketType model) {
    // Switching on a null enum throws NullPointerException, so model must be non-null.
    switch (model) {
      case NEARABLE:
        return new NearableFilter();
      case MIRROR:
        return new MirrorFilter();
      case EDDYSTONE_GENERAL:
      case EDDYSTONE_EID:
      case EDDYSTONE_TELEMETRY:
      case EDDYSTONE_UID:
      case EDDYSTONE_URL:
        return new EddystoneFilter();
      case ESTIMOTE_LOCATION:
      case ESTIMOTE_TELEMETRY:
        return new EstimoteServiceFilter();
      // Any packet type not listed above, including constants added to the enum later, falls back
      // to DefaultFilter.
      default:
        return new DefaultFilter();

    }
  }
}
