/*
 * Manages a user's sign-in session on top of the Android AccountManager and a shared-preferences
 * store. The stored account name picks the current account. Login either reuses that account's
 * stored tokens, refreshes them through a lazily built ObsaZaSessionDelegate, or hands an options
 * Bundle to an ActivityResultRegistryInteractor that runs the interactive flow. Results come back
 * through onAccountInfoAvailable and onLogoutComplete, which report to the callback held by the
 * most recently supplied activity data or to the logout event subject. Callers obtain activity
 * data from prepareSessionHelper first and pass it to login, changePassword or logout.
 */
package com.ralrito.obsaza.android.session.authenticator

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.core.content.edit

import com.ralrito.obsaza.android.session.R
import com.ralrito.obsaza.android.session.activity.ChangePasswordActivity
import com.ralrito.obsaza.android.session.analytics.Analytics
import com.ralrito.obsaza.android.session.boundary.AccountBoundary
import com.ralrito.obsaza.android.session.delegate.ObsaZaSessionDelegate
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.ralrito.obsaza.android.session.domain.ApiRegion
import com.ralrito.obsaza.android.session.event.LogoutEvent
import com.ralrito.obsaza.android.session.interactor.ActivityResultRegistryInteractor
import com.ralrito.obsaza.android.session.util.ApiEnvironmentProvider

import io.reactivex.Observable

import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

/**
 * Holds two pieces of mutable state that the public calls share. The first is the activity data
 * from the latest login, changePassword or logout call, which async callbacks report to. The
 * second is the account chosen by the last successful lookup or login.
 */
internal class ObsaZaSessionHelperImpl(
    private val dependencyContainer: ObsaZaSessionHelperDependencyContainer
) : ObsaZaSessionHelperInterface {

    /**
     * Keeps the activity only through a WeakReference, so a destroyed activity can be collected;
     * callers must then treat a null get() as "no activity".
     */
    internal data class ObsaZaSessionHelperActivityInstanceDataHolder(
        val activityRef: WeakReference<ComponentActivity>,
        val callback: ObsaZaSessionHelper.ObsaZaSessionCallback,
        val activityResultRegistryInteractor: ActivityResultRegistryInteractor
    ) : ObsaZaSessionHelperActivityInstanceData

    /**
     * Log tag taken from the runtime class name, e.g. "ObsaZaSessionHelperImpl".
     */
    private val TAG = this::class.java.simpleName

    companion object {
        /**
         * The key is a dot, a fixed name, then the package name. For example,
         * ".PREF_CURRENT_REGION" plus "com.ralrito.obsaza.android.session.authenticator".
         */
        val PREF_LEGACY_SELECTED_ACCOUNT_NAME = ".PREF_SELECTED_ACCOUNT_NAME${ObsaZaSessionHelperImpl::class.java.`package`.name}"
        /**
         * Preference key for the current account name; migration and login read it, and
         * onAccountInfoAvailable and logout write or clear it.
         */
        val PREF_DISTINCT_SELECTED_ACCOUNT_NAME = ".PREF_DISTINCT_SELECTED_ACCOUNT_NAME${ObsaZaSessionHelperImpl::class.java.`package`.name}"
        /**
         * Preference key for the last region; login uses AmericasEast when it is absent.
         */
        val PREF_DEFAULT_REGION = ".PREF_CURRENT_REGION${ObsaZaSessionHelperImpl::class.java.`package`.name}"
    }

    /**
     * Replaced on every login, changePassword and logout, so callbacks from an earlier,
     * still-running flow report to the newest caller's callback.
     */
    private var activeActivityInstanceData: ObsaZaSessionHelperActivityInstanceDataHolder? = null

    /**
     * Set by getPreviousValidSession, login and onAccountInfoAvailable, and cleared by logout;
     * changePassword and useRefreshToken depend on it.
     */
    private var account: Account? = null

    override fun getAccountBoundary(): AccountBoundary
        = dependencyContainer.accountBoundary

    override fun getAnalytics(): Analytics
        = dependencyContainer.analytics

    /**
     * hide() exposes the subject as a plain Observable, so subscribers cannot push LogoutEvents
     * themselves.
     */
    override fun getLogoutEventObservable(): Observable<LogoutEvent>
        = dependencyContainer.logoutEventPublishSubject.hide()


    /**
     * Looks up the stored account name and returns its AccountInfo only if the account still has a
     * cached auth token. This is a silent check: no login UI is started and no refresh is
     * attempted.
     */
    override fun getPreviousValidSession(): AccountInfo?
        {

            val previousAccountName = dependencyContainer.sharedPreferences
                .getString(PREF_DISTINCT_SELECTED_ACCOUNT_NAME, "")

            // A missing or empty stored name ends the search at once with null.
            if (!previousAccountName.isNullOrEmpty()) {

                val am: AccountManager = dependencyContainer.accountManager
                val accountsArray = am.getAccountsByType(ObsaZaAuthenticator.getAccountType(dependencyContainer.application))

                for (account in accountsArray) {

                    // Each account visited before the match gets the misspelled region corrected.
                    fixSaoPauloSpelling(am, account)

                    if (account.name == previousAccountName) {

                        // Once the selected account is found, every other account of this type is
                        // removed, so only one remains.
                        if (accountsArray.size > 1) {
                            purgeOtherAccounts(am, account.name)
                        }

                        // peekAuthToken reads the cached token without starting any
                        // authentication. A matching account with no token returns null rather
                        // than continuing.
                        val authToken = am.peekAuthToken(account, "com.genesys.obsaza.android.session.authtoken")

                        if (!authToken.isNullOrEmpty()) {

                            // If the boundary cannot build AccountInfo, the account is removed and
                            // the loop goes on with the remaining accounts; reaching the end
                            // returns null.
                            val accountInfo: AccountInfo = dependencyContainer.accountBoundary.from(account) ?: run {
                                // invalid account info...remove it and keep looking.
                                dependencyContainer.accountBoundary.removeAccount(account)
                                continue
                            }

                            // Remembered so later useRefreshToken and changePassword calls act on
                            // this account.
                            this.account = account

                            return accountInfo
                        }

                        return null
                    }
                }
            }

            return null
        }

    override fun isFedrampSelectionAllowed(): Boolean
        = dependencyContainer.allowFedrampSelectionInterface.isFedrampSelectionAllowed

    override fun isLowerEnvironmentSelectionAllowed(): Boolean
        = dependencyContainer.allowLowerEnvironmentSelectionInterface.isLowerEnvironmentSelectionAllowed

    /**
     * Cached delegate; logout resets it to null so the next use rebuilds it.
     */
    private var obsaZaSessionDelegate: ObsaZaSessionDelegate? = null

    /**
     * Built once from the region and envOrdinal of the account passed on the first call; later
     * calls reuse it even with another account. envOrdinal must be present and numeric, or toInt()
     * throws.
     */
    private fun getObsaZaSessionDelegate(account: Account): ObsaZaSessionDelegate {
        if (obsaZaSessionDelegate == null) {
            val accountManager = dependencyContainer.accountManager

            obsaZaSessionDelegate =
                ObsaZaSessionDelegate(
                    ApiEnvironmentProvider.getApiEnvironmentForRegion(
                        accountManager.getUserData(account, "region"),
                        accountManager.getUserData(account, "envOrdinal").toInt()
                    ),
                    dependencyContainer.oauthClientId,
                    dependencyContainer.oauthClientSecret,
                    dependencyContainer.accountBoundary
                )
        }
        return obsaZaSessionDelegate!!
    }

    /**
     * Rewrites a stored misspelled region name to the correct SaoPaulo name in place, so later
     * region lookups match.
     */
    private fun fixSaoPauloSpelling(am: AccountManager, account: Account) {
        if (ApiRegion.SaoPauloMisspell.regionName == am.getUserData(account, "region")) {
            am.setUserData(account, "region", ApiRegion.SaoPaulo.regionName)
        }
    }

    /**
     * True only when a refresh token exists and the minimum refresh time is strictly earlier than
     * now. For example, a minimum of 10:00 with now at 10:05 gives true; 10:05 against 10:05 gives
     * false because isBefore is strict.
     */
    override fun isTimeForRefresh(accountInfo: AccountInfo): Boolean {
        if (!accountInfo.refreshToken.isNullOrEmpty()) {
            val timeForRefresh = DateTime(accountInfo.accessTokenMinimumRefreshTime)
            val currentTime = DateTime(System.currentTimeMillis())
            if (timeForRefresh.isBefore(currentTime)) {
                return true
            }
        }
        return false
    }

    /**
     * Plain login: stored tokens are reused as they are, with no early refresh.
     */
    override fun login(activityInstanceData: ObsaZaSessionHelperActivityInstanceData) {
        loginWithOptionalTokenRefresh(activityInstanceData)
    }

    /**
     * Same as login, but refreshes first when isTimeForRefresh says the token is due.
     */
    override fun loginWithTokenRefresh(activityInstanceData: ObsaZaSessionHelperActivityInstanceData) {
        loginWithOptionalTokenRefresh(activityInstanceData, true)
    }

    /**
     * Chooses among four outcomes in order: report an existing session, refresh and then report,
     * fall back to interactive login, or remove a bad account and log in. Every path ends in
     * exactly one callback or one performLogin, except when the activity is gone.
     */
    private fun loginWithOptionalTokenRefresh(
        activityInstanceData: ObsaZaSessionHelperActivityInstanceData,
        allowTokenRefresh: Boolean = false
    ) {
        // The cast throws ClassCastException for data not created by prepareSessionHelper. The
        // data is stored before the activity check, so later callbacks still target it.
        val liveActivityInstanceData = activityInstanceData as ObsaZaSessionHelperActivityInstanceDataHolder
        activeActivityInstanceData = liveActivityInstanceData
        // A collected activity means no UI can be shown, so the call only logs and stops.
        val activity = activeActivityInstanceData?.activityRef?.get() ?: run {
            Log.e(TAG, "login() called without prepareSessionHelper()")
            return
        }

        val am = dependencyContainer.accountManager
        var distinctSelectedAccountName: String? = dependencyContainer.sharedPreferences
            .getString(PREF_DISTINCT_SELECTED_ACCOUNT_NAME, null)
        val legacySelectedAccountName: String? = dependencyContainer.sharedPreferences
            .getString(PREF_LEGACY_SELECTED_ACCOUNT_NAME, null)

        val accountsArray = am.getAccountsByType("com.genesys.obsaza.android.session.account")
        // One-time migration: runs only when no current name is stored but a legacy name is. The
        // matched account is relabelled, and its new name replaces the legacy key so this block is
        // skipped next time.
        if (distinctSelectedAccountName == null && legacySelectedAccountName != null) {
            for (account in accountsArray) {
                fixSaoPauloSpelling(am, account)
                if (account.name == legacySelectedAccountName) {
                    val newlyLabeledAccount = dependencyContainer.accountBoundary.migrateLegacyAccount(account)
                    dependencyContainer.sharedPreferences.edit {
                        distinctSelectedAccountName = newlyLabeledAccount.name
                        remove(PREF_LEGACY_SELECTED_ACCOUNT_NAME)
                        putString(PREF_DISTINCT_SELECTED_ACCOUNT_NAME, distinctSelectedAccountName)
                    }
                }
            }
        }

        // Defaults go into the options first and are overwritten below if a selected account
        // supplies its own values.
        var currentRegion: String? = dependencyContainer.sharedPreferences
            .getString(PREF_DEFAULT_REGION, ApiRegion.AmericasEast.regionName)

        var defaultEnvironment = dependencyContainer.defaultEnvironment.environmentOrdinal

        // Bundle handed to the interactive login flow; both refresh-failure callbacks capture and
        // mutate this same instance.
        val options = Bundle()
        options.putString(
            "com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_ID",
            dependencyContainer.oauthClientId
        )
        options.putString(
            "com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_SECRET",
            dependencyContainer.oauthClientSecret
        )
        options.putString(
            "com.genesys.cloud.session.login.OPTION_OAUTH_REDIRECT_SCHEMA",
            dependencyContainer.oAuthRedirectUrl
        )
        options.putInt("com.genesys.cloud.session.login.OPTION_ENVIRONMENT", defaultEnvironment)
        options.putString("com.genesys.cloud.session.login.OPTION_ACCOUNT_REGION", currentRegion)

        // Only the account whose name equals the current stored name is used; with no match the
        // loop does nothing and interactive login runs.
        val accounts = am.getAccountsByType(ObsaZaAuthenticator.getAccountType(dependencyContainer.application))
        for (account in accounts) {
            if (account.name == distinctSelectedAccountName) {
                if (accounts.size > 1) {
                    purgeOtherAccounts(am, distinctSelectedAccountName)
                }

                // An empty or absent envOrdinal keeps the default environment.
                am.getUserData(account, "envOrdinal")?.let{
                    if (it.isNotEmpty()){
                        defaultEnvironment = it.toInt()
                    }
                }

                currentRegion = am.getUserData(account, "region")

                this.account = account

                var accountInfo: AccountInfo? = dependencyContainer.accountBoundary.from(account)
                // A FedRamp account is treated as unusable when FedRamp selection is off. Nulling
                // accountInfo sends it to the removal branch, and region and environment fall back
                // to the defaults.
                if (ApiRegion.FedRamp.regionName == currentRegion
                    && !dependencyContainer.allowFedrampSelectionInterface.isFedrampSelectionAllowed
                ) {
                        // still needs to log out of this dis-allowed environment/region
                        accountInfo = null
                        currentRegion = dependencyContainer.sharedPreferences
                            .getString(PREF_DEFAULT_REGION, ApiRegion.AmericasEast.regionName)
                        defaultEnvironment = dependencyContainer.defaultEnvironment.environmentOrdinal
                }

                val browserComponentPackage =
                    am.getUserData(account, "com.genesys.obsaza.android.session.browsercomponentpackage")
                val browserComponentName =
                    am.getUserData(account, "com.genesys.obsaza.android.session.browsercomponentname")

                // Overwrites the earlier defaults with this account's values, or with the FedRamp
                // fallback.
                options.putInt("com.genesys.cloud.session.login.OPTION_ENVIRONMENT", defaultEnvironment)
                options.putString("com.genesys.cloud.session.login.OPTION_ACCOUNT_REGION", currentRegion)

                // A preferred browser is passed only when both package and component name are
                // stored.
                if (browserComponentPackage != null && browserComponentName != null) {
                    options.putString("com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_PACKAGE", browserComponentPackage)
                    options.putString("com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_NAME", browserComponentName)
                }

                if (accountInfo != null) {

                    // Returns right after starting the refresh; the result arrives later through
                    // one of the callback methods.
                    if (allowTokenRefresh && isTimeForRefresh(accountInfo)) {
                        // since a new auth token or new access token is required, make the call now
                        getObsaZaSessionDelegate(account).acquireNewAccessTokenWithRefreshToken(
                            accountInfo,
                            object : ObsaZaSessionDelegate.RefreshTokenCallback {
                                override fun onRefreshTokenSuccess(accountInfo: AccountInfo) {
                                    activeActivityInstanceData?.callback?.onSessionAvailable(accountInfo, false)
                                }

                                // The refresh failed. If a cached auth token exists, the session
                                // is still reported and the refresh time is bumped so the next
                                // login does not retry at once.
                                override fun onRefreshTokenFailure() {
                                    // didn't work with current token but still might work with a new token
                                    if (accountInfo != null && !accountInfo.authToken.isNullOrEmpty()) {
                                        // the current access token is still viable
                                        dependencyContainer.accountBoundary.bumpRefreshTokenTime(account)
                                        activeActivityInstanceData?.callback?.onSessionAvailable(accountInfo, false)
                                    } else {
                                        // login is likely necessary.
                                        options.putBoolean("com.genesys.cloud.session.login.OPTION_AUTO_SELECT_REGION", true)
                                        // Clearing the refresh token and asking for automatic
                                        // region selection before the interactive login avoids
                                        // retrying the same failed token.
                                        am.setUserData(account, "com.genesys.obsaza.android.session.refreshtoken", null)
                                        performLogin(options)
                                    }
                                }
                            }
                        )
                        return
                    }

                    // A cached auth token is enough: the session is reported with accountChanged
                    // false and no network call is made.
                    if (accountInfo != null && !accountInfo.authToken.isNullOrEmpty()) {
                        activeActivityInstanceData?.callback?.onSessionAvailable(accountInfo, false)
                        return
                    } else if (accountInfo != null && !accountInfo.refreshToken.isNullOrEmpty()) {
                        getObsaZaSessionDelegate(account).acquireNewAccessTokenWithRefreshToken(accountInfo,
                            object : ObsaZaSessionDelegate.RefreshTokenCallback {
                                override fun onRefreshTokenSuccess(accountInfo: AccountInfo) {
                                    activeActivityInstanceData?.callback?.onSessionAvailable(accountInfo, false)
                                }

                                override fun onRefreshTokenFailure() {
                                    // the refresh token failed, and our library was not able to complete the flow.  Try
                                    // asking for the token again.
                                    options.putBoolean("com.genesys.cloud.session.login.OPTION_AUTO_SELECT_REGION", true)
                                    am.setUserData(account, "com.genesys.obsaza.android.session.refreshtoken", null)
                                    performLogin(options)
                                }
                            })
                        return

                    }
                } else {
                    // A missing or disallowed AccountInfo drops the account and the stored name,
                    // so the next start begins clean.
                    dependencyContainer.accountBoundary.removeAccount(account)

                    this.account = null

                    dependencyContainer.sharedPreferences.edit {
                        remove(PREF_DISTINCT_SELECTED_ACCOUNT_NAME)
                    }
                }
            }
        }
        // Reached when no stored account matched, when the account was removed, or when
        // AccountInfo had neither token.
        performLogin(options)
    }

    /**
     * Receives the interactive login result through the interactor. A result plus a live activity
     * saves the account name and region and reports the session; anything else counts as a cancel.
     */
    private fun onAccountInfoAvailable(accountInfo: AccountInfo?) {
        val liveActivityInstanceData = activeActivityInstanceData
        val activity = liveActivityInstanceData?.activityRef?.get()

        if (accountInfo != null && null != activity) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = preferences.edit()

            // accountChanged compares with the name stored before this login. For example, stored
            // "a@x" and result "b@x" give true, and a first login with nothing stored also gives
            // true.
            val accountChanged =
                accountInfo.accountName != preferences.getString(PREF_DISTINCT_SELECTED_ACCOUNT_NAME, null)
            editor.putString(PREF_DISTINCT_SELECTED_ACCOUNT_NAME, accountInfo.accountName)

            editor.putString(PREF_DEFAULT_REGION, accountInfo.environmentRegion)
            editor.apply()

            account = Account(accountInfo.accountName, ObsaZaAuthenticator.getAccountType(dependencyContainer.application))
            liveActivityInstanceData.callback.onSessionAvailable(accountInfo, accountChanged)
        } else {
            // Null AccountInfo, or an activity already collected, is reported as a user cancel
            // even if login succeeded.
            liveActivityInstanceData?.callback?.onUserCancelled()
        }
    }

    /**
     * Does nothing when no activity data has been set.
     */
    private fun performLogin(options: Bundle) {
        activeActivityInstanceData?.activityResultRegistryInteractor
            ?.getAccountInfo(options)
    }

    /**
     * Removes every account of this type whose name differs; a null name matches none, so all are
     * removed.
     */
    private fun purgeOtherAccounts(am: AccountManager, accountName: String?) {
        val accountsArray = am.getAccountsByType(ObsaZaAuthenticator.getAccountType(dependencyContainer.application))
        for (account in accountsArray) {
            if (account.name != accountName) {
                dependencyContainer.accountBoundary.removeAccount(account)
            }
        }
    }

    /**
     * Opens the change-password screen for the current account's region and environment. It
     * returns silently when the activity is gone or the account has no envOrdinal.
     */
    override fun changePassword(activityInstanceData: ObsaZaSessionHelperActivityInstanceData) {
        val liveActivityInstanceData = activityInstanceData as ObsaZaSessionHelperActivityInstanceDataHolder
        activeActivityInstanceData = liveActivityInstanceData
        val context = activeActivityInstanceData?.activityRef?.get() ?: return

        val am = dependencyContainer.accountManager
        // Falls back to AmericasEast when the stored region is absent or empty.
        var region = ApiRegion.AmericasEast.regionName
        am.getUserData(account, "region")?.let {
            if (it.isNotEmpty()) {
                region = it
            }
        }

        var envType: Int
        val envTypeStr = am.getUserData(account, "envOrdinal")
        if (!envTypeStr.isNullOrEmpty()) {
            envType = envTypeStr.toInt()
        } else {
            return
        }

        // Only the first environment whose ordinal matches starts the screen and logs the
        // analytics view; no match does nothing.
        for (env in ApiEnvironmentProvider.getAllEnvironmentsForRegion(region, true)) {
            if (env.environmentType.environmentOrdinal == envType) {
                context.startActivity(
                    ChangePasswordActivity.buildIntent(context, region, env,
                        dependencyContainer.oauthClientId,
                        dependencyContainer.oauthClientSecret)
                )
                dependencyContainer.analytics.viewChangePassword()
                break
            }
        }
    }

    /**
     * Clears the stored selection and in-memory account first, then signs out and removes every
     * account of this type.
     */
    override fun logout(instanceData: ObsaZaSessionHelperActivityInstanceData) {
        activeActivityInstanceData = instanceData as ObsaZaSessionHelperActivityInstanceDataHolder
        val am = dependencyContainer.accountManager

        val accountsArray = am.getAccountsByType(ObsaZaAuthenticator.getAccountType(dependencyContainer.application))
        dependencyContainer.sharedPreferences.edit {
            remove(PREF_DISTINCT_SELECTED_ACCOUNT_NAME)

        }
        account = null

        // With no accounts there is no browser sign-out to wait for, so the LogoutEvent is sent
        // immediately.
        if (accountsArray.count() == 0) {
            dependencyContainer.logoutEventPublishSubject.onNext(LogoutEvent())
        } else {
            // Accounts whose AccountInfo cannot be built are removed without invalidating a token
            // or starting a browser sign-out.
            for (account in accountsArray) {
                val info = dependencyContainer.accountBoundary.from(account)
                if (info != null) {
                    val oldToken = info.authToken
                    if (!oldToken.isNullOrEmpty()) {
                        am.invalidateAuthToken(ObsaZaAuthenticator.getAccountType(dependencyContainer.application), oldToken)
                    }

                    val browserComponentPackageUsed =
                        am.getUserData(account, "com.genesys.obsaza.android.session.browsercomponentpackage")
                    val browserComponentNameUsed =
                        am.getUserData(account, "com.genesys.obsaza.android.session.browsercomponentname")

                    // Starts the browser-side sign-out with the same browser used at login;
                    // completion arrives through onLogoutComplete.
                    activeActivityInstanceData?.activityResultRegistryInteractor
                        ?.performLogout(info, browserComponentPackageUsed, browserComponentNameUsed)
                }
                dependencyContainer.accountBoundary.removeAccount(account)
            }
        }

        // Dropping the cached delegate makes the next refresh use the next account's region and
        // environment.
        obsaZaSessionDelegate = null
    }

    /**
     * Passed to the interactor as its logout-finished callback, which turns completion into an
     * event for getLogoutEventObservable subscribers.
     */
    internal fun onLogoutComplete() {
        // HERE is where we stitch in the rx result for the logout
        dependencyContainer.logoutEventPublishSubject.onNext(LogoutEvent())
    }

    /**
     * Invalidates the current account's cached auth token and then always emits a LogoutEvent,
     * even when no stored account name or matching account exists.
     */
    override fun onTokenExpired() {
        val am = dependencyContainer.accountManager

        val previousAccountName = dependencyContainer.sharedPreferences
            .getString(PREF_DISTINCT_SELECTED_ACCOUNT_NAME, "")

        val accountsArray = am.getAccountsByType(ObsaZaAuthenticator.getAccountType(dependencyContainer.application))
        if (!previousAccountName.isNullOrEmpty()) {
            for (account in accountsArray) {
                if (account.name == previousAccountName) {
                    val token = am.peekAuthToken(account, "com.genesys.obsaza.android.session.authtoken")
                    am.invalidateAuthToken(ObsaZaAuthenticator.getAccountType(dependencyContainer.application), token)
                    break
                }
            }
        }

        dependencyContainer.logoutEventPublishSubject.onNext(LogoutEvent())
    }

    /**
     * Must be called, typically while the activity is being set up, before login, changePassword
     * or logout. The returned data wires the interactor's results back to onAccountInfoAvailable
     * and onLogoutComplete.
     */
    override fun prepareSessionHelper(
        activity: ComponentActivity,
        callback: ObsaZaSessionHelper.ObsaZaSessionCallback
    ): ObsaZaSessionHelperActivityInstanceData = ObsaZaSessionHelperActivityInstanceDataHolder(
        WeakReference(activity),
        callback,
        ActivityResultRegistryInteractor(
            activity,
            dependencyContainer.application.getString(R.string.genesys_cloud_account_type),
            dependencyContainer.accountBoundary,
            dependencyContainer.oauthClientId,
            dependencyContainer.oAuthRedirectUrl,
            this::onAccountInfoAvailable,
            this::onLogoutComplete
        )
    )

    /**
     * Synchronous refresh that blocks the calling thread for up to apiRequestTimeoutMillis while
     * the delegate answers through the CompletableFuture. It returns null when no account is
     * selected, the refresh token is null, the refresh fails or the wait times out.
     */
    override fun useRefreshToken(accountInfo: AccountInfo): AccountInfo? {
        var accountInfoUpdated: AccountInfo? = null

        if (account != null && null != accountInfo.refreshToken) {
            val latch = CompletableFuture<AccountInfo>()
            getObsaZaSessionDelegate(account!!).acquireNewAccessTokenWithRefreshToken(
                accountInfo,
                object : ObsaZaSessionDelegate.RefreshTokenCallback {
                    override fun onRefreshTokenSuccess(accountInfo: AccountInfo) {
                        latch.complete(accountInfo)
                    }

                    override fun onRefreshTokenFailure() {
                        latch.completeExceptionally(Exception("Failed to refresh token"))
                    }
                }
            )
            // Any timeout, interruption or failure thrown by get() is swallowed, leaving the
            // result null.
            try {
                accountInfoUpdated = latch.get(
                    dependencyContainer.apiRequestTimeoutMillis,
                    TimeUnit.MILLISECONDS
                )
            } catch (_: Throwable) {}
        }

        return accountInfoUpdated
    }
}
