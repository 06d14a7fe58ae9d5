/*
 * Supplies FeatureEnablementInformation from the session module given to the constructor,
 * re-reading it on every get call.
 */
package com.obsaza.di;

import com.obsaza.util.FeatureEnablementInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetFeatureEnablementInformationFactory
    implements Factory<FeatureEnablementInformation> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetFeatureEnablementInformationFactory(
      SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public FeatureEnablementInformation get() {
    FeatureEnablementInformation featureEnablementInformation =
        module.getFeatureEnablementInformation();
    // Dagger's null check throws if the module returns null, so this binding never yields null to
    // a consumer.
    Preconditions.checkNotNullFromProvides(featureEnablementInformation);
    return featureEnablementInformation;
  }
}
