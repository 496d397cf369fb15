/*
 * Non-final class with no members, passed to each stage as a shared dependency.
 */
package com.estimote.scanning_sdk.packet_provider.scanner.filter;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FilterBuilderFactory {
}
