/*
 * A Dagger factory that supplies the PublishSubject for long clicks on chat messages. Its event
 * type is nested in ChatMessageAdapter, and the subject comes from the GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.adapter.ChatMessageAdapter;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesOnChatMessageLongClickEventSubjectFactory implements Factory<PublishSubject<ChatMessageAdapter.OnChatMessageLongClickEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesOnChatMessageLongClickEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ChatMessageAdapter.OnChatMessageLongClickEvent> get() {
    // The factory only delegates; a null module given to the constructor would fail here with
    // NullPointerException.
    return module.providesOnChatMessageLongClickEventSubject();
  }
}
