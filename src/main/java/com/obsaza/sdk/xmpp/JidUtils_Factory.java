package com.obsaza.sdk.xmpp;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JidUtils_Factory implements Factory<JidUtils> {
  private final Provider<AccountInfo> accountInfoProvider;

  public JidUtils_Factory(Provider<AccountInfo> accountInfoProvider) {
    this.accountInfoProvider = accountInfoProvider;
  }

  @Override
  public JidUtils get() {
    return new JidUtils(accountInfoProvider.get());
  }

  public static JidUtils_Factory create(Provider<AccountInfo> accountInfoProvider) {
    return new JidUtils_Factory(accountInfoProvider);
  }

  public static JidUtils newInstance(AccountInfo accountInfo) {
    return new JidUtils(accountInfo);
  }
}
