/*
 * Dagger factory that builds a new NetworkAdjacentsProvider on each get() call, drawing the
 * context, network helper, request factory and both event subjects from their providers. The
 * providers are held rather than their values, so each get() asks every provider again and any
 * sharing is left to how those providers are scoped.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class NetworkAdjacentsProvider_Factory implements Factory<NetworkAdjacentsProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<RxApiRequest.Factory> rxApiRequestFactoryProvider;

  private final Provider<PublishSubject<NetworkRequestInProgressEvent>> requestInProgressSubjectProvider;

  private final Provider<PublishSubject<NetworkRequestsCompletedEvent>> requestsCompletedSubjectProvider;

  public NetworkAdjacentsProvider_Factory(Provider<Context> contextProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<RxApiRequest.Factory> rxApiRequestFactoryProvider,
      Provider<PublishSubject<NetworkRequestInProgressEvent>> requestInProgressSubjectProvider,
      Provider<PublishSubject<NetworkRequestsCompletedEvent>> requestsCompletedSubjectProvider) {
    this.contextProvider = contextProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.rxApiRequestFactoryProvider = rxApiRequestFactoryProvider;
    this.requestInProgressSubjectProvider = requestInProgressSubjectProvider;
    this.requestsCompletedSubjectProvider = requestsCompletedSubjectProvider;
  }

  @Override
  public NetworkAdjacentsProvider get() {
    // Arguments are read in constructor order: context, helper, request factory, in-progress
    // subject, then completed subject.
    return new NetworkAdjacentsProvider(contextProvider.get(), networkHelperProvider.get(), rxApiRequestFactoryProvider.get(), requestInProgressSubjectProvider.get(), requestsCompletedSubjectProvider.get());
  }
}
