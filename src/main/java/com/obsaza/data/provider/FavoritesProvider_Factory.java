/*
 * Dagger Factory type for FavoritesProvider, whose get() takes no dependencies.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class FavoritesProvider_Factory implements Factory<FavoritesProvider> {
  @Override
  public FavoritesProvider get() {
    throw null;
  }
}
