/*
 * Dagger factory that hands out the module's feature toggles provider, asking the module afresh on
 * every get.
 */
package com.obsaza.di;

import com.obsaza.data.provider.FeatureTogglesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetFeatureTogglesProviderFactory implements Factory<FeatureTogglesProvider> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetFeatureTogglesProviderFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public FeatureTogglesProvider get() {
    FeatureTogglesProvider featureTogglesProvider = module.getFeatureTogglesProvider();
    // Throws instead of returning when the module gives null, since this binding is not nullable.
    Preconditions.checkNotNullFromProvides(featureTogglesProvider);
    return featureTogglesProvider;
  }
}
