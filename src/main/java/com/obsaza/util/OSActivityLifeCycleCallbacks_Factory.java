/*
 * Dagger factory that creates a new OSActivityLifeCycleCallbacks on each get. create returns a
 * single shared factory held in a nested class, which the JVM initialises lazily on first access.
 */
package com.obsaza.util;

import dagger.internal.Factory;

public final class OSActivityLifeCycleCallbacks_Factory implements Factory<OSActivityLifeCycleCallbacks> {
  @Override
  public OSActivityLifeCycleCallbacks get() {
    return new OSActivityLifeCycleCallbacks();
  }

  public static OSActivityLifeCycleCallbacks_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final OSActivityLifeCycleCallbacks_Factory INSTANCE = new OSActivityLifeCycleCallbacks_Factory();
  }
}
