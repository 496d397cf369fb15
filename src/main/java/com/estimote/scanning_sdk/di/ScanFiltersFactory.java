/*
 * Dagger factory that returns the filter chain from PacketScanModule.scanFiltersProvider, so every
 * get receives a newly built chain of stages.
 */
package com.estimote.scanning_sdk.di;

import android.bluetooth.le.ScanFilter;

import com.estimote.scanning_sdk.common.Slot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ScanFiltersFactory implements Factory<Slot<? extends List<ScanFilter>>> {
  private final PacketScanModule module;

  public ScanFiltersFactory(PacketScanModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Slot<? extends List<ScanFilter>>> create(PacketScanModule module) {
    return new ScanFiltersFactory(module);
  }

  @Override
  public Slot<? extends List<ScanFilter>> get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // ever returns null.
    return Preconditions.checkNotNull(
        module.scanFiltersProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
