/*
 * Dagger factory that hands out the AntennaBiasCorrection profile built by
 * PacketProviderModule2.packetProvider, throwing a NullPointerException with the message below if
 * the module returns null.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.device.AntennaBiasCorrection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PacketProviderFactory implements Factory<AntennaBiasCorrection> {
  private final PacketProviderModule2 module;

  public PacketProviderFactory(PacketProviderModule2 module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<AntennaBiasCorrection> create(PacketProviderModule2 module) {
    return new PacketProviderFactory(module);
  }

  @Override
  public AntennaBiasCorrection get() {
    // The module is called on every get, so each request runs a fresh profile lookup; nothing is
    // cached here.
    return Preconditions.checkNotNull(
        module.packetProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
