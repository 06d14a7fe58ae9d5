/*
 * A Dagger factory that supplies the PublishSubject carrying people search count events. It
 * delegates to the module passed to its constructor.
 */
package com.obsaza.di;

import com.obsaza.event.PeopleSearchCountEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesPeopleSearchCountEventSubjectFactory implements Factory<PublishSubject<PeopleSearchCountEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesPeopleSearchCountEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<PeopleSearchCountEvent> get() {
    // Each call forwards to the module, and the factory keeps no copy of the subject.
    return module.providesPeopleSearchCountEventSubject();
  }
}
