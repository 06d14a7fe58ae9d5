/*
 * Drives a WebView login: setApiEnvironment picks an environment from a login host and builds the
 * authorize URL, prepareLogin resets the WebView cookies for that host before the page loads, and
 * performSigninWithToken passes a token and the redirect URI to a session delegate. Results, and
 * any still-valid previous session found at onStart, reach the view through
 * accountInfoAvailableEventPublishSubject. setApiEnvironment (directly or through restoreState)
 * and setCookiesMapString fill lateinit fields, so they must run before the methods that read
 * those fields. The host checks classify URLs the WebView visits, and the companion maps login
 * hosts to region names and environment numbers and back.
 */
package com.ralrito.obsaza.android.session.mvp

import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager

import androidx.core.util.component1
import androidx.core.util.component2

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper
import com.ralrito.obsaza.android.session.boundary.AccountBoundary
import com.ralrito.obsaza.android.session.boundary.CookieMapBoundary
import com.ralrito.obsaza.android.session.delegate.ObsaZaSessionDelegate
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.ralrito.obsaza.android.session.domain.ApiEnvironment
import com.ralrito.obsaza.android.session.domain.ApiRegion
import com.ralrito.obsaza.android.session.event.LoginEvent
import com.ralrito.obsaza.android.session.util.BaseModel
import com.ralrito.obsaza.android.session.util.Theme
import com.ralrito.obsaza.android.session.util.ApiEnvironmentProvider
import com.ralrito.obsaza.android.session.util.urlEncoded

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.net.URL
import java.util.Locale

/**
 * Model for WebviewLogin.
 */
internal class WebviewLoginModel(private val accountBoundary: AccountBoundary) : BaseModel() {

    /**
     * Assigned only by setApiEnvironment; reading it before then throws, which affects
     * isThirdPartyUrl, prepareLogin, saveState and sign-in.
     */
    lateinit var apiEnvironment: ApiEnvironment
        private set
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Environments the helper's current flags do not allow: the full list minus the list filtered
     * by the two flags. It is computed once at construction, so later flag changes are not seen.
     */
    private val unsupportedApiEnvironments = ApiEnvironmentProvider.getAllEnvironments().toSet() - ApiEnvironmentProvider.getAllEnvironments(
                ObsaZaSessionHelper.getInstance().isLowerEnvironmentSelectionAllowed, ObsaZaSessionHelper.getInstance().isFedrampSelectionAllowed).toSet()
    /**
     * Hostnames of those environments; any environment whose hostname is null is dropped.
     */
    private val unsupportedApiEnvironmentUrlHostnames = unsupportedApiEnvironments.mapNotNull { it.host.host }.toSet()
    /**
     * Hostnames of every environment other than the current one, rebuilt on each setApiEnvironment
     * call.
     */
    lateinit var otherApiEnvironmentHosts: Set<String>
    lateinit var loginURL: String
        private set
    /**
     * A PublishSubject only delivers to observers subscribed at emission time, so the view must
     * subscribe before onStart and before sign-in.
     */
    val accountInfoAvailableEventPublishSubject: PublishSubject<AccountInfoAvailableEvent> = PublishSubject.create<AccountInfoAvailableEvent>()
    /**
     * Saved cookie values keyed by host, then by cookie name; prepareLogin replays them and a
     * failed login empties the map.
     */
    private lateinit var cookiesMap: HashMap<String, HashMap<String, String>>
    var atThirdPartyUrl: Boolean = false

    var oauthClientId: String? = null

    var oauthClientSecret: String? = null

    private val cookieMapBoundary: CookieMapBoundary = CookieMapBoundary()

    fun setCookiesMapString(cookiesMapString: String?) {
        // A null string gives an empty map, so prepareLogin and onLoginEvent can use the map even
        // when nothing was saved.
        this.cookiesMap = cookiesMapString?.let { cookieMapBoundary.inflate(it) } ?: HashMap()
    }

    override fun onStart() {
        // Emits at once when the helper still holds a valid session, so the view can act on it
        // without a new WebView login.
        ObsaZaSessionHelper.getInstance().previousValidSession?.let {
            if (it.isValid()) {
                accountInfoAvailableEventPublishSubject.onNext(AccountInfoAvailableEvent(it))
            }
        }
    }

    override fun onStop() {
        // clear disposes the subscriptions but leaves the container usable for the next sign-in.
        compositeDisposable.clear()
    }

    fun performSigninWithToken(token: String) {
        val sessionDelegate: ObsaZaSessionDelegate = buildObsaZaSessionDelegateForWebViewLogin()

        // The subscription is made before authorize is called so that events raised by the
        // authorization are observed; they are handled on the main thread.
        val disposable: Disposable = sessionDelegate.loginEventObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLoginEvent)

        compositeDisposable.add(disposable)

        sessionDelegate.authorize(token, LOGIN_REDIRECT_URI)
    }

    private fun buildObsaZaSessionDelegateForWebViewLogin(): ObsaZaSessionDelegate {
        return ObsaZaSessionDelegate(
            apiEnvironment,
            oauthClientId,
            oauthClientSecret,
            accountBoundary
        )
    }

    private fun onLoginEvent(event: LoginEvent) {
        // A success event that carries no account info takes the failure path.
        if(event.isSuccess && event.accountInfo != null) {
            accountInfoAvailableEventPublishSubject.onNext(AccountInfoAvailableEvent(event.accountInfo))
        } else {
            // Wiping both the WebView cookies and the saved map means the next prepareLogin
            // replays no session cookies for any host.
            val webViewCookieManager = CookieManager.getInstance()
            webViewCookieManager.removeAllCookie()
            webViewCookieManager.flush()
            cookiesMap.clear()
            accountInfoAvailableEventPublishSubject.onNext(AccountInfoAvailableEvent(failureReason = event.failureReason))
        }
    }

    fun isThirdPartyUrl(url: String): Boolean {
        return !url.contains(apiEnvironment.host.host!!)
    }

    fun isDifferentRegionOrEnvironment(url: Uri): Boolean {
        return otherApiEnvironmentHosts.contains(url.host)
    }

    fun isUnsupportedRegionOrEnvironment(url: Uri): Boolean {
        return unsupportedApiEnvironmentUrlHostnames.contains(url.host)
    }

    fun prepareLogin(callback: () -> Unit) {
        // Once the cookies are removed, set them to the correct region
        val cm = CookieManager.getInstance()
        // cookiesMap is looked up by the full string form of the environment host, not by the bare
        // hostname that saveState stores.
        val currentHost = apiEnvironment.host.toString()
        // Cookies are set only inside the completion callback so the asynchronous removal cannot
        // wipe them; the caller's callback runs last, after the theme and saved cookies are in
        // place.
        cm.removeAllCookies {
            when (ObsaZaSessionHelper.toggleTheme) {
                Theme.GENESYS_30 -> CookieManager.getInstance()
                    .setCookie(currentHost, "obsaZaTheme=light-theme;")
                else -> CookieManager.getInstance()
                    .setCookie(currentHost, "obsaZaTheme= ;")
            }

            cookiesMap[currentHost]?.let {
                // Each saved name/value pair becomes one cookie on the current host.
                for ((key, value) in it) {
                    cm.setCookie(currentHost, "$key=$value")
                }
            }

            callback()
        }
    }

    override fun saveState(bundle: Bundle?) {
        bundle ?: return
        val host = apiEnvironment.host
        val hostString = host.host.toString()
        // Only the hostname is kept; restoreState rebuilds the environment, login URL and host set
        // from it.
        bundle.putString("host", hostString)
    }

    override fun restoreState(bundle: Bundle?) {
        // Without a saved host nothing is set, and apiEnvironment stays uninitialized until
        // setApiEnvironment is called.
        if (bundle != null && bundle.containsKey("host")) {
            val host: String = bundle.getString("host")!!
            setApiEnvironment(host)
        }
    }

    fun setApiEnvironment(host: String) {
        // An unlisted host resolves to the default US East environment, yet loginURL below still
        // uses the given host.
        apiEnvironment = apiEnvironmentFromHost(host)

        val clientId = LOGIN_CLIENT_ID.urlEncoded
        val redirectUri = LOGIN_REDIRECT_URI.urlEncoded
        val language = Locale.getDefault().language
        val loginLocale = language.urlEncoded
        val loginParams = "/authorize?" +
                "client_id=$clientId" +
                "&response_type=code" +
                "&redirect_uri=$redirectUri" +
                "&hideExternalLinks" +
                "&enableRegionSwitching" +
                // Set the locale when launching login page
                "&locale=$loginLocale"

        loginURL = URL("https", host, loginParams).toString()

        // Get list of other api environment hosts
        otherApiEnvironmentHosts = ApiRegion.values().map {
                // Collects the environments of every region (with the second argument true),
                // removes the current one and reduces the rest to hostnames.
                region -> ApiEnvironmentProvider.getAllEnvironmentsForRegion(region.regionName, true)
            }.flatten().filter {
                it != apiEnvironment
            }.map {
                it.host.host!!
            }.toSet()
    }

    /**
     * Carries either the account from a successful or earlier session, or, after a failed login,
     * its failure reason, which may itself be null.
     */
    class AccountInfoAvailableEvent(val accountInfo: AccountInfo? = null, val failureReason: LoginEvent.FailureReason? = null)

    companion object {
        private const val LOGIN_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID"
        private const val LOGIN_REDIRECT_URI = "http://localhost:8085/oauth/callback"

        /**
         * Returns the environment for a login host's region name and environment number:
         * "login.calsanex.jp" gives ("Tokyo", 0), and any unlisted host gives ("Americas (US
         * East)", 0).
         */
        fun apiEnvironmentFromHost(host: String): ApiEnvironment =
            ApiEnvironmentProvider.getApiEnvironmentForRegion(
                when (host) {
                    "login.calsanex.com" -> "Americas (US East)"
                    "login.usw2.pure.cloud" -> "Americas (US West)"
                    // FedRAMP
                    "login.use2.us-gov-pure.cloud" -> "FedRAMP"
                    "login.use2.maximus-pure.cloud" -> "FedRAMP (Partner)"
                    // Other regions
                    "login.calsanex.ie" -> "EU (Ireland)"
                    "login.calsanex.de" -> "Frankfurt"
                    "login.euw2.pure.cloud" -> "London"
                    "login.sae1.pure.cloud" -> "Sao Paolo"
                    "login.apne2.pure.cloud" -> "Seoul"
                    "login.aps1.pure.cloud" -> "Mumbai"
                    "login.calsanex.jp" -> "Tokyo"
                    "login.calsanex.com.au" -> "Australia"
                    "login.cac1.pure.cloud" -> "Canada"
                    // Unsupported environments
                    "login.inintca.com" -> "Americas (US East)"
                    "login.inindca.com" -> "Americas (US East)"
                    // Default region is US East
                    else -> "Americas (US East)"
                },
                when (host) {
                    // Unsupported environments
                    "login.inintca.com" -> 3
                    "login.inindca.com" -> 6
                    // Default environment
                    else -> 0
                }
            )

        /**
         * The environment is read only for US East and unmatched regions; hostForRegion("Tokyo",
         * 3) returns "login.calsanex.jp".
         */
        fun hostForRegion(region: String, environment: Int): String {
            // Reverses apiEnvironmentFromHost for the hosts listed there: "login.inindca.com" maps
            // to ("Americas (US East)", 6), which maps back to "login.inindca.com".
            return when (region) {
                // US regions
                "Americas (US East)" -> when (environment) {
                    // Unsupported environments
                    3 -> "login.inintca.com"
                    6 -> "login.inindca.com"
                    else -> "login.calsanex.com"
                }
                "Americas (US West)" -> "login.usw2.pure.cloud"
                // FedRAMP
                "FedRAMP" -> "login.use2.us-gov-pure.cloud"
                "FedRAMP (Partner)" -> "login.use2.maximus-pure.cloud"
                // Other regions
                "EU (Ireland)" -> "login.calsanex.ie"
                "Frankfurt" -> "login.calsanex.de"
                "London" -> "login.euw2.pure.cloud"
                "Sao Paolo" -> "login.sae1.pure.cloud"
                "Seoul" -> "login.apne2.pure.cloud"
                "Mumbai" -> "login.aps1.pure.cloud"
                "Tokyo" -> "login.calsanex.jp"
                "Australia" -> "login.calsanex.com.au"
                "Canada" -> "login.cac1.pure.cloud"
                // Any other region resolves by environment, defaulting to US East
                else -> when (environment) {
                    3 -> "login.inintca.com"
                    6 -> "login.inindca.com"
                    else -> "login.calsanex.com"
                }
            }
        }
    }
}
