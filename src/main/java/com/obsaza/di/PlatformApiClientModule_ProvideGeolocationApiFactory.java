/*
 * Dagger Factory for GeolocationApi that forwards each get to the PlatformApiClientModule it
 * holds; nothing is cached, so callers receive a new wrapper per call.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.GeolocationApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideGeolocationApiFactory implements Factory<GeolocationApi> {
  private final PlatformApiClientModule module;

  @Override
  public GeolocationApi get() {
    return module.provideGeolocationApi();
  }

  public PlatformApiClientModule_ProvideGeolocationApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
