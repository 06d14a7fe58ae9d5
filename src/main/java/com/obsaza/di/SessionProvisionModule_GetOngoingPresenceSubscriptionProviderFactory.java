/*
 * Dagger factory that exposes the module's ongoing presence subscription provider. The factory
 * keeps only the module reference and calls it on each get.
 */
package com.obsaza.di;

import com.obsaza.data.provider.OngoingPresenceSubscriptionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetOngoingPresenceSubscriptionProviderFactory implements Factory<OngoingPresenceSubscriptionProvider> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetOngoingPresenceSubscriptionProviderFactory(
      SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public OngoingPresenceSubscriptionProvider get() {
    OngoingPresenceSubscriptionProvider ongoingPresenceSubscriptionProvider = module.getOngoingPresenceSubscriptionProvider();
    // Guards the non-nullable binding: a null from the module throws rather than being injected.
    Preconditions.checkNotNullFromProvides(ongoingPresenceSubscriptionProvider);
    return ongoingPresenceSubscriptionProvider;
  }
}
