/*
 * Creates NetworkLocationsProvider instances for Dagger from providers of the application Context,
 * NetworkHelper, RxApiRequest.Factory and the two progress-event PublishSubjects. It offers no
 * static create or newInstance helper, so construction goes only through the get() method of a
 * factory instance.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class NetworkLocationsProvider_Factory implements Factory<NetworkLocationsProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<RxApiRequest.Factory> requestFactoryProvider;

  private final Provider<PublishSubject<NetworkRequestInProgressEvent>> inProgressSubjectProvider;

  private final Provider<PublishSubject<NetworkRequestsCompletedEvent>> completedSubjectProvider;

  public NetworkLocationsProvider_Factory(Provider<Context> contextProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<RxApiRequest.Factory> requestFactoryProvider,
      Provider<PublishSubject<NetworkRequestInProgressEvent>> inProgressSubjectProvider,
      Provider<PublishSubject<NetworkRequestsCompletedEvent>> completedSubjectProvider) {
    this.contextProvider = contextProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.inProgressSubjectProvider = inProgressSubjectProvider;
    this.completedSubjectProvider = completedSubjectProvider;
  }

  @Override
  public NetworkLocationsProvider get() {
    // A fresh provider is built on every call; the subjects it receives must be the same instances
    // listeners subscribe to, or its progress events reach no one.
    return new NetworkLocationsProvider(contextProvider.get(), networkHelperProvider.get(), requestFactoryProvider.get(), inProgressSubjectProvider.get(), completedSubjectProvider.get());
  }
}
