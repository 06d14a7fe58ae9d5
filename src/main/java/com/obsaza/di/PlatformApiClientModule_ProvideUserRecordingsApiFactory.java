/*
 * Supplies UserRecordingsApi by forwarding each get to the PlatformApiClientModule given at
 * construction, which creates a new wrapper per call around its single ApiClient.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.UserRecordingsApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideUserRecordingsApiFactory implements Factory<UserRecordingsApi> {
  private final PlatformApiClientModule module;

  @Override
  public UserRecordingsApi get() {
    return module.provideUserRecordingsApi();
  }

  public PlatformApiClientModule_ProvideUserRecordingsApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
