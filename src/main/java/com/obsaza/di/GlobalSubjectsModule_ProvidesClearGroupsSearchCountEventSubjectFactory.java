/*
 * A Dagger factory that returns the PublishSubject for events that clear the groups search count.
 * It delegates to the module supplied at construction.
 */
package com.obsaza.di;

import com.obsaza.event.ClearGroupsSearchCountEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesClearGroupsSearchCountEventSubjectFactory implements Factory<PublishSubject<ClearGroupsSearchCountEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesClearGroupsSearchCountEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ClearGroupsSearchCountEvent> get() {
    // A PublishSubject emits only events sent after subscription, so late subscribers miss earlier
    // clears.
    return module.providesClearGroupsSearchCountEventSubject();
  }
}
