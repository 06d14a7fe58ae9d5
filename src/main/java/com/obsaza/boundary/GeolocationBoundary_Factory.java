/*
 * Dagger Factory that builds a new GeolocationBoundary on every get() call.
 */
package com.obsaza.boundary;

import dagger.internal.Factory;

public final class GeolocationBoundary_Factory implements Factory<GeolocationBoundary> {
  @Override
  public GeolocationBoundary get() {
    return new GeolocationBoundary();
  }

  /**
   * Returns one shared factory, which the holder class delays creating until first use, and class
   * initialization makes that thread-safe.
   */
  public static GeolocationBoundary_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final GeolocationBoundary_Factory INSTANCE = new GeolocationBoundary_Factory();
  }
}
