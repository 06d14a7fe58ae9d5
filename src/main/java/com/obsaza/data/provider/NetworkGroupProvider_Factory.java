/*
 * Declares a Dagger Factory for NetworkGroupProvider.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class NetworkGroupProvider_Factory implements Factory<NetworkGroupProvider> {
  @Override
  public NetworkGroupProvider get() {
    throw null;
  }
}
