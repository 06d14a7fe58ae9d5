/*
 * Supplies ChatProvider on each get call by reading the session module. A null from the module
 * raises Dagger's provides-method null error instead of being returned.
 */
package com.obsaza.di;

import com.obsaza.sdk.ChatProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetChatProviderFactory implements Factory<ChatProvider> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetChatProviderFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public ChatProvider get() {
    ChatProvider chatProvider = module.getChatProvider();
    Preconditions.checkNotNullFromProvides(chatProvider);
    return chatProvider;
  }
}
