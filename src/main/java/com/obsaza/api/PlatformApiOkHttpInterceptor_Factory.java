/*
 * Dagger factory that builds a PlatformApiOkHttpInterceptor, pulling the AccountInfo from its
 * provider at each get() call.
 */
package com.obsaza.api;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlatformApiOkHttpInterceptor_Factory implements Factory<PlatformApiOkHttpInterceptor> {

  private final Provider<AccountInfo> accountInfoProvider;

  public PlatformApiOkHttpInterceptor_Factory(Provider<AccountInfo> accountInfoProvider) {
      this.accountInfoProvider = accountInfoProvider;
  }

  @Override
  public PlatformApiOkHttpInterceptor get() {
       // Reads the provider only now, so the account info is whatever the provider yields at call
       // time.
       return new PlatformApiOkHttpInterceptor(accountInfoProvider.get());
  }
}
