/*
 * Dagger factory for the module's HawkDataManager, fetched from the module again on each get.
 */
package com.obsaza.di;

import com.obsaza.sdk.xmpp.HawkDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetHawkDataManagerFactory implements Factory<HawkDataManager> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetHawkDataManagerFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public HawkDataManager get() {
    HawkDataManager hawkDataManager = module.getHawkDataManager();
    // Null from the module throws here, so consumers always receive an instance.
    Preconditions.checkNotNullFromProvides(hawkDataManager);
    return hawkDataManager;
  }
}
