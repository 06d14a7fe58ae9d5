/*
 * Assigns FavoriteGroupsFragment's non-private dependency fields with one static method per field:
 * the favorites groups provider, the analytics object and the geolocation model. Each method
 * writes its argument straight into the field without checks, so a null argument leaves that field
 * null.
 */
package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkFavoritesGroupsProvider;
import com.obsaza.service.geolocation.IGeolocationModel;

import dagger.MembersInjector;

public final class FavoriteGroupsFragment_MembersInjector implements MembersInjector<FavoriteGroupsFragment> {
  public static void injectNetworkFavoritesGroupsProvider(FavoriteGroupsFragment instance,
      NetworkFavoritesGroupsProvider groupsProvider) {
    instance.groupsProvider = groupsProvider;
  }

  public static void injectAnalytics(FavoriteGroupsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectGeolocationModel(FavoriteGroupsFragment instance,
      IGeolocationModel geolocationModel) {
    instance.geolocationModel = geolocationModel;
  }

  @Override
  public final void injectMembers(FavoriteGroupsFragment instance) {
    throw null;
  }
}
