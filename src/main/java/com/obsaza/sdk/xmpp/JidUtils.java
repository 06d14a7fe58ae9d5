package com.obsaza.sdk.xmpp;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

/**
 * JID helpers bound to the signed-in account.
 */
public class JidUtils {

    private final AccountInfo accountInfo;

    public JidUtils(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
