/*
 * A Dagger factory that creates a new JidUtils on each get call, passing it the AccountInfo its
 * provider returns at that moment.
 */
package com.obsaza.sdk.xmpp;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JidUtils_Factory implements Factory<JidUtils> {
    private final Provider<AccountInfo> accountInfoProvider;

    @Override
    public JidUtils get() {
        return new JidUtils(this.accountInfoProvider.get());
    }

    public JidUtils_Factory(Provider<AccountInfo> accountInfoProvider) {
        this.accountInfoProvider = accountInfoProvider;
    }
}
