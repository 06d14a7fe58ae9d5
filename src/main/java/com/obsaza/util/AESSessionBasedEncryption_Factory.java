/*
 * Dagger factory that builds a new AESSessionBasedEncryption on each get() call. Each one is given
 * the NetworkHelper that the injected provider returns at that moment.
 */
package com.obsaza.util;

import com.obsaza.data.provider.NetworkHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AESSessionBasedEncryption_Factory implements Factory<AESSessionBasedEncryption> {
  private final Provider<NetworkHelper> networkHelperProvider;

  public AESSessionBasedEncryption_Factory(
      Provider<NetworkHelper> networkHelperProvider) {
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public AESSessionBasedEncryption get() {
    return new AESSessionBasedEncryption(networkHelperProvider.get());
  }
}
