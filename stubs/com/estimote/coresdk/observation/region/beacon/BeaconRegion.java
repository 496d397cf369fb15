// Stand-in for the Estimote SDK's beacon region, com.estimote.coresdk.observation.region.beacon.BeaconRegion:
// the vendored BeaconRegion, with the getter name the app calls.
package com.estimote.coresdk.observation.region.beacon;

import java.util.UUID;

public class BeaconRegion extends com.estimote.coresdk.regions.model.beacon.BeaconRegion {

  public BeaconRegion(String identifier, UUID proximityUuid, Integer major, Integer minor) {
    super(identifier, proximityUuid, major, minor);
  }

  /** The proximity UUID. */
  public UUID getProximityUUID() {
    return getProximityUuid();
  }
}
