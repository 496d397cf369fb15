/*
 * Filter stage that only stores a filter builder factory and the service UUID config. Unlike
 * several sibling stages, it carries no data or mask bytes.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ChecksumStage implements PacketProcessorChain.Stage<Object> {

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;

    public ChecksumStage(FilterBuilderFactory filterBuilderFactory,
                         ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
    }
}
