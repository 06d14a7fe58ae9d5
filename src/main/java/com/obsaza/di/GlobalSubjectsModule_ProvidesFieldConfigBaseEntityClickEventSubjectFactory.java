/*
 * A Dagger factory that returns the PublishSubject for click events on field-config-based
 * entities. The provider method's name uses "Base" while the event type uses "Based".
 */
package com.obsaza.di;

import com.obsaza.event.FieldConfigBasedEntityClickEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesFieldConfigBaseEntityClickEventSubjectFactory implements Factory<PublishSubject<FieldConfigBasedEntityClickEvent>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesFieldConfigBaseEntityClickEventSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<FieldConfigBasedEntityClickEvent> get() {
    // This factory holds no subject of its own; every get() forwards to the module's provider
    // method.
    return module.providesFieldConfigBaseEntityClickEventSubject();
  }
}
