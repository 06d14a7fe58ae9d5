/*
 * Runs a single sign-on flow inside a WebView and hands the resulting account back to the Android
 * account authenticator. onCreate builds a WebviewLoginModel from the options bundle, installs a
 * WebViewClient, and then either restores saved state or starts a login; initiateLogin waits for
 * the model's prepareLogin callback before loading model.loginURL. The client intercepts http(s)
 * navigations to catch auth redirects, the OAuth callback carrying a code, and hosts for other
 * regions or environments, and it passes codes to the model. While the activity is started it
 * listens to the model's account-info subject: a non-null account finishes the activity with a
 * result, and a null one restarts login. The visibility of the message, the retry button and the
 * WebView is shared state driven by page callbacks, fade animations and a delayed fallback
 * runnable.
 */
package com.ralrito.obsaza.android.session.activity

import android.accounts.AccountManager
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.snackbar.Snackbar
import com.ralrito.obsaza.android.session.R
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper
import com.ralrito.obsaza.android.session.boundary.AccountBoundary
import com.ralrito.obsaza.android.session.databinding.ActivityWebViewLoginBinding
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.ralrito.obsaza.android.session.mvp.WebviewLoginModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * This activity contains a [WebView]. It initiates the single-sign-on process.
 */
class WebViewLoginActivity : AccountAuthenticatorActivity() {
    /**
     * Holds the account-info subscription made in onStart; onStop clears it, so no events arrive
     * while the activity is stopped.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityWebViewLoginBinding.inflate(layoutInflater) }
    /**
     * Assigned in onCreate from the options bundle; every WebView callback, menu callback and
     * lifecycle method after that reads it.
     */
    internal lateinit var model: WebviewLoginModel
    /**
     * The running fade-out of the message and button, or null; it is nulled when the fade ends or
     * is cancelled, so onReceivedError only cancels a fade that is still live.
     */
    private var messageButtonAnimatorSet: AnimatorSet? = null
    /**
     * Set after an auth redirect URL is intercepted and reset by initiateLogin, so a second
     * redirect in one attempt shows the error UI instead of starting another login.
     */
    private var authRedirectOccurred: Boolean = false
    /**
     * URL of the last page that failed to load; onPageStarted clears it, and onPageFinished
     * compares against it so a failed page does not hide the retry UI.
     */
    private var failedUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is in place before any view is
        // created.
        ObsaZaSessionHelper.toggleTheme.apply(this, true)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        ObsaZaSessionHelper.getInstance().analytics.viewLogin()

        setupFAB()
        setupButtonAndMessage()

        // Without the options extra, the model and the user agent are not set up here.
        intent.getBundleExtra(EXTRA_OPTIONS)?.let { options ->
            val region = options.getString(OPTION_DEFAULT_REGION, "Americas (US East)")
            val environmentIndex = options.getInt(OPTION_DEFAULT_ENVIRONMENT, 0)
            val clientId: String? = options.getString(OPTION_OAUTH_CLIENT_ID)
            val clientSecret: String? = options.getString(OPTION_OAUTH_CLIENT_SECRET)
            val cookiesMapString: String? = options.getString(OPTION_ACCOUNT_COOKIE_MAP)
            // The host comes from the region label plus the environment index, which defaults to
            // 0.
            val host: String = WebviewLoginModel.hostForRegion(region, environmentIndex)

            model = WebviewLoginModel(AccountBoundary(this, AccountManager.get(this))).apply {
                setApiEnvironment(host)
                oauthClientId = clientId
                oauthClientSecret = clientSecret
                setCookiesMapString(cookiesMapString)
            }
            // The caller's user-agent option is appended after the platform default user agent,
            // separated by a space.
            binding.webview.settings.userAgentString =
                "${WebSettings.getDefaultUserAgent(this)} ${options.getString(OPTION_USER_AGENT)}"
        }

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            // Only these schemes go through the redirect, callback and region checks in
            // shouldOverrideUrlLoading.
            private val overrideSchemes = arrayOf("https", "http")

            override fun onPageFinished(view: WebView?, url: String?) {
                // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the reset item
                // follows the new third-party flag.
                model.atThirdPartyUrl = model.isThirdPartyUrl(url ?: "")
                invalidateOptionsMenu()

                // A page that failed to load keeps the message and button showing.
                failedUrl?.let {
                    if (it == url) {
                        return
                    }
                }

                // A URL containing "auth" swaps the message and button for the WebView with fades.
                if (url?.contains("auth") == true) {
                    fadeOutMessageAndButton()
                    fadeInWebview()
                }

                // Other pages still reveal the WebView, without a fade, two seconds later.
                fallbackDelayWebviewVisibility()

                // The region-picker script is injected only into pages the model does not treat as
                // third-party.
                if (!model.atThirdPartyUrl) {
                    removeRegionPickerFedrampChoice()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Each new load clears the last failure, so that its finish may reveal the WebView
                // again.
                failedUrl = null
            }

            // Hides the WebView, drops any pending reveal, stops a running fade and restores the
            // message and button at full opacity so the user can retry.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                binding.webview.apply {
                    removeCallbacks(webviewToVisible)
                    visibility = View.INVISIBLE
                }
                messageButtonAnimatorSet?.cancel()
                arrayOf(binding.message, binding.button).forEach {
                    it.visibility = View.VISIBLE
                    it.alpha = 1F
                }
                failedUrl = failingUrl
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // The default WebViewClient handling cancels the load, so the Snackbar below only
                // explains why it stopped.
                super.onReceivedSslError(view, handler, error)
                // If the URL cannot be parsed or has no host, a placeholder string stands in for
                // the host.
                val host: String = (runCatching { Uri.parse(error.url) }.getOrNull())?.host
                    ?: getString(R.string.error_ssl_host_unknown)
                val reasonResourceId: Int = when (error.primaryError) {
                    SslError.SSL_NOTYETVALID -> R.string.error_ssl_not_yet_valid
                    SslError.SSL_EXPIRED -> R.string.error_ssl_expired
                    SslError.SSL_IDMISMATCH -> R.string.error_ssl_idmismatch
                    SslError.SSL_UNTRUSTED -> R.string.error_ssl_untrusted
                    SslError.SSL_DATE_INVALID -> R.string.error_ssl_date_invalid
                    else -> R.string.error_ssl_invalid
                }
                val reason: String = getString(reasonResourceId)
                val messageText: String = getString(R.string.error_ssl_format, host, reason)
                val snack = Snackbar.make(view, messageText, Snackbar.LENGTH_INDEFINITE)
                val textView: TextView = snack.view.findViewById(R.id.snackbar_text)
                // Raised to three lines so the host and the reason fit in the indefinite Snackbar.
                textView.maxLines = 3
                snack.show()
            }

            // Checks run in order: scheme filter, auth redirect, OAuth callback, unsupported
            // region, different region; the first match decides.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri: Uri? = runCatching { Uri.parse(url) }.getOrNull()
                if (null != uri) {
                    if (uri.scheme !in overrideSchemes) {
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                    // For example, a fragment starting with "/splash" or a path starting with
                    // "/directory" counts as an auth redirect, with either check ignoring case.
                    val isAuthRedirectUrl: Boolean =
                        (uri.fragment?.startsWith("/splash", ignoreCase = true) ?: false) ||
                                (uri.path?.startsWith("/directory", ignoreCase = true) ?: false)
                    if (isAuthRedirectUrl) {
                        // The first redirect in an attempt restarts login; a repeat is reported
                        // through onReceivedError with this URL as the failed one.
                        if (!authRedirectOccurred) {
                            initiateLogin()
                        } else {
                            onReceivedError(null, 0, null, url)
                        }
                        authRedirectOccurred = true
                        return true
                    }
                    // Matches only a plain-http localhost callback on port 8085 with path
                    // /oauth/callback and a code parameter; the code is given to the model and the
                    // load is swallowed.
                    if (uri.scheme == "http" &&
                        uri.host == "localhost" && uri.path == "/oauth/callback" &&
                        uri.port == 8085 && "code" in uri.queryParameterNames
                    ) {
                        val code: String = checkNotNull(uri.getQueryParameter("code"))
                        model.performSigninWithToken(code)
                        return true
                    }
                    // For an unsupported region the navigation is blocked, and the region label is
                    // looked up from the URL's host for the message.
                    if (model.isUnsupportedRegionOrEnvironment(uri)) {
                        val environment = WebviewLoginModel.apiEnvironmentFromHost(requireNotNull(uri.host))
                        val regionString: String = getString(environment.region.regionLabelResId)
                        val messageText: String =
                            getString(R.string.region_not_supported_format, regionString)
                        Snackbar.make(view, messageText, Snackbar.LENGTH_SHORT)
                            .show()
                        return true
                    }
                    // For a supported but different region or environment, the model switches to
                    // that host and login starts over.
                    if (model.isDifferentRegionOrEnvironment(uri)) {
                        redirectToHost(uri.host!!)
                        return true
                    }
                }
                // Reached when the URL cannot be parsed or no check matched.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }


        // On recreation the model and WebView restore what onSaveInstanceState wrote; otherwise a
        // fresh login begins.
        if (savedInstanceState != null) {
            model.restoreState(savedInstanceState)
            binding.webview.restoreState(savedInstanceState)
        } else {
            initiateLogin()
        }
    }

    private fun setupButtonAndMessage() {
        // Retry: fades the message and button out, then starts a new login attempt.
        binding.button.setOnClickListener {
            fadeOutMessageAndButton()
            initiateLogin()
        }
    }

    private fun setupFAB() {
        // The environment FAB is shown only when the session helper allows lower-environment
        // selection.
        val enabled: Boolean = ObsaZaSessionHelper.getInstance().isLowerEnvironmentSelectionAllowed
        binding.fab.visibility = if (enabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.fab.setOnClickListener { anchor ->
            AlertDialog.Builder(this).setTitle(R.string.select_environment)
                .setItems(R.array.environment_array) { _, which ->
                    val environmentIndex = if (which == 0) 6 else 3
                    val host = WebviewLoginModel.hostForRegion("Americas (US East)", environmentIndex)
                    redirectToHost(host)
                }
                .create()
                .show()
        }
    }

    /**
     * Queues webviewToVisible after 2000 ms unless the WebView is already visible; onReceivedError
     * removes the queued runnable.
     */
    private fun fallbackDelayWebviewVisibility() {
        if (binding.webview.visibility == View.VISIBLE) {
            return
        }
        binding.webview.postDelayed(webviewToVisible, 2000L)
    }


    private fun fadeOutMessageAndButton() {
        // Skips the fade when both views are already invisible.
        if (binding.button.visibility == View.INVISIBLE &&
            binding.message.visibility == View.INVISIBLE
        ) {
            return
        }

        // Both views fade from 1 to 0 together over 300 ms, and only onAnimationEnd marks them
        // invisible; after a cancel, onReceivedError resets their alpha and visibility itself.
        val messageFadeOut = ObjectAnimator.ofFloat(binding.message, "alpha", 1F, 0F)
        val buttonFadeOut = ObjectAnimator.ofFloat(binding.button, "alpha", 1F, 0F)

        messageButtonAnimatorSet = AnimatorSet().apply {
            playTogether(messageFadeOut, buttonFadeOut)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 300L

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    messageButtonAnimatorSet = null
                }

                override fun onAnimationEnd(animation: Animator) {
                    arrayOf(binding.message, binding.button).forEach { it.visibility = View.INVISIBLE }
                    messageButtonAnimatorSet = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }
        messageButtonAnimatorSet?.start()
    }

    private fun fadeInWebview() {
        // Returns early if the WebView is already visible, for example after the fallback runnable
        // has shown it without a fade.
        if (binding.webview.visibility == View.VISIBLE) {
            return
        }

        // The WebView becomes visible at alpha 0, then fades to 1 over 300 ms after a 500 ms
        // delay.
        binding.webview.alpha = 0F
        binding.webview.visibility = View.VISIBLE

        val fadeInAnimator: ObjectAnimator = ObjectAnimator.ofFloat(binding.webview, "alpha", 0F, 1F).apply {
            interpolator = AccelerateDecelerateInterpolator()
            startDelay = 500L
            duration = 300L
        }
        fadeInAnimator.start()
    }

    /**
     * A single shared instance, so removeCallbacks in onReceivedError matches what postDelayed
     * queued.
     */
    private val webviewToVisible: Runnable = Runnable {
        binding.webview.apply {
            visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_webview_login, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        @Suppress("LiftReturnOrAssignment")
        when (item.itemId) {
            R.id.reset -> {
                // Reset reloads the model's login URL directly, without calling prepareLogin or
                // clearing authRedirectOccurred.
                binding.webview.loadUrl(model.loginURL)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu?.findItem(R.id.reset)?.let {
            // The reset item is visible only while the current page is third-party.
            it.isVisible = model.atThirdPartyUrl
        }
        return true
    }

    /**
     * Model state and WebView state go into the same bundle that onCreate restores from.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        model.saveState(outState)
        binding.webview.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The subscription is added before model.onStart is called.
        compositeDisposable.add(model.accountInfoAvailableEventPublishSubject
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(::onAuthTokenAvailable))
        model.onStart()
    }

    override fun onStop() {
        super.onStop()
        compositeDisposable.clear()
        model.onStop()
    }

    private fun onAuthTokenAvailable(event: WebviewLoginModel.AccountInfoAvailableEvent) {
        // A non-null account is reported to analytics and returned; a null one starts a new login.
        event.accountInfo?.let {
            ObsaZaSessionHelper.getInstance().analytics.didLogin()
            finishWith(it)
        } ?: run {
            initiateLogin()
        }
    }

    private fun finishWith(accountInfo: AccountInfo) {
        // The same extras serve as the authenticator result and as the activity result; the
        // account type is a fixed constant.
        val intent: Intent = Intent().apply {
            putExtra(AccountManager.KEY_ACCOUNT_NAME, accountInfo.accountName)
            putExtra(AccountManager.KEY_AUTHTOKEN, accountInfo.authToken)
            putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.genesys.obsaza.android.session.account")
        }
        this.setAccountAuthenticatorResult(intent.extras)
        setResult(RESULT_OK, intent)
        finish()
        return
    }

    private fun initiateLogin() {
        // Clearing the flag lets the first auth redirect of this attempt restart login again; the
        // page loads only once the model's prepareLogin invokes its callback.
        authRedirectOccurred = false
        model.prepareLogin {
            binding.webview.loadUrl(model.loginURL)
        }
    }

    /**
     * Points the model at the new host and then restarts login against it.
     */
    internal fun redirectToHost(host: String) {
        model.setApiEnvironment(host)
        initiateLogin()
    }

    /** Removes the FedRAMP and Maximus regions from the login page's region picker. */
    private fun removeRegionPickerFedrampChoice() {
        // The escaped dollar keeps Kotlin from treating $ as a template, so the page's $ selector
        // is used. The script wraps the region toggle's onclick handler: after any original
        // handler runs, a zero-delay timeout removes the two named region links by class.
        val script = """var changeButton = ${'$'}(".change-region-toggle")[0];
var oldChangeButtonOnClick = changeButton.onclick;
function changeButtonOnClick() {
    if (oldChangeButtonOnClick) {
        oldChangeButtonOnClick();
    }
    window.setTimeout(function() {
        removeNamedRegion("fedramp-use2-core")
        removeNamedRegion("maximus-use2-core")
    }, 0)
}
function removeNamedRegion(namedRegion) {
    ${'$'}("a.region-" + namedRegion)[0].remove();
}
changeButton.onclick=changeButtonOnClick;"""
        // The null callback means the script's result is ignored.
        binding.webview.evaluateJavascript(script, null)
    }

    private val TAG = WebViewLoginActivity::class.simpleName

    /**
     * Keys read from the options bundle in onCreate.
     */
    companion object {
        /** Intent extra holding the [Bundle] of login options. */
        const val EXTRA_OPTIONS: String = "com.genesys.cloud.session.login.EXTRA_OPTIONS"
        const val OPTION_USER_AGENT = "com.genesys.cloud.session.login.OPTION_USER_AGENT"
        const val OPTION_DEFAULT_REGION = "com.genesys.cloud.session.login.OPTION_ACCOUNT_REGION"
        const val OPTION_DEFAULT_ENVIRONMENT = "com.genesys.cloud.session.login.OPTION_ENVIRONMENT"
        const val OPTION_OAUTH_CLIENT_ID = "com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_ID"
        const val OPTION_OAUTH_CLIENT_SECRET = "com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_SECRET"
        const val OPTION_ACCOUNT_COOKIE_MAP = "com.genesys.cloud.session.login.OPTION_ACCOUNT_COOKIE_MAP"
    }
}
