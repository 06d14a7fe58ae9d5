/*
 * A Dagger factory that returns the PublishSubject for events that clear the people search count.
 * It reads the subject from the wrapped GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.event.ClearPeopleSearchCountEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesClearPeopleSearchCountEventSubjectFactory implements Factory<PublishSubject<ClearPeopleSearchCountEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesClearPeopleSearchCountEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ClearPeopleSearchCountEvent> get() {
    // Each call goes straight to the module, and this class keeps no copy of the subject.
    return module.providesClearPeopleSearchCountEventSubject();
  }
}
