/*
 * Filter stage holding a filter builder factory, the service UUID config and a one-byte data and
 * mask pair set at construction.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class RssiStage implements PacketProcessorChain.Stage<Object> {

    private final byte[] filterData;
    private final byte[] filterMask;

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;

    public RssiStage(FilterBuilderFactory filterBuilderFactory,
                     ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
        byte byteArray[] = { 1 };
        filterData = byteArray;

        // 0xF is 15 and fits in a byte, so no cast is needed here, unlike a value such as 0xff.
        filterMask = new byte[]{0xF};

    }
}
