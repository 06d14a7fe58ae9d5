/*
 * Supplies AutoCompleteQueryProvider for dependency injection; get builds a fresh provider on
 * every call, while create returns one shared factory held in a lazily loaded holder class.
 */
package com.obsaza.adapter;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AutoCompleteQueryProvider_Factory implements Factory<AutoCompleteQueryProvider> {
  @Override
  public AutoCompleteQueryProvider get() {
    return new AutoCompleteQueryProvider();
  }

  public static AutoCompleteQueryProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final AutoCompleteQueryProvider_Factory INSTANCE = new AutoCompleteQueryProvider_Factory();
  }
}
