/*
 * A Dagger factory that provides the PublishSubject for directed search tag events. It gets the
 * subject from the GlobalSubjectsModule passed in.
 */
package com.obsaza.di;

import com.obsaza.event.DirectedSearchTagEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesDirectedSearchTagEventSubjectFactory implements Factory<PublishSubject<DirectedSearchTagEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesDirectedSearchTagEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<DirectedSearchTagEvent> get() {
    // Delegation happens on every get(), so any sharing of the subject rests on the module method.
    return module.providesDirectedSearchTagEventSubject();
  }
}
