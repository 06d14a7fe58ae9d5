/*
 * Dagger members injector for NetworkGroupMemberProvider, created with no dependencies.
 */
package com.obsaza.data.provider;

import dagger.MembersInjector;

public final class NetworkGroupMemberProvider_MembersInjector implements MembersInjector<NetworkGroupMemberProvider> {
  public NetworkGroupMemberProvider_MembersInjector() {
  }

  @Override
  public final void injectMembers(NetworkGroupMemberProvider instance) {
    throw null;
  }
}
