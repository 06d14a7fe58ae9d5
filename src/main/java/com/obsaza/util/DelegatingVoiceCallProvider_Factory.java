/*
 * Dagger factory whose get() always throws a NullPointerException, because the value thrown is
 * null.
 */
package com.obsaza.util;

import dagger.internal.Factory;

public final class DelegatingVoiceCallProvider_Factory implements Factory<DelegatingVoiceCallProvider> {
  @Override
  public DelegatingVoiceCallProvider get() {
    throw null;
  }
}
