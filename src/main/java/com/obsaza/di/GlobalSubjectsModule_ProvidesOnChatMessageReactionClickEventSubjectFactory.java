/*
 * A Dagger factory that provides the PublishSubject for clicks on a chat message reaction. The
 * event type is nested in ChatMessageAdapter, and the factory delegates to the held module.
 */
package com.obsaza.di;

import com.obsaza.adapter.ChatMessageAdapter;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesOnChatMessageReactionClickEventSubjectFactory implements Factory<PublishSubject<ChatMessageAdapter.OnChatMessageReactionClickEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesOnChatMessageReactionClickEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ChatMessageAdapter.OnChatMessageReactionClickEvent> get() {
    // Every call reaches the module method, because this class stores no subject of its own.
    return module.providesOnChatMessageReactionClickEventSubject();
  }
}
