/*
 * A Dagger factory that hands out the PublishSubject signalling that facets were cleared. It
 * forwards to the held GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.event.FacetsClearedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesFacetsClearedEventSubjectFactory implements Factory<PublishSubject<FacetsClearedEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesFacetsClearedEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<FacetsClearedEvent> get() {
    // The module field is final and set once, so every call uses the same module.
    return module.providesFacetsClearedEventSubject();
  }
}
