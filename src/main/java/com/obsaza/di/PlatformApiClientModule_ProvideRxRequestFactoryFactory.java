/*
 * Supplies RxApiRequest.Factory by forwarding get to the stored PlatformApiClientModule, which
 * pairs its shared ApiClient with its LogoutProvider in a new factory on each call.
 */
package com.obsaza.di;

import com.obsaza.api.publicapi.v2.util.RxApiRequest;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideRxRequestFactoryFactory implements Factory<RxApiRequest.Factory> {
  private final PlatformApiClientModule module;

  @Override
  public RxApiRequest.Factory get() {
    return module.provideRxRequestFactory();
  }

  public PlatformApiClientModule_ProvideRxRequestFactoryFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
