package com.obsaza.sdk.xmpp;

import dagger.internal.Factory;

public final class JidReader_Factory implements Factory<JidReader> {
  @Override
  public JidReader get() {
    return new JidReader();
  }

  /**
   * create() always returns the same factory, but each get() makes a new reader.
   */
  public static JidReader_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JidReader newInstance() {
    return new JidReader();
  }

  private static final class InstanceHolder {
    private static final JidReader_Factory INSTANCE = new JidReader_Factory();
  }
}
