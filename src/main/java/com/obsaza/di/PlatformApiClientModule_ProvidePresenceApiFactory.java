/*
 * Dagger Factory for the PresenceApi wrapper; every get delegates to the held
 * PlatformApiClientModule and receives a new instance bound to its shared ApiClient.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.PresenceApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvidePresenceApiFactory implements Factory<PresenceApi> {
  private final PlatformApiClientModule module;

  @Override
  public PresenceApi get() {
    return module.providePresenceApi();
  }

  public PlatformApiClientModule_ProvidePresenceApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
