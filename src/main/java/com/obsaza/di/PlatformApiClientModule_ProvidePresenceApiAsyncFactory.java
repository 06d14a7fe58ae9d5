/*
 * Supplies the PresenceApiAsync wrapper by forwarding each get to the stored
 * PlatformApiClientModule, which builds a new instance per call over the shared client.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.PresenceApiAsync;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvidePresenceApiAsyncFactory implements Factory<PresenceApiAsync> {
  private final PlatformApiClientModule module;

  @Override
  public PresenceApiAsync get() {
    return module.providePresenceApiAsync();
  }

  public PlatformApiClientModule_ProvidePresenceApiAsyncFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
