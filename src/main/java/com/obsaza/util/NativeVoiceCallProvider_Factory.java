/*
 * Dagger factory whose get() always throws a NullPointerException, because the value thrown is
 * null.
 */
package com.obsaza.util;

import dagger.internal.Factory;

public final class NativeVoiceCallProvider_Factory implements Factory<NativeVoiceCallProvider> {
  @Override
  public NativeVoiceCallProvider get() {
    throw null;
  }
}
