/*
 * Dagger factory that builds a FirebaseAnalyticsReporter from two injected providers. Each get()
 * call asks both providers for a value at that moment and passes them to the reporter constructor,
 * analytics first and account info second.
 */
package com.obsaza.analytics.impl.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsaza.data.provider.SignedInAccountInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseAnalyticsReporter_Factory implements Factory<FirebaseAnalyticsReporter> {

  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<SignedInAccountInfoProvider> signedInAccountInfoProvider;

  public FirebaseAnalyticsReporter_Factory(Provider<FirebaseAnalytics> analyticsProvider, Provider<SignedInAccountInfoProvider> signedInAccountInfoProvider) {
      this.analyticsProvider = analyticsProvider;
      this.signedInAccountInfoProvider = signedInAccountInfoProvider;
  }

  @Override
  public FirebaseAnalyticsReporter get() {
       // Values are fetched lazily here rather than in the constructor, so a provider's scope
       // decides whether repeated get() calls share instances.
       return new FirebaseAnalyticsReporter(analyticsProvider.get(), signedInAccountInfoProvider.get());
  }
}
