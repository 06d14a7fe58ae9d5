/*
 * Returns a new ChatApi on each get by delegating to the PlatformApiClientModule given at
 * construction; no instance is cached here.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.ChatApi;

import dagger.internal.Factory;

public final class PlatformApiClientModule_ProvideChatApiFactory implements Factory<ChatApi> {
  private final PlatformApiClientModule module;

  @Override
  public ChatApi get() {
    return module.provideChatApi();
  }

  public PlatformApiClientModule_ProvideChatApiFactory(PlatformApiClientModule module) {
    this.module = module;
  }
}
