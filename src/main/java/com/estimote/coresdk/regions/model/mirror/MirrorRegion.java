package com.estimote.coresdk.regions.model.mirror;

/**
 * A region of Mirror devices, known by its identifier alone.
 */
public class MirrorRegion {
  private final String identifier;

  public MirrorRegion(String identifier) {
    this.identifier = identifier;
  }

  public String getIdentifier() {
    return identifier;
  }
}
