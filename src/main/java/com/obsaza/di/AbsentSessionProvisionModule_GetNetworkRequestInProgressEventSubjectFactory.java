/*
 * Factory that hands out the module's in-progress event subject and fails with a
 * NullPointerException if the module returns null.
 */
package com.obsaza.di;

import com.obsaza.event.NetworkRequestInProgressEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class AbsentSessionProvisionModule_GetNetworkRequestInProgressEventSubjectFactory implements Factory<PublishSubject<NetworkRequestInProgressEvent>> {
  private final AbsentSessionProvisionModule module;

  public AbsentSessionProvisionModule_GetNetworkRequestInProgressEventSubjectFactory(AbsentSessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<NetworkRequestInProgressEvent> get() {
    // The module creates a new subject on each call, so without a wrapper each get would give a
    // separate subject; the component wraps this factory in DoubleCheck so that one subject is
    // shared.
    PublishSubject<NetworkRequestInProgressEvent> subject = module.getNetworkRequestInProgressEventSubject();
    Preconditions.checkNotNullFromProvides(subject);
    return subject;
  }
}
