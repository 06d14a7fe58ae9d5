/*
 * Supplies ChatApiDataProvider from the session module, reading the module's getter on every get
 * call.
 */
package com.obsaza.di;

import com.obsaza.data.provider.ChatApiDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetChatApiDataProviderFactory
    implements Factory<ChatApiDataProvider> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetChatApiDataProviderFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public ChatApiDataProvider get() {
    ChatApiDataProvider chatApiDataProvider = module.getChatApiDataProvider();
    // A null result is rejected so a missing provider fails at the point of lookup.
    Preconditions.checkNotNullFromProvides(chatApiDataProvider);
    return chatApiDataProvider;
  }
}
