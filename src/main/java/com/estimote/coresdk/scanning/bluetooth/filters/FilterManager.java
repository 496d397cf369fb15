/*
 * Keeps the set of active BLE filters and flattens them into one FilterSet for the scanner.
 * Regions are keyed by identifier and packet types by model in separate maps. getScanFilters asks
 * every stored filter for fresh ScanFilter objects on each call, so any change made through the
 * add or remove methods shows up the next time it is called.
 */
package com.estimote.coresdk.scanning.bluetooth.filters;

import android.bluetooth.le.ScanFilter;

import com.estimote.coresdk.common.internal.utils.Logger;
import com.estimote.coresdk.packets.model.PacketType;
import com.estimote.coresdk.regions.model.beacon.BeaconRegion;
import com.estimote.coresdk.regions.model.mirror.MirrorRegion;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class FilterManager implements FilterRegistry {

  public FilterManager(FilterCreator factory) {
    this.factory = factory;

    filtersByModel = new HashMap<>();
    filtersByName = new HashMap<>();
    filtersByUuid = new HashMap<>();
  }

  private final FilterCreator factory;
  private final Map<PacketType, BleFilter> filtersByModel;
  /**
   * Beacon and mirror regions share this map, so a mirror region with the same identifier as a
   * beacon region replaces it, and the reverse also holds.
   */
  private final Map<String, BleFilter> filtersByName;
  private final Map<FilterKey, BleFilter> filtersByUuid;

  @Override
  public FilterSet getScanFilters() {
    // Filters from the model map come first, then those from the name map, then those from the
    // UUID map. Within each map the order follows HashMap iteration and is not fixed. Nothing
    // removes duplicate ScanFilters across the maps.
    List<ScanFilter> allFilters = new LinkedList<>();

    for (BleFilter filter : filtersByModel.values()) {
      Logger.log(false, "Creating filter " + filter.toString());

      allFilters.addAll(filter.getFilters());
    }

    for (BleFilter filter : filtersByName.values()) {
      Logger.log(false, "Creating filter " + filter.toString());

      allFilters.addAll(filter.getFilters());
    }

    for (BleFilter filter : filtersByUuid.values()) {
      Logger.log(false, "Creating filter " + filter.toString());

      allFilters.addAll(filter.getFilters());
    }

    return new FilterSet(allFilters);
  }

  @Override
  public void addBeaconRegion(BeaconRegion region) {
    BleFilter beaconFilter = factory.createFilter(region);
    // Re-adding an identifier overwrites the earlier filter instead of adding a second one.
    filtersByName.put(region.getIdentifier(), beaconFilter);
  }

  @Override
  public void addNameRegion(MirrorRegion region) {
    BleFilter beaconFilter = factory.createFilter(region);
    filtersByName.put(region.getIdentifier(), beaconFilter);
  }

  @Override
  public void addModel(PacketType model) {
    BleFilter modelFilter = factory.createFilter(model);
    // Adding the same model twice keeps one entry, holding the newer filter.
    filtersByModel.put(model, modelFilter);
  }

  @Override
  public void removeName(String name) {
    // Removes a beacon region or a mirror region alike, since both are keyed by identifier; an
    // unknown name does nothing.
    filtersByName.remove(name);
  }

  @Override
  public void removeModel(PacketType model) {
    filtersByModel.remove(model);
  }
}
