/*
 * Factory for LogoutProvider. Each get returns a new BoundedLogoutProviderImpl from the module,
 * checked for null before it is returned.
 */
package com.obsaza.di;

import com.obsaza.util.LogoutProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountInfoProvisionModule_GetLogoutProviderFactory implements Factory<LogoutProvider> {
  private final AccountInfoProvisionModule module;

  public AccountInfoProvisionModule_GetLogoutProviderFactory(AccountInfoProvisionModule module) {
    this.module = module;
  }

  @Override
  public LogoutProvider get() {
    LogoutProvider logoutProvider = module.getLogoutProvider();
    Preconditions.checkNotNullFromProvides(logoutProvider);
    return logoutProvider;
  }
}
