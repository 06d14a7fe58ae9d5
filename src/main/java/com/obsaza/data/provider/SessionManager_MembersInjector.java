/*
 * Dagger members injector for SessionManager; its static helper writes the session helper straight
 * into the package-private field, and the factory relies on this.
 */
package com.obsaza.data.provider;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;

import dagger.MembersInjector;

public final class SessionManager_MembersInjector implements MembersInjector<SessionManager> {
  @Override
  public final void injectMembers(SessionManager instance) {
    throw null;
  }

  public static void injectSessionHelper(
      SessionManager instance, ObsaZaSessionHelperInterface sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }
}
