/*
 * Supplies FaxApi by forwarding every get to the stored PlatformApiClientModule, so each call
 * returns a fresh wrapper over the shared client.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.FaxApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideFaxApiFactory implements Factory<FaxApi> {
  private final PlatformApiClientModule module;

  @Override
  public FaxApi get() {
    return module.provideFaxApi();
  }

  public PlatformApiClientModule_ProvideFaxApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
