/*
 * Dagger factory that wraps the injected SharedPreferences in a new PreferencesGateway on every
 * get.
 */
package com.obsaza.di;

import android.content.SharedPreferences;

import com.ralrito.obsaza.android.session.gateway.PreferencesGateway;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionProvisionModule_SessionPreferencesGatewayFactory implements Factory<PreferencesGateway> {
  private final SessionProvisionModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SessionProvisionModule_SessionPreferencesGatewayFactory(SessionProvisionModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferencesGateway get() {
    // Each call yields a distinct gateway; sharing one instance across injections needs scoping
    // outside this factory.
    return new PreferencesGateway(sharedPreferencesProvider.get());
  }
}
