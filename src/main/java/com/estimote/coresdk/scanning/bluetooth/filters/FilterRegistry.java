package com.estimote.coresdk.scanning.bluetooth.filters;

import com.estimote.coresdk.packets.model.PacketType;
import com.estimote.coresdk.regions.model.beacon.BeaconRegion;
import com.estimote.coresdk.regions.model.mirror.MirrorRegion;

/**
 * Keeps the filters of the monitored regions and packet types, and joins them into one set.
 */
public interface FilterRegistry {
  FilterSet getScanFilters();

  void addBeaconRegion(BeaconRegion region);

  void addNameRegion(MirrorRegion region);

  void addModel(PacketType model);

  void removeName(String name);

  void removeModel(PacketType model);
}
