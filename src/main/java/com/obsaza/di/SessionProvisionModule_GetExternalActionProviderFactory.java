/*
 * Supplies ExternalActionProvider by reading the session module each time get is called.
 */
package com.obsaza.di;

import com.obsaza.util.ExternalActionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetExternalActionProviderFactory
    implements Factory<ExternalActionProvider> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetExternalActionProviderFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public ExternalActionProvider get() {
    ExternalActionProvider externalActionProvider = module.getExternalActionProvider();
    // Fails with Dagger's provides-method null error if the module hands back null, which stops
    // the null before it reaches injection.
    Preconditions.checkNotNullFromProvides(externalActionProvider);
    return externalActionProvider;
  }
}
