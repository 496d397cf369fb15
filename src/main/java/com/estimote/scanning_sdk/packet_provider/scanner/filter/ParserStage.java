/*
 * Filter stage that takes no UUID config and holds a fixed manufacturer id plus two data bytes
 * with no mask.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ParserStage implements PacketProcessorChain.Stage<Object> {

    private final FilterBuilderFactory filterBuilderFactory;
    /**
     * Set to a fixed value in the constructor; no argument can override it.
     */
    private final int manufacturerId;
    private final byte[] filterData;


    public ParserStage(FilterBuilderFactory filterBuilderFactory) {
        super();
        this.filterBuilderFactory = filterBuilderFactory;
        this.manufacturerId = 76;
        byte byteArray[] = { 2, 21 };
        filterData = byteArray;
    }
}
