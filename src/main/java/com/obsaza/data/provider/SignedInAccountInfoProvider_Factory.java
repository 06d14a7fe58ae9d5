/*
 * Stateless Dagger factory that creates a new SignedInAccountInfoProvider on each get call, while
 * the factory itself is one shared instance.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class SignedInAccountInfoProvider_Factory implements Factory<SignedInAccountInfoProvider> {
  @Override
  public SignedInAccountInfoProvider get() {
    return new SignedInAccountInfoProvider();
  }

  public static SignedInAccountInfoProvider_Factory getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * The nested holder class delays creating the shared factory until getInstance first runs, and
   * JVM class initialization makes that creation happen only once.
   */
  private static final class InstanceHolder {
    private static final SignedInAccountInfoProvider_Factory instance = new SignedInAccountInfoProvider_Factory();

    static SignedInAccountInfoProvider_Factory getInstance() {
      return instance;
    }
  }
}
