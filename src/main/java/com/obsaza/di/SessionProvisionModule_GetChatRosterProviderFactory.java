/*
 * Factory type for the ChatRosterProvider binding, with no module reference or state of its own.
 */
package com.obsaza.di;

import com.obsaza.data.provider.ChatRosterProvider;

import dagger.internal.Factory;

public final class SessionProvisionModule_GetChatRosterProviderFactory
    implements Factory<ChatRosterProvider> {
  @Override
  public ChatRosterProvider get() {
    throw null;
  }
}
