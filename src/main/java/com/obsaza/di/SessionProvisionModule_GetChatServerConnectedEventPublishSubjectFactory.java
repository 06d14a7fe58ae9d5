/*
 * Factory type for the shared chat-server-connected PublishSubject binding. It holds no module
 * reference or other state.
 */
package com.obsaza.di;

import com.obsaza.sdk.event.ChatServerConnectedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class SessionProvisionModule_GetChatServerConnectedEventPublishSubjectFactory
    implements Factory<PublishSubject<ChatServerConnectedEvent>> {
  @Override
  public PublishSubject<ChatServerConnectedEvent> get() {
    throw null;
  }
}
