/*
 * Event carrying account info, stored as given at construction and never replaced afterward.
 */
package com.ralrito.obsaza.android.session.event;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

public class SessionInfoAvailableEvent
{
    private final AccountInfo accountInfo;

    public SessionInfoAvailableEvent(AccountInfo accountInfo)
    {
        this.accountInfo = accountInfo;
    }

    public AccountInfo getAccountInfo()
    {
        return accountInfo;
    }
}
