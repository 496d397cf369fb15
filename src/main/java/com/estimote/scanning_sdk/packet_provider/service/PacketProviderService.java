package com.estimote.scanning_sdk.packet_provider.service;

/**
 * The scanning service object that ServiceModule provides to PacketProviderWrapperService.
 */
public final class PacketProviderService {
}
