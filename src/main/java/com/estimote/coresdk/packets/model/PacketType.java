package com.estimote.coresdk.packets.model;

/**
 * The advertisement kinds a scan can be filtered for.
 */
public enum PacketType {
  NEARABLE,
  MIRROR,
  EDDYSTONE_GENERAL,
  EDDYSTONE_EID,
  EDDYSTONE_TELEMETRY,
  EDDYSTONE_UID,
  EDDYSTONE_URL,
  ESTIMOTE_LOCATION,
  ESTIMOTE_TELEMETRY
}
