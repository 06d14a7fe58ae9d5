/*
 * Builds an UnauthenticatedLogoutDelegate from injected providers. The constructor stores the four
 * providers, and each get resolves the context, preferences, session helper and account-info
 * providers once and then returns a new delegate. Because the factory caches nothing, repeated
 * calls produce separate delegates, each with its own activity reference and observer.
 */
package com.obsaza.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.obsaza.data.provider.SignedInAccountInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Logout_UnauthenticatedLogoutDelegate_Factory
    implements Factory<Logout.UnauthenticatedLogoutDelegate> {

  @Override
  public Logout.UnauthenticatedLogoutDelegate get() {
    // The context is provided but not used by the delegate
    contextProvider.get();
    // Arguments are in the delegate constructor's order: preferences, session helper, account-info
    // provider.
    return new Logout.UnauthenticatedLogoutDelegate(
        sharedPreferencesProvider.get(),
        sessionHelperProvider.get(),
        accountInfoProviderProvider.get()
    );
  }

  /**
   * Nothing is resolved at construction; every provider is called only from get.
   */
  public Logout_UnauthenticatedLogoutDelegate_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ObsaZaSessionHelperInterface> sessionHelperProvider,
      Provider<SignedInAccountInfoProvider> accountInfoProviderProvider
  ) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sessionHelperProvider = sessionHelperProvider;
    this.accountInfoProviderProvider = accountInfoProviderProvider;
  }

  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<ObsaZaSessionHelperInterface> sessionHelperProvider;
  private final Provider<SignedInAccountInfoProvider> accountInfoProviderProvider;
}
