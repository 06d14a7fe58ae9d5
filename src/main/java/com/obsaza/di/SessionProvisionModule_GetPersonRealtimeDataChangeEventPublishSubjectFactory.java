/*
 * Dagger factory for the PublishSubject of person realtime change events, taken from the module on
 * each get. Publishers and subscribers share one stream only if the module returns the same
 * subject each time.
 */
package com.obsaza.di;

import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class SessionProvisionModule_GetPersonRealtimeDataChangeEventPublishSubjectFactory implements Factory<PublishSubject<PersonRealtimeDataChangeEvent>> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetPersonRealtimeDataChangeEventPublishSubjectFactory(
      SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<PersonRealtimeDataChangeEvent> get() {
    PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventPublishSubject = module.getPersonRealtimeDataChangeEventPublishSubject();
    // A null subject from the module throws here rather than being injected.
    Preconditions.checkNotNullFromProvides(personRealtimeDataChangeEventPublishSubject);
    return personRealtimeDataChangeEventPublishSubject;
  }
}
