/*
 * Returns a new PacketProviderService per call; TargetApi(21) only informs Android lint.
 */
package com.estimote.scanning_sdk.di;

import android.annotation.TargetApi;

import com.estimote.scanning_sdk.packet_provider.service.PacketProviderService;

@TargetApi(21)
public final class ServiceModule {
  public final PacketProviderService provideService() {
    return new PacketProviderService();
  }
}
