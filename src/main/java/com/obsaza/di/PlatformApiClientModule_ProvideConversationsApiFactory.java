/*
 * Dagger Factory for ConversationsApi; each get calls the stored PlatformApiClientModule, which
 * builds a new wrapper sharing the module's ApiClient and access token.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.ConversationsApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideConversationsApiFactory implements Factory<ConversationsApi> {
  private final PlatformApiClientModule module;

  @Override
  public ConversationsApi get() {
    return module.provideConversationsApi();
  }

  public PlatformApiClientModule_ProvideConversationsApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
