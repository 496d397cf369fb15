package com.estimote.coresdk.scanning.bluetooth.filters;

/**
 * Key of FilterManager's filters by UUID; nothing adds such filters yet.
 */
final class FilterKey {
}
