/*
 * Dagger factory supplying the module's RxApiRequest.Factory, fetched again from the module on
 * every get.
 */
package com.obsaza.di;

import com.obsaza.api.publicapi.v2.util.RxApiRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetRxApiRequestFactoryFactory implements Factory<RxApiRequest.Factory> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetRxApiRequestFactoryFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public RxApiRequest.Factory get() {
    RxApiRequest.Factory rxApiRequestFactory = module.getRxApiRequestFactory();
    // Null from the module throws, since this provides method is treated as non-nullable.
    Preconditions.checkNotNullFromProvides(rxApiRequestFactory);
    return rxApiRequestFactory;
  }
}
