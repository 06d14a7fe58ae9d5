/*
 * Assigns a Dagger-supplied LightweightPersonBoundary to the lightweightPersonBoundary field of an
 * already-constructed NetworkHelper.AdjacentsResponseDeserializer. create wraps the provider, and
 * injectMembers draws one value from it per call. injectMembers then delegates to the static
 * injector, which other generated code can also call with a value it already holds.
 */
package com.obsaza.data.provider;

import com.obsaza.boundary.UserBoundary;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkHelper_AdjacentsResponseDeserializer_MembersInjector implements MembersInjector<NetworkHelper.AdjacentsResponseDeserializer> {
  private final Provider<UserBoundary.LightweightPersonBoundary> lightweightPersonBoundaryProvider;

  public NetworkHelper_AdjacentsResponseDeserializer_MembersInjector(
      Provider<UserBoundary.LightweightPersonBoundary> lightweightPersonBoundaryProvider) {
    this.lightweightPersonBoundaryProvider = lightweightPersonBoundaryProvider;
  }

  public static MembersInjector<NetworkHelper.AdjacentsResponseDeserializer> create(
      Provider<UserBoundary.LightweightPersonBoundary> lightweightPersonBoundaryProvider) {
    return new NetworkHelper_AdjacentsResponseDeserializer_MembersInjector(
        lightweightPersonBoundaryProvider);
  }

  @Override
  public void injectMembers(NetworkHelper.AdjacentsResponseDeserializer instance) {
    // Calls get() on each injection, so whether deserializers share one boundary depends on how
    // the provider is scoped.
    injectLightweightPersonBoundary(instance, lightweightPersonBoundaryProvider.get());
  }

  public static void injectLightweightPersonBoundary(NetworkHelper.AdjacentsResponseDeserializer instance,
      UserBoundary.LightweightPersonBoundary lightweightPersonBoundary) {
    instance.lightweightPersonBoundary = lightweightPersonBoundary;
  }
}
