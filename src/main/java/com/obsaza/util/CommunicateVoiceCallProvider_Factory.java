/*
 * Dagger factory whose get() always throws a NullPointerException, because the value thrown is
 * null.
 */
package com.obsaza.util;

import dagger.internal.Factory;

public final class CommunicateVoiceCallProvider_Factory implements Factory<CommunicateVoiceCallProvider> {
  @Override
  public CommunicateVoiceCallProvider get() {
    throw null;
  }
}
