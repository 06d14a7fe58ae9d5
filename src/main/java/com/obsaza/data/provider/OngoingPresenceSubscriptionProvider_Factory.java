/*
 * Implements Dagger's Factory contract for OngoingPresenceSubscriptionProvider through its single
 * get() method.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class OngoingPresenceSubscriptionProvider_Factory implements Factory<OngoingPresenceSubscriptionProvider> {

  @Override
  public OngoingPresenceSubscriptionProvider get() {
    throw null;
  }
}
