/*
 * Turns each kind of scan target (an iBeacon region, a Mirror region or a packet type) into a
 * BleFilter, with the overload chosen at compile time from the argument's static type.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import com.estimote.coresdk.packets.model.PacketType;
import com.estimote.coresdk.regions.model.beacon.BeaconRegion;
import com.estimote.coresdk.regions.model.mirror.MirrorRegion;

public interface FilterCreator {
  BleFilter createFilter(BeaconRegion region);

  BleFilter createFilter(MirrorRegion region);

  /**
   * A bare null argument is ambiguous among the three overloads and needs a cast to pick one.
   */
  BleFilter createFilter(PacketType model);
}
