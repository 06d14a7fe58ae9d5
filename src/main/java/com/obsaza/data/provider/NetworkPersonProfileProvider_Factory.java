/*
 * Implements Dagger's Factory contract for NetworkPersonProfileProvider through its single get()
 * method.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class NetworkPersonProfileProvider_Factory implements Factory<NetworkPersonProfileProvider> {

  @Override
  public NetworkPersonProfileProvider get() {
    throw null;
  }
}
