package com.obsaza.activity;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;

/**
 * The session callback of an {@link OSActivity.ActivitySessionDelegate}. It tells the consumers
 * of the session's results which delegate, and so which activity, they report to.
 */
public abstract class ActivitySessionDelegateCallback implements ObsaZaSessionHelper.ObsaZaSessionCallback {
    private final OSActivity.ActivitySessionDelegate sessionDelegate;

    protected ActivitySessionDelegateCallback( final OSActivity.ActivitySessionDelegate sessionDelegate ) {
        this.sessionDelegate = sessionDelegate;
    }

    public final OSActivity.ActivitySessionDelegate getSessionDelegate() {
        return sessionDelegate;
    }
}
