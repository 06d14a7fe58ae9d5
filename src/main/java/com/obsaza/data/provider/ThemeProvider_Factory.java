/*
 * Dagger factory that returns a new ThemeProvider on every get call, while the factory itself is
 * one shared instance held by a nested holder class that is created lazily.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class ThemeProvider_Factory implements Factory<ThemeProvider> {
  @Override
  public ThemeProvider get() {
    return new ThemeProvider();
  }

  public static ThemeProvider_Factory getInstance() {
    return InstanceHolder.getInstance();
  }

  private static final class InstanceHolder {
    private static final ThemeProvider_Factory instance = new ThemeProvider_Factory();

    static ThemeProvider_Factory getInstance() {
      return instance;
    }
  }
}
