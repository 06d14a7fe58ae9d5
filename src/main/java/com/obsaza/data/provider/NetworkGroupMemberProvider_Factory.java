/*
 * Dagger factory that builds a new NetworkGroupMemberProvider on each get() call from the context,
 * network helper and both event subjects, then sets one more completed-events subject on the
 * instance. Two separate providers supply subjects of the completed-event type, and whether they
 * yield the same subject depends on how they are bound.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class NetworkGroupMemberProvider_Factory implements Factory<NetworkGroupMemberProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<PublishSubject<NetworkRequestInProgressEvent>> requestInProgressSubjectProvider;

  private final Provider<PublishSubject<NetworkRequestsCompletedEvent>> requestsCompletedSubjectProvider;

  private final Provider<FeatureTogglesProvider> featureTogglesProvider;

  private final Provider<PublishSubject<NetworkRequestsCompletedEvent>> completedEventSubjectProvider;

  public NetworkGroupMemberProvider_Factory(Provider<Context> contextProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<PublishSubject<NetworkRequestInProgressEvent>> requestInProgressSubjectProvider,
      Provider<PublishSubject<NetworkRequestsCompletedEvent>> requestsCompletedSubjectProvider,
      Provider<FeatureTogglesProvider> featureTogglesProvider,
      Provider<PublishSubject<NetworkRequestsCompletedEvent>> completedEventSubjectProvider) {
    this.contextProvider = contextProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.requestInProgressSubjectProvider = requestInProgressSubjectProvider;
    this.requestsCompletedSubjectProvider = requestsCompletedSubjectProvider;
    this.featureTogglesProvider = featureTogglesProvider;
    this.completedEventSubjectProvider = completedEventSubjectProvider;
  }

  @Override
  public NetworkGroupMemberProvider get() {
    Context context = contextProvider.get();
    NetworkHelper networkHelper = networkHelperProvider.get();
    PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject = requestInProgressSubjectProvider.get();
    PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject = requestsCompletedSubjectProvider.get();
    featureTogglesProvider.get();
    NetworkGroupMemberProvider instance = new NetworkGroupMemberProvider(context, networkHelper, requestInProgressSubject, requestsCompletedSubject);
    // Set after construction through an inherited setter, so the instance is complete only once
    // get() returns; this subject comes from completedEventSubjectProvider, not from the one
    // passed to the constructor.
    instance.setNetworkRequestsCompletedEventPublishSubject(completedEventSubjectProvider.get());
    return instance;
  }
}
