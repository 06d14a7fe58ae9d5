/*
 * Dagger factory that creates a DeviceOsVersionDeprecationProvider backed by the SharedPreferences
 * supplied through an injected Provider.
 */
package com.obsaza.data.provider;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceOsVersionDeprecationProvider_Factory implements Factory<DeviceOsVersionDeprecationProvider> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DeviceOsVersionDeprecationProvider_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DeviceOsVersionDeprecationProvider get() {
    // The preferences are fetched from the provider on every call, and each call returns a new
    // instance.
    return new DeviceOsVersionDeprecationProvider(sharedPreferencesProvider.get());
  }
}
