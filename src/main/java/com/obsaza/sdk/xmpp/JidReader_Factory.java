/*
 * Supplies JidReader instances for dependency injection: get() builds a new reader on each call,
 * while create() always returns one shared factory held by a lazily loaded holder class.
 */
package com.obsaza.sdk.xmpp;

import dagger.internal.Factory;

public final class JidReader_Factory implements Factory<JidReader> {
  @Override
  public JidReader get() {
    return new JidReader();
  }

  public static JidReader_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final JidReader_Factory INSTANCE = new JidReader_Factory();
  }
}
