/*
 * Dagger factory for the realtime API object, read from the module on every get.
 */
package com.obsaza.di;

import com.obsaza.sdk.RealtimeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetRealtimeApiFactory implements Factory<RealtimeApi> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetRealtimeApiFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public RealtimeApi get() {
    RealtimeApi api = module.getRealtimeApi();
    // Throws when the module returns null, keeping the binding non-null.
    Preconditions.checkNotNullFromProvides(api);
    return api;
  }
}
