/*
 * A Dagger factory that supplies the PublishSubject carrying groups search count events. It
 * delegates to the wrapped GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.event.GroupsSearchCountEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesGroupsSearchCountEventSubjectFactory implements Factory<PublishSubject<GroupsSearchCountEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesGroupsSearchCountEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<GroupsSearchCountEvent> get() {
    // Subscribers see only counts emitted after they subscribe, because no earlier value is
    // replayed.
    return module.providesGroupsSearchCountEventSubject();
  }
}
