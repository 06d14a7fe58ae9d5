/*
 * Factory for conversation-modified event subjects that delegates to the module and fails with a
 * NullPointerException if the result is null.
 */
package com.obsaza.di;

import com.obsaza.event.ConversationModifiedEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class AccountInfoProvisionModule_GetConversationModifiedEventSubjectFactory implements Factory<PublishSubject<ConversationModifiedEvent>> {
  private final AccountInfoProvisionModule module;

  public AccountInfoProvisionModule_GetConversationModifiedEventSubjectFactory(
      AccountInfoProvisionModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ConversationModifiedEvent> get() {
    // The module creates a new subject on each call, so two gets give two independent subjects
    // unless this factory is cached.
    PublishSubject<ConversationModifiedEvent> subject = module.getConversationModifiedEventSubject();
    Preconditions.checkNotNullFromProvides(subject);
    return subject;
  }
}
