/*
 * Dagger factory returning the module's realtime data manager, requested from the module again on
 * every get call.
 */
package com.obsaza.di;

import com.obsaza.sdk.xmpp.RealtimeDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetRealtimeDataManagerFactory implements Factory<RealtimeDataManager> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetRealtimeDataManagerFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public RealtimeDataManager get() {
    RealtimeDataManager realtimeDataManager = module.getRealtimeDataManager();
    // A null result from the module throws here so no consumer gets null.
    Preconditions.checkNotNullFromProvides(realtimeDataManager);
    return realtimeDataManager;
  }
}
