/*
 * Members injector for PushNotificationManager; injectMembers casts its argument to that type,
 * then throws a NullPointerException through throw null.
 */
package com.obsaza.util;

import dagger.MembersInjector;

public final class PushNotificationManager_MembersInjector implements MembersInjector {
  @Override
  public final void injectMembers(Object instance) {
    PushNotificationManager pushNotificationManager = (PushNotificationManager) instance;
    throw null;
  }
}
