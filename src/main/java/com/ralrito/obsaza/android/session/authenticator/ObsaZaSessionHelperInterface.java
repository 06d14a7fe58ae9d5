package com.ralrito.obsaza.android.session.authenticator;

import androidx.activity.ComponentActivity;

import com.ralrito.obsaza.android.session.analytics.Analytics;
import com.ralrito.obsaza.android.session.boundary.AccountBoundary;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.event.LogoutEvent;

import io.reactivex.Observable;

/**
 * Defines the top-level API for a ObsaZa Authenticator for Android.
 *
 * Obtain the implementation of this interface via {@link ObsaZaSessionHelper#getInstance()}.
 */
public interface ObsaZaSessionHelperInterface {
    /**
     * prepareSessionHelper builds the instance data that changePassword, login,
     * loginWithTokenRefresh and logout take, so call it first.
     */
    public void changePassword(final ObsaZaSessionHelperActivityInstanceData obsaZaSessionHelperActivityInstanceData);

    AccountBoundary getAccountBoundary();

    public Analytics getAnalytics();

    AccountInfo getPreviousValidSession();

    boolean isFedrampSelectionAllowed();

    boolean isLowerEnvironmentSelectionAllowed();

    boolean isTimeForRefresh( final AccountInfo accountInfo );

    /**
     * Call this to start the login/logout workflow.
     */
    void login( ObsaZaSessionHelperActivityInstanceData obsaZaSessionHelperActivityInstanceData )
            throws IllegalStateException ;

    /**
     * Refreshes account info with the token refresh logic
     */
    public void loginWithTokenRefresh(final ObsaZaSessionHelperActivityInstanceData data) throws IllegalStateException;

    /**
     * Call this to log out the current user.
     */
    public void logout( final ObsaZaSessionHelperActivityInstanceData obsaZaSessionHelperActivityInstanceData );

    /**
     * Set up this authenticator
     */
    ObsaZaSessionHelperActivityInstanceData prepareSessionHelper(final ComponentActivity data, final ObsaZaSessionHelper.ObsaZaSessionCallback sessionCallback);

    void onTokenExpired();

    /**
     * Unlike login, the refreshed AccountInfo is returned directly rather than delivered through
     * ObsaZaSessionCallback.
     */
    AccountInfo useRefreshToken(final AccountInfo accountInfo);

    /**
     * Each subscriber must dispose its subscription when done, or the subscription keeps the
     * subscriber referenced.
     */
    public Observable<LogoutEvent> getLogoutEventObservable();
}
