/*
 * Dagger factory that builds a SessionManager and then assigns its session helper from a provider.
 */
package com.obsaza.data.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  /**
   * Each of the three providers is queried once on every get call.
   */
  private final Provider<ObsaZaSessionHelperInterface> sessionHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  @Override
  public SessionManager get() {
    // The constructor already requests injection from the app component. The assignment below then
    // sets sessionHelper from this factory's provider, and that value stays because it is written
    // last.
    SessionManager instance = new SessionManager();
    SessionManager_MembersInjector.injectSessionHelper(instance, sessionHelperProvider.get());
    contextProvider.get();
    preferencesProvider.get();
    return instance;
  }

  public SessionManager_Factory(Provider<ObsaZaSessionHelperInterface> sessionHelperProvider,
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    this.sessionHelperProvider = sessionHelperProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }
}
