/*
 * Dagger factory that builds a new ExternalActionProvider on every get() call. create() returns
 * one shared factory, which the JVM creates when the nested holder class is first used.
 */
package com.obsaza.util;

import dagger.internal.Factory;

public final class ExternalActionProvider_Factory implements Factory<ExternalActionProvider> {
  @Override
  public ExternalActionProvider get() {
    return new ExternalActionProvider();
  }

  public static ExternalActionProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final ExternalActionProvider_Factory INSTANCE = new ExternalActionProvider_Factory();
  }
}
