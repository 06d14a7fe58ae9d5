/*
 * Dagger Factory returning a new SearchApi on each get by calling the stored
 * PlatformApiClientModule, whose ApiClient all instances share.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.SearchApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideSearchApiFactory implements Factory<SearchApi> {
  private final PlatformApiClientModule module;

  @Override
  public SearchApi get() {
    return module.provideSearchApi();
  }

  public PlatformApiClientModule_ProvideSearchApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
