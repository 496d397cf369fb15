/*
 * Dagger members injector: injectMembers sets the service's two public fields from the providers
 * given at construction, and the static create method only wraps the constructor.
 */
package com.estimote.scanning_sdk.packet_provider.service;

import com.estimote.scanning_sdk.packet_provider.PacketProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of PacketProviderWrapperService, asking each provider again on every
 * injection.
 */
public final class WrapperServiceMembersInjector implements MembersInjector<PacketProviderWrapperService> {
  private final Provider<PacketProviderService> serviceProvider;
  private final Provider<PacketProvider> packetProviderProvider;

  public WrapperServiceMembersInjector(Provider<PacketProviderService> serviceProvider, Provider<PacketProvider> packetProviderProvider) {
    this.serviceProvider = serviceProvider;
    this.packetProviderProvider = packetProviderProvider;
  }

  public static MembersInjector<PacketProviderWrapperService> create(Provider<PacketProviderService> serviceProvider, Provider<PacketProvider> packetProviderProvider) {
    return new WrapperServiceMembersInjector(serviceProvider, packetProviderProvider);
  }

  @Override
  public void injectMembers(PacketProviderWrapperService instance) {
    // Null is rejected before either provider is asked, so a failed call leaves both providers
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The service is set before the packet provider; if its get() throws, packetProvider keeps
    // whatever it held before.
    instance.packetProviderService = serviceProvider.get();
    instance.packetProvider = packetProviderProvider.get();
  }
}
