/*
 * Gives one static setter for each injected field of LocationView. Each setter writes its
 * dependency straight into the matching package-visible field, so it can run from this package
 * without reflection. The setters are independent and may be called in any order. The @NonNull
 * annotations are not checked here.
 */
package com.obsaza.activity;

import androidx.annotation.NonNull;

import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.LocationAddressBoundary;
import com.obsaza.data.provider.NetworkLocationsProvider;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.util.ExternalActionProvider;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class LocationView_MembersInjector implements MembersInjector {
  @Override
  public void injectMembers(@NonNull Object instance) {
    LocationView view = (LocationView) instance;
    throw null;
  }

  /**
   * Plain field assignment; the value is used only once the activity reads the field.
   */
  public static void injectLocationAddressBoundary(@NonNull LocationView instance, @NonNull LocationAddressBoundary boundary) {
    instance.locationAddressBoundary = boundary;
  }

  public static void injectExternalActionProvider(@NonNull LocationView instance, @NonNull ExternalActionProvider externalActionProvider) {
    instance.externalActionProvider = externalActionProvider;
  }

  public static void injectNetworkLocationsProvider(@NonNull LocationView instance, @NonNull NetworkLocationsProvider provider) {
    instance.networkLocationsProvider = provider;
  }

  public static void injectAnalytics(@NonNull LocationView instance, @NonNull Analytics instance1) {
    instance.analytics = instance1;
  }

  /**
   * Both event subjects must be set before addSubscriptions runs, because it subscribes to them.
   */
  public static void injectNetworkRequestInProgressEventPublishSubject(@NonNull LocationView instance, @NonNull PublishSubject<NetworkRequestInProgressEvent> subject) {
    instance.networkRequestInProgressSubject = subject;
  }

  public static void injectNetworkRequestsCompletedEventPublishSubject(@NonNull LocationView instance, @NonNull PublishSubject<NetworkRequestsCompletedEvent> subject) {
    instance.networkRequestsCompletedSubject = subject;
  }
}
