/*
 * Dagger Factory whose get asks the stored PlatformApiClientModule for a BadgesApi, receiving a
 * new wrapper each time over the shared client.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.BadgesApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideBadgesApiFactory implements Factory<BadgesApi> {
  private final PlatformApiClientModule module;

  @Override
  public BadgesApi get() {
    return module.provideBadgesApi();
  }

  public PlatformApiClientModule_ProvideBadgesApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
