/*
 * A Dagger factory that provides a PublishSubject of EntitySelection payloads typed to Person. It
 * gets the subject from the wrapped GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.model.Person;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesPersonEntitySelectionSubjectFactory implements Factory<PublishSubject<EntitySelection<Person>>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesPersonEntitySelectionSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<EntitySelection<Person>> get() {
    // The generic type is fixed to Person here, so a selection of another entity type needs a
    // different subject.
    return module.providesPersonEntitySelectionSubject();
  }
}
