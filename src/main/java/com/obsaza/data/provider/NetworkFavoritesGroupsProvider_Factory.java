/*
 * Dagger factory that creates a new NetworkFavoritesGroupsProvider on each get() call from the
 * context, network helper, favorites provider and both shared event subjects. Each get() asks its
 * providers again, so a new instance subscribes to whichever FavoritesProvider the favorites
 * provider hands out at that time.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class NetworkFavoritesGroupsProvider_Factory implements Factory<NetworkFavoritesGroupsProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<FavoritesProvider> favoritesProvider;

  private final Provider<PublishSubject<NetworkRequestInProgressEvent>> requestInProgressSubjectProvider;

  private final Provider<PublishSubject<NetworkRequestsCompletedEvent>> requestsCompletedSubjectProvider;

  private final Provider<FeatureTogglesProvider> featureTogglesProvider;

  public NetworkFavoritesGroupsProvider_Factory(Provider<Context> contextProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<FavoritesProvider> favoritesProvider,
      Provider<PublishSubject<NetworkRequestInProgressEvent>> requestInProgressSubjectProvider,
      Provider<PublishSubject<NetworkRequestsCompletedEvent>> requestsCompletedSubjectProvider,
      Provider<FeatureTogglesProvider> featureTogglesProvider) {
    this.contextProvider = contextProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.favoritesProvider = favoritesProvider;
    this.requestInProgressSubjectProvider = requestInProgressSubjectProvider;
    this.requestsCompletedSubjectProvider = requestsCompletedSubjectProvider;
    this.featureTogglesProvider = featureTogglesProvider;
  }

  @Override
  public NetworkFavoritesGroupsProvider get() {
    // Values are drawn one by one in this order before construction, which also fixes the order in
    // which the providers run.
    Context context = contextProvider.get();
    NetworkHelper networkHelper = networkHelperProvider.get();
    FavoritesProvider favorites = favoritesProvider.get();
    PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject = requestInProgressSubjectProvider.get();
    PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject = requestsCompletedSubjectProvider.get();
    featureTogglesProvider.get();
    // Each instance registers itself for release and subscribes to favorites refreshes in its
    // constructor, so every call to get() adds another such listener.
    return new NetworkFavoritesGroupsProvider(context, networkHelper, favorites, requestInProgressSubject, requestsCompletedSubject);
  }
}
