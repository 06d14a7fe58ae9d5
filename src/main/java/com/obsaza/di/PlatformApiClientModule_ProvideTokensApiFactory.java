/*
 * Dagger Factory whose get forwards to the stored PlatformApiClientModule, yielding a fresh
 * TokensApi over the module's shared ApiClient each time.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.TokensApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideTokensApiFactory implements Factory<TokensApi> {
  private final PlatformApiClientModule module;

  @Override
  public TokensApi get() {
    return module.provideTokensApi();
  }

  public PlatformApiClientModule_ProvideTokensApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
