/*
 * Assigns PhotoGallery's three dependencies into its package-private fields. The group provider
 * arrives wrapped in a dagger Lazy, so it is not built until fetchEntity first loads a group,
 * while the person provider and analytics are held directly. injectMembers first casts its input
 * to PhotoGallery.
 */
package com.obsaza.activity;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;

import dagger.Lazy;
import dagger.MembersInjector;

public final class PhotoGallery_MembersInjector implements MembersInjector {
  public static void injectNetworkGroupProvider(PhotoGallery targets,
      Lazy<NetworkGroupProvider> groupProviderLazy) {
    targets.groupProviderLazy = groupProviderLazy;
  }

  public static void injectNetworkPersonProfileProvider(PhotoGallery targets,
      NetworkPersonProfileProvider personProfileProvider) {
    targets.personProfileProvider = personProfileProvider;
  }

  public static void injectAnalytics(PhotoGallery targets, Analytics analytics) {
    targets.galleryAnalytics = analytics;
  }

  @Override
  public final void injectMembers(Object input) {
    PhotoGallery targets = (PhotoGallery) input;
    throw null;
  }
}
