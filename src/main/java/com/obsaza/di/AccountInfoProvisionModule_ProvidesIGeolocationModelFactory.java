/*
 * Factory that builds a GeolocationModel over the SharedPreferences given by its provider and
 * returns it as IGeolocationModel. Each get creates a new model. Unlike the module-backed
 * factories, this result does not go through a null check.
 */
package com.obsaza.di;

import android.content.SharedPreferences;

import com.obsaza.service.geolocation.GeolocationModel;
import com.obsaza.service.geolocation.IGeolocationModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountInfoProvisionModule_ProvidesIGeolocationModelFactory implements Factory<IGeolocationModel> {
  private final AccountInfoProvisionModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AccountInfoProvisionModule_ProvidesIGeolocationModelFactory(
      AccountInfoProvisionModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public IGeolocationModel get() {
    // The preferences are fetched on every get, so each model wraps whatever instance the provider
    // yields at that moment.
    SharedPreferences sharedPreferences = sharedPreferencesProvider.get();
    return new GeolocationModel(sharedPreferences);
  }
}
