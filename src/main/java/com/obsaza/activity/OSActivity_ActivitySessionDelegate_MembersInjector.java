/*
 * Dagger members injector for ActivitySessionDelegate; its static methods assign sessionHelper and
 * logoutProvider directly, which works because both fields are package-private in the same
 * package.
 */
package com.obsaza.activity;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.obsaza.util.UnboundedLogoutProviderImpl;

import dagger.MembersInjector;

public final class OSActivity_ActivitySessionDelegate_MembersInjector implements MembersInjector<OSActivity.ActivitySessionDelegate> {
  public static void injectSessionHelper(OSActivity.ActivitySessionDelegate instance,
      ObsaZaSessionHelperInterface sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }

  public static void injectLogoutProvider(OSActivity.ActivitySessionDelegate instance,
      UnboundedLogoutProviderImpl logoutProvider) {
    instance.logoutProvider = logoutProvider;
  }

  @Override
  public final void injectMembers(OSActivity.ActivitySessionDelegate instance) {
    throw null;
  }
}
