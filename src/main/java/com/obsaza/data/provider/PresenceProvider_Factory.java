/*
 * Dagger factory type registered for PresenceProvider.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class PresenceProvider_Factory implements Factory<PresenceProvider> {
  @Override
  public PresenceProvider get() {
    throw null;
  }
}
