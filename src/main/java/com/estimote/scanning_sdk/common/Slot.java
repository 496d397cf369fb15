/*
 * Generic marker interface with no members; the type parameter T carries no bounds.
 */
package com.estimote.scanning_sdk.common;

public interface Slot<T> { }
