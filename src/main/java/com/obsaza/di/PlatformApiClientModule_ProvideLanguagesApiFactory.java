/*
 * Supplies LanguagesApi by delegating each get to the held PlatformApiClientModule, which
 * constructs a new wrapper over its shared ApiClient each time.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.LanguagesApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideLanguagesApiFactory implements Factory<LanguagesApi> {
  private final PlatformApiClientModule module;

  @Override
  public LanguagesApi get() {
    return module.provideLanguagesApi();
  }

  public PlatformApiClientModule_ProvideLanguagesApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
