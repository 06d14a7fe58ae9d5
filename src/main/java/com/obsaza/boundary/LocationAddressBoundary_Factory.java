/*
 * Dagger Factory that builds a new LocationAddressBoundary on every get() call.
 */
package com.obsaza.boundary;

import dagger.internal.Factory;

public final class LocationAddressBoundary_Factory implements Factory<LocationAddressBoundary> {
  @Override
  public LocationAddressBoundary get() {
    return new LocationAddressBoundary();
  }

  /**
   * Hands out a single shared factory, which the nested holder class's initialization creates
   * lazily and thread-safely.
   */
  public static LocationAddressBoundary_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final LocationAddressBoundary_Factory INSTANCE = new LocationAddressBoundary_Factory();
  }
}
