/*
 * Dagger Factory for UsersApi; each get asks the stored PlatformApiClientModule, which returns a
 * new wrapper sharing its ApiClient.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.UsersApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideUsersApiFactory implements Factory<UsersApi> {
  private final PlatformApiClientModule module;

  @Override
  public UsersApi get() {
    return module.provideUsersApi();
  }

  public PlatformApiClientModule_ProvideUsersApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
