/*
 * Dagger factory that builds a new NetworkFavoritesPeopleProvider on every get() call from six
 * providers: context, signed-in person, favorites, person profile provider and the two request
 * event subjects. Each get() queries every provider again, so whether these values are shared
 * depends on how those providers are scoped.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class NetworkFavoritesPeopleProvider_Factory implements Factory<NetworkFavoritesPeopleProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<SignedInPerson> signedInPersonProvider;

  private final Provider<FavoritesProvider> favoritesProvider;

  private final Provider<NetworkPersonProfileProvider> networkPersonProfileProvider;

  private final Provider<PublishSubject<NetworkRequestsCompletedEvent>> requestsCompletedSubjectProvider;

  private final Provider<PublishSubject<NetworkRequestInProgressEvent>> requestInProgressSubjectProvider;

  public NetworkFavoritesPeopleProvider_Factory(Provider<Context> contextProvider,
      Provider<SignedInPerson> signedInPersonProvider,
      Provider<FavoritesProvider> favoritesProvider,
      Provider<NetworkPersonProfileProvider> networkPersonProfileProvider,
      Provider<PublishSubject<NetworkRequestsCompletedEvent>> requestsCompletedSubjectProvider,
      Provider<PublishSubject<NetworkRequestInProgressEvent>> requestInProgressSubjectProvider) {
    this.contextProvider = contextProvider;
    this.signedInPersonProvider = signedInPersonProvider;
    this.favoritesProvider = favoritesProvider;
    this.networkPersonProfileProvider = networkPersonProfileProvider;
    this.requestsCompletedSubjectProvider = requestsCompletedSubjectProvider;
    this.requestInProgressSubjectProvider = requestInProgressSubjectProvider;
  }

  @Override
  public NetworkFavoritesPeopleProvider get() {
    // The completed-events subject is passed before the in-progress subject, the reverse of the
    // other factories here, following this constructor's parameter order.
    return new NetworkFavoritesPeopleProvider(contextProvider.get(), signedInPersonProvider.get(), favoritesProvider.get(), networkPersonProfileProvider.get(), requestsCompletedSubjectProvider.get(), requestInProgressSubjectProvider.get());
  }
}
