/*
 * Filter stage holding a filter builder factory, the service UUID config and a one-byte data and
 * mask pair, all fixed at construction.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * TargetApi only tells lint to treat this class as API 21; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class AddressStage implements PacketProcessorChain.Stage<Object> {

    private final byte[] filterData;
    private final byte[] filterMask;

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;

    public AddressStage(FilterBuilderFactory filterBuilderFactory,
                        ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
        byte byteArray[] = { 5 };
        filterData = byteArray;
        filterMask = new byte[]{0xF};
    }
}
