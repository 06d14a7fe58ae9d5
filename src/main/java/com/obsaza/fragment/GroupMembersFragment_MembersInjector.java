/*
 * Dagger members injector for GroupMembersFragment. Each static setter writes one dependency into
 * the fragment's package-visible field and overwrites whatever was there, in any order. The
 * fragment reads memberProvider and groupProvider from its start and subscription hooks. It passes
 * memberProvider, realtimeDataManager, signedInPerson and geolocationBoundary to the members
 * adapter, together with the geolocation model's enabled flag, when the adapter is first built.
 * The fields stay non-private so this class, in the same package, can assign them.
 */
package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.NetworkGroupMemberProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.service.geolocation.IGeolocationModel;

import dagger.MembersInjector;

public final class GroupMembersFragment_MembersInjector implements MembersInjector {

  @Override
  public void injectMembers(Object instance) {
    throw null;
  }

  public static void injectNetworkGroupMemberProvider(GroupMembersFragment instance,
      NetworkGroupMemberProvider memberProvider) {
    instance.memberProvider = memberProvider;
  }

  public static void injectNetworkGroupProvider(GroupMembersFragment instance,
      NetworkGroupProvider groupProvider) {
    instance.groupProvider = groupProvider;
  }

  public static void injectRealtimeDataManager(GroupMembersFragment instance,
      RealtimeDataManager realtimeDataManager) {
    instance.realtimeDataManager = realtimeDataManager;
  }

  public static void injectSignedInPerson(GroupMembersFragment instance,
      SignedInPerson signedInPerson) {
    instance.signedInPerson = signedInPerson;
  }

  public static void injectGeolocationModel(GroupMembersFragment instance,
      IGeolocationModel geolocationModel) {
    instance.geolocationModel = geolocationModel;
  }

  public static void injectGeolocationBoundary(GroupMembersFragment instance,
      GeolocationBoundary geolocationBoundary) {
    instance.geolocationBoundary = geolocationBoundary;
  }

  public static void injectAnalytics(GroupMembersFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
