/*
 * Dagger Factory type for MutedChatsProvider whose get() takes no dependencies.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class MutedChatsProvider_Factory implements Factory<MutedChatsProvider> {
  @Override
  public MutedChatsProvider get() {
    throw null;
  }
}
