/*
 * A Dagger factory that provides the PublishSubject emitting when the right drawer's handle is
 * clicked. It takes the subject from the GlobalSubjectsModule given at construction.
 */
package com.obsaza.di;

import com.obsaza.event.RightDrawerHandleClickedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesRightDrawerHandleClickedEventSubjectFactory implements Factory<PublishSubject<RightDrawerHandleClickedEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesRightDrawerHandleClickedEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<RightDrawerHandleClickedEvent> get() {
    // Each call forwards to the module, and a subscriber receives only clicks published after it
    // subscribes.
    return module.providesRightDrawerHandleClickedEventSubject();
  }
}
