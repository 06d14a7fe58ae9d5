/*
 * Adapts AccountInfoProvisionModule.getAccountInfo to the Factory interface and rejects a null
 * result through checkNotNullFromProvides before returning it.
 */
package com.obsaza.di;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountInfoProvisionModule_GetAccountInfoFactory implements Factory<AccountInfo> {
  private final AccountInfoProvisionModule module;

  public AccountInfoProvisionModule_GetAccountInfoFactory(AccountInfoProvisionModule module) {
    this.module = module;
  }

  @Override
  public AccountInfo get() {
    // Returns the AccountInfo the module was built with, so every get yields that same object.
    AccountInfo accountInfo = module.getAccountInfo();
    Preconditions.checkNotNullFromProvides(accountInfo);
    return accountInfo;
  }
}
