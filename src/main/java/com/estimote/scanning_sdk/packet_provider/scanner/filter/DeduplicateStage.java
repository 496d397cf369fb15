/*
 * Filter stage whose whole state is the filter builder factory and service UUID config given to
 * its constructor, with no data or mask bytes of its own.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class DeduplicateStage implements PacketProcessorChain.Stage<Object> {

    private final FilterBuilderFactory filterBuilderFactory;
    private final ServicesUuidConfig servicesUuidConfig;

    public DeduplicateStage(FilterBuilderFactory filterBuilderFactory,
                            ServicesUuidConfig servicesUuidConfig) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.servicesUuidConfig = servicesUuidConfig;
    }
}
