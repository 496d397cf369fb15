// Stand-in for the Estimote SDK's beacon region under its obfuscated name com.estimote.coresdk.c.b.a.a_2:
// the vendored BeaconRegion, with the getter name the app calls.
package com.estimote.coresdk.c.b.a;

import com.estimote.coresdk.regions.model.beacon.BeaconRegion;

import java.util.UUID;

public class a_2 extends BeaconRegion {

  public a_2(String identifier, UUID proximityUuid, Integer major, Integer minor) {
    super(identifier, proximityUuid, major, minor);
  }

  /** The proximity UUID. */
  public UUID b() {
    return getProximityUuid();
  }
}
