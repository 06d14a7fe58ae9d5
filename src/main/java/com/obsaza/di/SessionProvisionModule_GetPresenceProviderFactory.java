/*
 * Dagger factory binding for PresenceProvider; it keeps no module reference or other state.
 */
package com.obsaza.di;

import com.obsaza.data.provider.PresenceProvider;

import dagger.internal.Factory;

public final class SessionProvisionModule_GetPresenceProviderFactory implements Factory<PresenceProvider> {
  @Override
  public PresenceProvider get() {
    throw null;
  }
}
