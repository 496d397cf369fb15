/*
 * Filter stage holding a filter builder factory, the service UUID config and a single data byte
 * paired with a single mask byte.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ServiceDataStage implements PacketProcessorChain.Stage<Object> {

    private final byte[] filterData;
    private final byte[] filterMask;

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;

    public ServiceDataStage(FilterBuilderFactory filterBuilderFactory,
                            ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
        byte byteArray[] = { 6 };
        filterData = byteArray;
        // Both arrays are built fresh for each instance, so no two stages share one array.
        filterMask = new byte[]{0xF};
    }
}
