/*
 * Supplies StationsApi by delegating every get to the held PlatformApiClientModule; each call
 * builds a separate wrapper over the one shared client.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.StationsApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideStationsApiFactory implements Factory<StationsApi> {
  private final PlatformApiClientModule module;

  @Override
  public StationsApi get() {
    return module.provideStationsApi();
  }

  public PlatformApiClientModule_ProvideStationsApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
