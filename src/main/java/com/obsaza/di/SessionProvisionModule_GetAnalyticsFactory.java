/*
 * Dagger factory that supplies Analytics by asking the session module on every get call.
 */
package com.obsaza.di;

import com.obsaza.analytics.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetAnalyticsFactory implements Factory<Analytics> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetAnalyticsFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    Analytics analytics = module.getAnalytics();
    // A null from the module fails here with Dagger's provides-method null error.
    Preconditions.checkNotNullFromProvides(analytics);
    return analytics;
  }
}
