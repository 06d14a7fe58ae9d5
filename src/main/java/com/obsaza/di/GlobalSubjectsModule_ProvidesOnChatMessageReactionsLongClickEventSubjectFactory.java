/*
 * A Dagger factory that returns the PublishSubject for long clicks on a chat message's reactions.
 * The event type is declared inside ChatMessageAdapter, and the subject is taken from the wrapped
 * GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.adapter.ChatMessageAdapter;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesOnChatMessageReactionsLongClickEventSubjectFactory implements Factory<PublishSubject<ChatMessageAdapter.OnChatMessageReactionsLongClickEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesOnChatMessageReactionsLongClickEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ChatMessageAdapter.OnChatMessageReactionsLongClickEvent> get() {
    // This is a plain pass-through with no caching, so late subscribers get only events published
    // after subscribing.
    return module.providesOnChatMessageReactionsLongClickEventSubject();
  }
}
