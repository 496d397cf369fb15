/*
 * Filter stage holding a filter builder factory, the service UUID config and a one-byte data and
 * mask pair, all fixed at construction.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class TimestampStage implements PacketProcessorChain.Stage<Object> {

    private final byte[] filterData;
    private final byte[] filterMask;

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;

    public TimestampStage(FilterBuilderFactory filterBuilderFactory,
                          ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
        // The one-byte data array matches the one-byte mask in length, the same shape as most
        // sibling stages.
        byte byteArray[] = { 2 };
        filterData = byteArray;
        filterMask = new byte[]{0xF};
    }
}
