/*
 * A Dagger factory that supplies the PublishSubject for right drawer active events. It delegates
 * each request to the wrapped GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.event.RightDrawerActiveEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesRightDrawerActiveEventSubjectFactory implements Factory<PublishSubject<RightDrawerActiveEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesRightDrawerActiveEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<RightDrawerActiveEvent> get() {
    // This class holds no subject, so any sharing between callers rests on the module.
    return module.providesRightDrawerActiveEventSubject();
  }
}
