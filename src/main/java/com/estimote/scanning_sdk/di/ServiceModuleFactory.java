/*
 * Dagger Factory that calls ServiceModule.provideService on every get() and rejects a null result.
 * It caches nothing itself, so ServiceComponent wraps it in DoubleCheck to share one service.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.service.PacketProviderService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModuleFactory implements Factory<PacketProviderService> {
  private static final boolean $assertionsDisabled = !ServiceModuleFactory.class.desiredAssertionStatus();
  private final ServiceModule module;

  public ServiceModuleFactory(ServiceModule module) {
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public static Factory<PacketProviderService> create(ServiceModule module) {
    return new ServiceModuleFactory(module);
  }

  @Override
  public PacketProviderService get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(this.module.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
