/*
 * Factory type for the ConversationsApi binding. It keeps no module reference or other state.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.ConversationsApi;

import dagger.internal.Factory;

public final class SessionProvisionModule_GetConversationsApiFactory
    implements Factory<ConversationsApi> {
  @Override
  public ConversationsApi get() {
    throw null;
  }
}
