/*
 * Login result built through one of two constructors: a success carries AccountInfo and a null
 * reason, and a failure carries a reason and a null account.
 */
package com.ralrito.obsaza.android.session.event;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

public class LoginEvent extends BaseApiRequestEvent
{
    public enum FailureReason {
        MissingRequiredParameter,
        InvalidCredentials,
        OrgnameNeeded,
        Unknown
    }

    private final FailureReason failureReason;
    private AccountInfo accountInfo;

    /**
     * Marks success; the account info is stored as given, so a null argument still yields a
     * successful event with no account.
     */
    public LoginEvent(AccountInfo accountInfo)
    {
        super(true);
        this.accountInfo = accountInfo;
        this.failureReason = null;
    }

    public LoginEvent(FailureReason failureReason)
    {
        super(false);
        this.accountInfo = null;
        this.failureReason = failureReason;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public FailureReason getFailureReason() {
        return failureReason;
    }
}
