/*
 * Factory that returns a new PublishSubject for zoomed-image events on every get without asking
 * the module; sharing one subject depends on how the component caches this factory.
 */
package com.obsaza.di;

import com.obsaza.event.ShowZoomedImageEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class AccountInfoProvisionModule_ProvidesShowZoomedImageEventSubjectFactory implements Factory<PublishSubject<ShowZoomedImageEvent>> {
  private final AccountInfoProvisionModule module;

  public AccountInfoProvisionModule_ProvidesShowZoomedImageEventSubjectFactory(
      AccountInfoProvisionModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ShowZoomedImageEvent> get() {
    return PublishSubject.create();
  }
}
