/*
 * Dagger Factory type for CombinedRowSearchViewModelProvider whose get() takes no injected
 * dependencies.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class CombinedRowSearchViewModelProvider_Factory implements Factory<CombinedRowSearchViewModelProvider> {
  @Override
  public CombinedRowSearchViewModelProvider get() {
    throw null;
  }
}
