/*
 * Filter stage holding the builder factory, UUID config, a fixed manufacturer id and one data byte
 * with a full-byte mask.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class NameStage implements PacketProcessorChain.Stage<Object> {

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;
    private final int manufacturerId;
    private final byte[] filterData;
    private final byte[] filterMask;

    public NameStage(FilterBuilderFactory filterBuilderFactory,
                     ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
        this.manufacturerId = 349;
        byte bytes[] = { 1 };
        filterData = bytes;

        // 0xff is the int 255, outside the byte range of -128 to 127, so it needs an explicit cast
        // and is stored as -1, with all eight bits set.
        byte byteArray[] = {(byte)0xff};
        filterMask = byteArray;
    }
}
