/*
 * Dagger `Factory` type declared for `ChatRosterProvider`, implementing its single `get` method.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class ChatRosterProvider_Factory implements Factory<ChatRosterProvider> {
  @Override
  public ChatRosterProvider get() {
    throw null;
  }
}
