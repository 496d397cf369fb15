/*
 * Lets a PacketProviderWrapperService receive its dependencies from the component.
 */
package com.estimote.scanning_sdk.di;

import com.estimote.scanning_sdk.packet_provider.service.PacketProviderWrapperService;

public interface ServiceInjector {
  void inject(PacketProviderWrapperService service);
}
