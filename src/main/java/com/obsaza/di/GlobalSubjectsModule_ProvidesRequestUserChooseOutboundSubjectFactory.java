/*
 * A Dagger factory that returns the PublishSubject of RequestUserOutboundCallPreferenceEvent,
 * which asks the user to pick an outbound call preference. It forwards to the held module.
 */
package com.obsaza.di;

import com.obsaza.event.RequestUserOutboundCallPreferenceEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesRequestUserChooseOutboundSubjectFactory implements Factory<PublishSubject<RequestUserOutboundCallPreferenceEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesRequestUserChooseOutboundSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<RequestUserOutboundCallPreferenceEvent> get() {
    // Every get() reaches the module method, and no subject is cached in this class.
    return module.providesRequestUserChooseOutboundSubject();
  }
}
