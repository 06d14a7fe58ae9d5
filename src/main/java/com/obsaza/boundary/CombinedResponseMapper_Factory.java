/*
 * Dagger Factory binding for CombinedResponseMapper, holding no dependency providers.
 */
package com.obsaza.boundary;

import dagger.internal.Factory;

public final class CombinedResponseMapper_Factory implements Factory<CombinedResponseMapper> {
  @Override
  public CombinedResponseMapper get() {
    throw null;
  }
}
