/*
 * A Dagger factory that provides the PublishSubject for events that start a voice call. It reads
 * the subject from the GlobalSubjectsModule given at construction.
 */
package com.obsaza.di;

import com.obsaza.event.InitiateVoiceCallEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesInitiateVoiceCallEventSubjectFactory implements Factory<PublishSubject<InitiateVoiceCallEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesInitiateVoiceCallEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<InitiateVoiceCallEvent> get() {
    // Each get() calls the module again, and this class caches nothing.
    return module.providesInitiateVoiceCallEventSubject();
  }
}
