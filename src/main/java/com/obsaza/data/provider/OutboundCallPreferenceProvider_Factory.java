/*
 * Builds OutboundCallPreferenceProvider for Dagger from a SharedPreferences provider, creating a
 * new instance on each get() call with the preferences resolved at that moment.
 */
package com.obsaza.data.provider;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OutboundCallPreferenceProvider_Factory implements Factory<OutboundCallPreferenceProvider> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public OutboundCallPreferenceProvider_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public OutboundCallPreferenceProvider get() {
    return new OutboundCallPreferenceProvider(sharedPreferencesProvider.get());
  }
}
