/*
 * Dagger Factory type for FeatureTogglesProvider, whose get() takes no injected dependencies.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class FeatureTogglesProvider_Factory implements Factory<FeatureTogglesProvider> {
  @Override
  public FeatureTogglesProvider get() {
    throw null;
  }
}
