package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.FavoritesProvider;

import dagger.MembersInjector;

/**
 * Assigns FavoritesFragment's two non-private dependency fields, the favorites provider and the
 * analytics object, with one static method each. Each method stores its argument without checks.
 */
public final class FavoritesFragment_MembersInjector implements MembersInjector<FavoritesFragment> {
  public static void injectFavoritesProvider(FavoritesFragment instance,
      FavoritesProvider favoritesProvider) {
    instance.favoritesProvider = favoritesProvider;
  }

  public static void injectAnalytics(FavoritesFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  @Override
  public final void injectMembers(FavoritesFragment instance) {
    throw null;
  }
}
