/*
 * Dagger Factory type for GroupRowSearchViewModelProvider whose get() takes no injected
 * dependencies.
 */
package com.obsaza.data.provider;

import dagger.internal.Factory;

public final class GroupRowSearchViewModelProvider_Factory implements Factory<GroupRowSearchViewModelProvider> {
  @Override
  public GroupRowSearchViewModelProvider get() {
    throw null;
  }
}
