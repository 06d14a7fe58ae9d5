/*
 * Dagger factory whose get() throws a NullPointerException instead of building an instance.
 */
package com.obsaza.analytics.impl.firebase;

import dagger.internal.Factory;

public final class FirebaseAnalyticsImpl_Factory implements Factory<FirebaseAnalyticsImpl> {

  @Override
  public FirebaseAnalyticsImpl get() {throw null;}
}
