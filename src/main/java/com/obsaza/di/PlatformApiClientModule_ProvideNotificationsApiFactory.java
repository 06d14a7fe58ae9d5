/*
 * Dagger Factory for NotificationsApi; get forwards to the PlatformApiClientModule passed to the
 * constructor, which returns a newly built wrapper around its one ApiClient.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.NotificationsApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideNotificationsApiFactory implements Factory<NotificationsApi> {
  private final PlatformApiClientModule module;

  @Override
  public NotificationsApi get() {
    return module.provideNotificationsApi();
  }

  public PlatformApiClientModule_ProvideNotificationsApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
