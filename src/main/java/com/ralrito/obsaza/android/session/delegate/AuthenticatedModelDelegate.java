/*
 * Connects an activity to the session helper and turns the helper's callbacks into Rx events. The
 * constructor registers the callback with the helper and keeps the per-activity data that the
 * helper returns. acquireAccountInfo passes that data back to login, and the helper later reports
 * the result through the callback. A delivered session is cached in accountInfo and emitted on a
 * BehaviorSubject, while a cancel is emitted on a PublishSubject.
 */
package com.ralrito.obsaza.android.session.delegate;

import androidx.activity.ComponentActivity;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperActivityInstanceData;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.event.SessionInfoAvailableEvent;
import com.ralrito.obsaza.android.session.event.UserCancelledEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class AuthenticatedModelDelegate
{

    private AccountInfo accountInfo;
    private final ObsaZaSessionHelperInterface obsaZaSessionHelper;
    private ObsaZaSessionHelperActivityInstanceData obsaZaSessionHelperActivityInstanceData;

    /**
     * A BehaviorSubject replays its latest event, so a subscriber that arrives after login still
     * receives the session that was delivered.
     */
    private BehaviorSubject<SessionInfoAvailableEvent> sessionInfoAvailableEventBehaviorSubject = BehaviorSubject.create();
    /**
     * A PublishSubject replays nothing, so only observers already subscribed when the cancel
     * happens see it.
     */
    private PublishSubject<UserCancelledEvent> userCancelledEventPublishSubject = PublishSubject.create();

    private final ObsaZaSessionHelper.ObsaZaSessionCallback obsaZaSessionCallback = new ObsaZaSessionHelper.ObsaZaSessionCallback() {
        @Override
        public void onSessionAvailable(AccountInfo accountInfo, boolean firstSession) {
            // The account is cached before the event is emitted, so subscribers reacting to it can
            // already read it through getAccountInfo; firstSession is not used.
            AuthenticatedModelDelegate.this.accountInfo = accountInfo;
            sessionInfoAvailableEventBehaviorSubject.onNext(new SessionInfoAvailableEvent(accountInfo));
        }

        @Override
        public void onUserCancelled() {
            userCancelledEventPublishSubject.onNext(new UserCancelledEvent());
        }
    };

    public AuthenticatedModelDelegate(ComponentActivity activity, ObsaZaSessionHelperInterface obsaZaSessionHelper) {
        this.obsaZaSessionHelper = obsaZaSessionHelper;
        // This must run before acquireAccountInfo, which hands the returned instance data back to
        // login.
        obsaZaSessionHelperActivityInstanceData = obsaZaSessionHelper.prepareSessionHelper(activity, obsaZaSessionCallback);
    }

    public void acquireAccountInfo()
    {
        obsaZaSessionHelper.login(obsaZaSessionHelperActivityInstanceData);
    }

    public AccountInfo getAccountInfo()
    {
        return accountInfo;
    }

    public BehaviorSubject<SessionInfoAvailableEvent> getSessionInfoAvailableEventBehaviorSubject()
    {
        return sessionInfoAvailableEventBehaviorSubject;
    }

    public PublishSubject<UserCancelledEvent> getUserCancelledEventPublishSubject()
    {
        return userCancelledEventPublishSubject;
    }

    public boolean hasAccountInfo()
    {
        return accountInfo != null;
    }

    public void setAccountInfo(AccountInfo accountInfo)
    {
        // This only replaces the cached value and emits no SessionInfoAvailableEvent.
        this.accountInfo = accountInfo;
    }

}
