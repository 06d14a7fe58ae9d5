/*
 * A Dagger factory that returns a PublishSubject of EntitySelection payloads typed to the SDK's
 * User model. It delegates to the wrapped GlobalSubjectsModule.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.model.User;
import com.obsaza.domain.payload.EntitySelection;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesUserEntitySelectionSubjectFactory implements Factory<PublishSubject<EntitySelection<User>>> {
  private final GlobalSubjectsModule module;

  public GlobalSubjectsModule_ProvidesUserEntitySelectionSubjectFactory(GlobalSubjectsModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<EntitySelection<User>> get() {
    // This subject carries User selections, kept apart from the Person selection subject by its
    // type parameter.
    return module.providesUserEntitySelectionSubject();
  }
}
