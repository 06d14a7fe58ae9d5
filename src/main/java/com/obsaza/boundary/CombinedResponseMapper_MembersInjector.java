/*
 * Dagger members injector declared on the raw MembersInjector type, so it accepts any Object.
 */
package com.obsaza.boundary;

import dagger.MembersInjector;

public final class CombinedResponseMapper_MembersInjector implements MembersInjector {
  @Override
  public final void injectMembers(Object instance) {
    throw null;
  }
}
