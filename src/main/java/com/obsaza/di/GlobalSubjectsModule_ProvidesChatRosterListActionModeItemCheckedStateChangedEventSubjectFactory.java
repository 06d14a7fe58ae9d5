/*
 * A Dagger factory that supplies the PublishSubject for checked-state changes of items in the chat
 * roster list's action mode. It takes the subject from the GlobalSubjectsModule given to its
 * constructor.
 */
package com.obsaza.di;

import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesChatRosterListActionModeItemCheckedStateChangedEventSubjectFactory implements Factory<PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesChatRosterListActionModeItemCheckedStateChangedEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent> get() {
    // The factory holds no subject of its own; each get() asks the module method again, and a null
    // module would throw NullPointerException here.
    return module.providesChatRosterListActionModeItemCheckedStateChangedEventSubject();
  }
}
