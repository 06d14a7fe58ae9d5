/*
 * A Dagger factory that returns the PublishSubject for chat click events. It forwards each request
 * to the wrapped GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.event.OnChatClickEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesOnChatClickEventSubjectFactory implements Factory<PublishSubject<OnChatClickEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesOnChatClickEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<OnChatClickEvent> get() {
    // No instance is kept here, so whether each call yields the same subject rests on the module.
    return module.providesOnChatClickEventSubject();
  }
}
