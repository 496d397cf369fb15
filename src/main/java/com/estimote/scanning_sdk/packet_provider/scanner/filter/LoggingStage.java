/*
 * Filter stage holding a filter builder factory, the service UUID config and a one-byte data and
 * mask pair, all fixed at construction.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class LoggingStage implements PacketProcessorChain.Stage<Object> {

    private final byte[] filterData;
    private final byte[] filterMask;

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;

    public LoggingStage(FilterBuilderFactory filterBuilderFactory,
                        ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
        byte byteArray[] = { 14 };
        filterData = byteArray;
        // The mask byte is 0x0 here, unlike the 0xF that most sibling stages use.
        filterMask = new byte[]{0x0};
    }
}
