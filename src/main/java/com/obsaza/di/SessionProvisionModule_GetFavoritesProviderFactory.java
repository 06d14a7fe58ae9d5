/*
 * Supplies FavoritesProvider from the session module. Each get call re-reads the module's getter
 * and null-checks it, returning the same stored instance every time.
 */
package com.obsaza.di;

import com.obsaza.data.provider.FavoritesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetFavoritesProviderFactory
    implements Factory<FavoritesProvider> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetFavoritesProviderFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public FavoritesProvider get() {
    FavoritesProvider favoritesProvider = module.getFavoritesProvider();
    Preconditions.checkNotNullFromProvides(favoritesProvider);
    return favoritesProvider;
  }
}
