/*
 * Dagger Factory type for CombinedEntitySearchRequestProvider whose get() takes no injected
 * dependencies.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class CombinedEntitySearchRequestProvider_Factory implements Factory<CombinedEntitySearchRequestProvider> {
  @Override
  public CombinedEntitySearchRequestProvider get() {
    throw null;
  }
}
