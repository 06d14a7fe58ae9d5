/*
 * Factory that hands out the account module's completed-requests event subject and fails with a
 * NullPointerException if the module returns null.
 */
package com.obsaza.di;

import com.obsaza.event.NetworkRequestsCompletedEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class AccountInfoProvisionModule_GetNetworkRequestsCompletedEventSubjectFactory implements Factory<PublishSubject<NetworkRequestsCompletedEvent>> {
  private final AccountInfoProvisionModule module;

  public AccountInfoProvisionModule_GetNetworkRequestsCompletedEventSubjectFactory(
      AccountInfoProvisionModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<NetworkRequestsCompletedEvent> get() {
    // The module creates a new subject on each call, so each unwrapped get gives a separate
    // subject that shares no subscribers with earlier ones.
    PublishSubject<NetworkRequestsCompletedEvent> subject = module.getNetworkRequestsCompletedEventSubject();
    Preconditions.checkNotNullFromProvides(subject);
    return subject;
  }
}
