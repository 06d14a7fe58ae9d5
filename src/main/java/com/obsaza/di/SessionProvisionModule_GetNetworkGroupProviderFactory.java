/*
 * Dagger factory supplying the network group provider by delegating each get call to the module.
 */
package com.obsaza.di;

import com.obsaza.data.provider.NetworkGroupProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetNetworkGroupProviderFactory implements Factory<NetworkGroupProvider> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetNetworkGroupProviderFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public NetworkGroupProvider get() {
    NetworkGroupProvider networkGroupProvider = module.getNetworkGroupProvider();
    // Rejects a null from the module with an exception, so injection never sees null from this
    // factory.
    Preconditions.checkNotNullFromProvides(networkGroupProvider);
    return networkGroupProvider;
  }
}
