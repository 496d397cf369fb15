/*
 * Immutable value that only stores a region's identifier, proximity UUID, major and minor and
 * hands them back through getters; no matching logic lives here.
 */
package com.estimote.coresdk.regions.model.beacon;

import java.util.UUID;

/**
 * An iBeacon region: the beacons with this proximity UUID, major and minor. A null field matches
 * any value.
 */
public class BeaconRegion {
  private final String identifier;
  private final UUID proximityUuid;
  /**
   * Boxed so a region can leave it null; getMajor and getMinor return that null as is, so a caller
   * that unboxes it to int gets a NullPointerException.
   */
  private final Integer major;
  private final Integer minor;

  public BeaconRegion(String identifier, UUID proximityUuid, Integer major, Integer minor) {
    this.identifier = identifier;
    this.proximityUuid = proximityUuid;
    this.major = major;
    this.minor = minor;
  }

  public String getIdentifier() {
    return identifier;
  }

  public UUID getProximityUuid() {
    return proximityUuid;
  }

  public Integer getMajor() {
    return major;
  }

  public Integer getMinor() {
    return minor;
  }

  @Override
  public String toString() {
    // Quotes the identifier and prints null fields as the word null, e.g.
    // BeaconRegion{identifier='r', proximityUuid=null, major=1, minor=null}.
    return "BeaconRegion{" +
        "identifier='" + identifier + '\'' +
        ", proximityUuid=" + proximityUuid +
        ", major=" + major +
        ", minor=" + minor +
        '}';
  }
}
