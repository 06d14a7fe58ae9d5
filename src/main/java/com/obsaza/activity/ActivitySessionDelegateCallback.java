package com.obsaza.activity;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;

/**
 * The session callback an {@link OSActivity.ActivitySessionDelegate} hands to the session
 * helper. It keeps the delegate, so the consumers of the session results reach the delegate and
 * its activity through it.
 */
public abstract class ActivitySessionDelegateCallback implements ObsaZaSessionHelper.ObsaZaSessionCallback {
    public final OSActivity.ActivitySessionDelegate sessionDelegate;

    ActivitySessionDelegateCallback( final OSActivity.ActivitySessionDelegate sessionDelegate ) {
        this.sessionDelegate = sessionDelegate;
    }
}
