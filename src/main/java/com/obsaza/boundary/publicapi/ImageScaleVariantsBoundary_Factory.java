/*
 * Dagger Factory that builds a new, stateless ImageScaleVariantsBoundary on every get() call.
 */
package com.obsaza.boundary.publicapi;

import dagger.internal.Factory;

public final class ImageScaleVariantsBoundary_Factory implements Factory<ImageScaleVariantsBoundary> {
  @Override
  public ImageScaleVariantsBoundary get() {
    return new ImageScaleVariantsBoundary();
  }

  /**
   * Returns one shared factory, which the nested holder class creates lazily on first use.
   */
  public static ImageScaleVariantsBoundary_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final ImageScaleVariantsBoundary_Factory INSTANCE = new ImageScaleVariantsBoundary_Factory();
  }
}
