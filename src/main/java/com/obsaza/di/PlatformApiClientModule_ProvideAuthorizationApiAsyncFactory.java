/*
 * Dagger Factory that delegates each get to the stored PlatformApiClientModule, so every call
 * yields a new AuthorizationApiAsync around that module's single shared ApiClient.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.AuthorizationApiAsync;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideAuthorizationApiAsyncFactory implements Factory<AuthorizationApiAsync> {
  private final PlatformApiClientModule module;

  @Override
  public AuthorizationApiAsync get() {
    return module.provideAuthorizationApiAsync();
  }

  public PlatformApiClientModule_ProvideAuthorizationApiAsyncFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
