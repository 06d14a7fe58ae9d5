/*
 * Dagger Factory binding for AutoCompleteBoundary, holding no dependency providers.
 */
package com.obsaza.boundary;

import dagger.internal.Factory;

public final class AutoCompleteBoundary_Factory implements Factory<AutoCompleteBoundary> {
  @Override
  public AutoCompleteBoundary get() {
    throw null;
  }
}
