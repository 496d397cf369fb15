// Stand-in for the Estimote SDK's beacon, com.estimote.coresdk.recognition.packets.Beacon:
// one iBeacon as the beacon manager stand-in reads it from an advertisement.
package com.estimote.coresdk.recognition.packets;

import java.util.UUID;

public class Beacon {
  private final UUID proximityUuid;
  private final int major;
  private final int minor;

  public Beacon(UUID proximityUuid, int major, int minor) {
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
