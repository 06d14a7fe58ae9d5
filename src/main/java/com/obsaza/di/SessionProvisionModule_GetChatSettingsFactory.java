/*
 * Supplies ChatSettings from the session module on every get call.
 */
package com.obsaza.di;

import com.obsaza.model.ChatSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetChatSettingsFactory implements Factory<ChatSettings> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetChatSettingsFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public ChatSettings get() {
    ChatSettings chatSettings = module.getChatSettings();
    // Null is rejected here with Dagger's provides-method error, so consumers of ChatSettings
    // never see null.
    Preconditions.checkNotNullFromProvides(chatSettings);
    return chatSettings;
  }
}
