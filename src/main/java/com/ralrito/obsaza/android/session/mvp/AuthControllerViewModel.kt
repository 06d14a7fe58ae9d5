/*
 * Runs the sign-in and sign-out flow, turning UI callbacks into AuthControllerState values on a
 * LiveData that lives in the SavedStateHandle. Sign-in takes three calls in order. requestLogin
 * stores the options bundle, then regionSelected builds the authorize URL and stores the region,
 * then accessCodeReceived creates a session delegate, subscribes to its login events and exchanges
 * the code. Results come back through the companion handlers. The options and selected region are
 * read back from the handle, not passed along, so each later step depends on requestLogin or
 * requestLogout having stored them. Sign-out reuses the options to send the UI either to a logout
 * URL or straight to LogoutCompleted.
 */
package com.ralrito.obsaza.android.session.mvp

import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralrito.obsaza.android.session.analytics.Analytics
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperImpl
import com.ralrito.obsaza.android.session.boundary.AccountBoundary
import com.ralrito.obsaza.android.session.delegate.ObsaZaSessionDelegate
import com.ralrito.obsaza.android.session.domain.ApiEnvironment
import com.ralrito.obsaza.android.session.event.LoginEvent
import com.ralrito.obsaza.android.session.interactor.WebInteractor
import com.ralrito.obsaza.android.session.util.urlEncoded
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

private const val STATE = "state"
private const val SELECTED_REGION = "selected-region"
private const val OPTIONS: String = "options"

internal class AuthControllerViewModel (
    application: Application,
    private val webInteractor: WebInteractor,
    private val accountBoundary: AccountBoundary,
    private val analytics: Analytics,
    private val handle: SavedStateHandle
) : AndroidViewModel(application) {
    /**
     * Backed by the handle under the key "state", so whatever is set here is saved and restored
     * with the handle.
     */
    val state: MutableLiveData<AuthControllerState> = handle.getLiveData("state")
    /**
     * Must be assigned before regionSelected runs, because constructLoginUrl reads it and an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var languageTag: String
    /**
     * Holds subscriptions to the login event streams so onCleared can drop them when the view
     * model goes away.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Uses setValue, so this must be called on the main thread. If no options were stored, the
     * state stays at RetrieveAccessTokenFromCode and no exchange is started.
     */
    fun accessCodeReceived(accessCode: String) {
        state.setValue(AuthControllerState.RetrieveAccessTokenFromCode)

        val options = handle.get<Bundle?>(OPTIONS)

        if (options != null) {
            val preferredBrowserPackage =
                options.getString("com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_PACKAGE")
            val preferredBrowserName =
                options.getString("com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_NAME")

            // The preferred browser is set only when both package and class name are present,
            // because ComponentName needs both.
            if(preferredBrowserPackage != null && preferredBrowserName != null) {
                val componentName = ComponentName(preferredBrowserPackage, preferredBrowserName)
                webInteractor.preferredBrowserComponentName = componentName
            }

            // The selected region comes from the handle, so it is null unless regionSelected ran
            // first. The client id and secret are taken from the options without a fallback.
            ObsaZaSessionDelegate(
                handle.get(SELECTED_REGION),
                options.getString("com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_ID"),
                options.getString("com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_SECRET"),
                accountBoundary,
            )
                    .apply {
                        // The subscription is set up before authorize is called, so the subscriber
                        // is already attached when the delegate starts producing results for this
                        // code. Events are delivered on the main thread.
                        compositeDisposable.add(
                            loginEventObservable
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ loginEvent ->
                                    processLoginEvent(this@AuthControllerViewModel, loginEvent)
                                }, { e ->
                                    processAccessCodeError(this@AuthControllerViewModel, e)
                                }))
                        // Falls back to an empty string when the options carry no redirect scheme,
                        // the same default constructLoginUrl uses.
                        val redirectUri =
                            options.getString("com.genesys.cloud.session.login.OPTION_OAUTH_REDIRECT_SCHEMA") ?: ""

                        authorize(accessCode, redirectUri)
                    }


        }
    }

    /**
     * Builds an https authorize URL on the region's host. It has a fixed query: client id,
     * response_type=code, the redirect URI passed through urlEncoded, hideExternalLinks, region
     * switching turned off, and the language tag. For example, languageTag "en-US" makes the URL
     * end in "&langTag=en-US". The client id and language tag are appended as they are, without
     * encoding.
     */
    private fun constructLoginUrl(
        options: Bundle,
        selectedRegion: ApiEnvironment,
    ): String {
        val clientId =
            options.getString("com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_ID") ?: ""
        val redirectUri =
            options.getString("com.genesys.cloud.session.login.OPTION_OAUTH_REDIRECT_SCHEMA") ?: ""
        val region = selectedRegion.host.host

        return buildString {
            append("https://")
            append(region)
            append("/")
            append("authorize?client_id=")
            append(clientId)
            append("&response_type=code&redirect_uri=")
            append(redirectUri.urlEncoded)
            append("&hideExternalLinks&enableRegionSwitching=false&langTag=")
            append(languageTag)
        }
    }

    /**
     * postValue hands the update to the main thread later, so it can be called from any thread. If
     * several posts happen before dispatch, only the last one is delivered.
     */
    fun loginErrorDialogDismissed() {
        state.postValue(AuthControllerState.RegionSelectionRequired)
    }

    fun loginPresented() {
        state.postValue(AuthControllerState.LoginPresented)
    }

    /**
     * The cast throws ClassCastException if the helper singleton is not ObsaZaSessionHelperImpl.
     * setValue also requires the main thread, which carries over to requestLogout when it calls
     * this.
     */
    fun logoutComplete() {
        (ObsaZaSessionHelper.getInstance() as ObsaZaSessionHelperImpl).onLogoutComplete()
        state.setValue(AuthControllerState.LogoutCompleted)
    }

    /**
     * Clearing disposes every login event subscription, so no handler posts to state after the
     * view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Clears the preferred browser as well as cancelling, so a later login attempt does not reuse
     * a browser from an abandoned one.
     */
    fun onUserBackedOutOfLogin() {
        webInteractor.onWebInteractionCancelled()
        webInteractor.preferredBrowserComponentName = null
        state.postValue(AuthControllerState.RegionSelectionRequired)
    }

    /**
     * Does nothing if requestLogin never stored options. The region is saved after posting so a
     * later accessCodeReceived can pass it to the delegate.
     */
    fun regionSelected(selectedRegion: ApiEnvironment) {
        val options = handle.get<Bundle?>(OPTIONS)

        if (options != null) {
            val loginUrl = constructLoginUrl(options, selectedRegion)
            state.postValue(AuthControllerState.PresentLogin(loginUrl))
            handle[SELECTED_REGION] = selectedRegion
        }
    }

    /**
     * The options are stored before branching because regionSelected and accessCodeReceived read
     * them from the handle rather than taking them as arguments.
     */
    fun requestLogin(options: Bundle) {
        handle[OPTIONS] = options

        if (webInteractor.deviceSupportsCustomTabs()) {
            state.postValue(AuthControllerState.RegionSelectionRequired)
        } else {
            state.postValue(AuthControllerState.CustomTabsNotSupported)
        }
    }

    /**
     * The options are written to the handle and read straight back, so later steps and a restored
     * process see the same bundle.
     */
    fun requestLogout(options: Bundle) {
        handle[OPTIONS] = options
        val savedOptions = handle.get<Bundle>(OPTIONS)

        if(savedOptions!= null) {
            val preferredBrowserPackage: String? =
                savedOptions.getString("com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_PACKAGE")
            val preferredBrowserName: String? =
                savedOptions.getString("com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_NAME")

            if (preferredBrowserPackage != null && preferredBrowserName != null) {
                val componentName = ComponentName(preferredBrowserPackage, preferredBrowserName)
                webInteractor.preferredBrowserComponentName = componentName
                // If the preferred browser is missing, there is no browser to open the logout URL
                // in, so logout finishes locally.
                if (!webInteractor.isPreferredBrowserInstalled()) {
                    logoutComplete()
                } else {
                    val logoutUrl = savedOptions.getString("extra-logout-url", null)
                    state.postValue(AuthControllerState.LogoutFromUrl(logoutUrl))
                }
            } else {
                // With no preferred browser, only an application whose package name contains the
                // fixed substring logs out through the URL. Any other application completes logout
                // without opening a page.
                val packageName = getApplication<Application>().applicationInfo.packageName
                if (packageName.contains("com.genesys.obsaza.collaborate") ) {
                    val logoutUrl = savedOptions.getString("extra-logout-url", null)
                    state.postValue(AuthControllerState.LogoutFromUrl(logoutUrl))
                } else {
                    logoutComplete()
                }
            }
        }
    }

    companion object {

        /**
         * The error itself is not inspected. Any failure of the login stream is reported as
         * FailureReason.Unknown, both to the UI and to analytics.
         */
        private fun processAccessCodeError(model: AuthControllerViewModel, e: Throwable) {
            val fr = LoginEvent.FailureReason.Unknown
            model.state.postValue(AuthControllerState.LoginFailed(fr))
            model.analytics.authFailed(fr.name)
        }

        /**
         * On success, the browser used for this login is linked to the account before
         * LoginComplete is posted, so listeners reacting to that state find the link already
         * stored.
         */
        private fun processLoginEvent(model: AuthControllerViewModel, event: LoginEvent) {
            if (event.isSuccess) {
                model.accountBoundary.setPreferredComponentName(
                    event.accountInfo,model.webInteractor.preferredBrowserComponentName
                )
                model.state.postValue(AuthControllerState.LoginComplete(event.accountInfo))
            } else {
                model.state.postValue(AuthControllerState.LoginFailed(event.failureReason))
                model.analytics.authFailed(event.failureReason.name)
            }
        }
    }
}
