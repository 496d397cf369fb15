/*
 * Filter stage holding a filter builder factory, the service UUID config and one data byte with
 * one mask byte, all set in the constructor.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class FlagsStage implements PacketProcessorChain.Stage<Object> {

    private final byte[] filterData;
    private final byte[] filterMask;

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;

    public FlagsStage(FilterBuilderFactory filterBuilderFactory,
                      ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
        // The data and mask arrays each hold exactly one byte, so they keep the same length; 0xF
        // is 15, which fits in a byte without a cast.
        byte byteArray[] = { 4 };
        filterData = byteArray;
        filterMask = new byte[]{0xF};
    }
}
