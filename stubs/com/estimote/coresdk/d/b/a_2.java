// Stand-in for the Estimote SDK's beacon under its obfuscated name com.estimote.coresdk.d.b.a_2:
// one iBeacon as the beacon manager stand-in reads it from an advertisement.
package com.estimote.coresdk.d.b;

import java.util.UUID;

public class a_2 {
  private final UUID proximityUuid;
  private final int major;
  private final int minor;

  public a_2(UUID proximityUuid, int major, int minor) {
    this.proximityUuid = proximityUuid;
    this.major = major;
    this.minor = minor;
  }

  public UUID getProximityUuid() {
    return proximityUuid;
  }

  public int getMajor() {
    return major;
  }

  public int getMinor() {
    return minor;
  }
}
