/*
 * Supplies ChatPresenceDefinitionProvider from the session module passed to the constructor. The
 * factory keeps only that module reference.
 */
package com.obsaza.di;

import com.obsaza.data.provider.ChatPresenceDefinitionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetChatPresenceDefinitionProviderFactory
    implements Factory<ChatPresenceDefinitionProvider> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetChatPresenceDefinitionProviderFactory(
      SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public ChatPresenceDefinitionProvider get() {
    ChatPresenceDefinitionProvider chatPresenceDefinitionProvider =
        module.getChatPresenceDefinitionProvider();
    // Dagger's null check throws if the module returns null, so injected code never receives a
    // null provider from this binding.
    Preconditions.checkNotNullFromProvides(chatPresenceDefinitionProvider);
    return chatPresenceDefinitionProvider;
  }
}
