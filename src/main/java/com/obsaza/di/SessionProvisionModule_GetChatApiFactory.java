/*
 * Supplies the ChatApi client from the session module, checking on each get call that the module's
 * getter did not return null.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetChatApiFactory implements Factory<ChatApi> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetChatApiFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public ChatApi get() {
    ChatApi chatApi = module.getChatApi();
    Preconditions.checkNotNullFromProvides(chatApi);
    return chatApi;
  }
}
