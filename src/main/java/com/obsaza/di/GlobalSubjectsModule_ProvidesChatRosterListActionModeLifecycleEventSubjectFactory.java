/*
 * A Dagger factory that exposes the BehaviorSubject carrying lifecycle events of the chat roster
 * list's action mode. It takes the subject from the wrapped GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.BehaviorSubject;

public final class GlobalSubjectsModule_ProvidesChatRosterListActionModeLifecycleEventSubjectFactory implements Factory<BehaviorSubject<ChatRosterListActionModeLifecycleEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesChatRosterListActionModeLifecycleEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<ChatRosterListActionModeLifecycleEvent> get() {
    // Unlike the PublishSubject factories beside it, a BehaviorSubject replays its latest event to
    // each new subscriber.
    return module.providesChatRosterListActionModeLifecycleEventSubject();
  }
}
