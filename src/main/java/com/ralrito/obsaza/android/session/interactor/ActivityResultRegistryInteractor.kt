/*
 * Runs login and logout through AuthControllerActivity using the AndroidX Activity Result API.
 * Building the object adds it as a lifecycle observer. onCreate registers one launcher for each
 * flow under a fixed key, and onDestroy unregisters both, so getAccountInfo and performLogout work
 * only between those two callbacks. A login result becomes an AccountInfo through AccountBoundary,
 * or null, and goes to the login lambda. Each logout result calls the logout lambda.
 */
package com.ralrito.obsaza.android.session.interactor

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.ralrito.obsaza.android.session.activity.AuthControllerActivity
import com.ralrito.obsaza.android.session.boundary.AccountBoundary
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.ralrito.obsaza.android.session.util.ApiEnvironmentProvider
import com.ralrito.obsaza.android.session.util.urlEncoded

/**
 * The activity is used only here, for its result registry and lifecycle. The two lambdas receive
 * the results that the registered launchers deliver.
 */
class ActivityResultRegistryInteractor(
        activity: ComponentActivity,
        private val accountType: String,
        private val accountBoundary: AccountBoundary,
        private val oauthClientId: String,
        private val oauthRedirectUrl: String,
        private val onAccountInfoAvailableLambda: (AccountInfo?) -> Unit,
        private val onLogoutCompleteLambda: () -> Unit
) : DefaultLifecycleObserver {

    companion object {
        private val TAG = ActivityResultRegistryInteractor::class.java.simpleName
        /**
         * These are the registry keys. Because they are fixed strings, a result that is still
         * pending when the activity is recreated reaches the launcher registered again under the
         * same key.
         */
        internal val LOGIN_RESULT_REGISTRY_TAG = "-getAccountInfo$TAG"
        internal val LOGOUT_RESULT_REGISTRY_TAG = "-performLogout$TAG"
    }

    /**
     * Both launchers are assigned only in onCreate, so using either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var getAccountInfoLauncher: ActivityResultLauncher<Bundle?>
    private lateinit var performLogoutLauncher: ActivityResultLauncher<Bundle?>
    private val activityResultRegistry: ActivityResultRegistry = activity.activityResultRegistry

    init {
        // Registering launchers with a LifecycleOwner fails once that lifecycle is STARTED, so the
        // object must be built before the activity starts.
        activity.lifecycle.addObserver(this)
    }

    fun getAccountInfo(options: Bundle) {
        getAccountInfoLauncher.launch(options)
    }

    override fun onCreate(owner: LifecycleOwner) {
        getAccountInfoLauncher = activityResultRegistry.register(
                LOGIN_RESULT_REGISTRY_TAG,
                owner,
                GetAccountInfo(),
                { accountInfo -> onAccountInfoAvailableLambda(accountInfo) }
        )
        performLogoutLauncher = activityResultRegistry.register(
                LOGOUT_RESULT_REGISTRY_TAG,
                owner,
                PerformLogout(),
                { onLogoutCompleteLambda() }
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        getAccountInfoLauncher.unregister()
        performLogoutLauncher.unregister()
    }

    inner class GetAccountInfo : ActivityResultContract<Bundle?, AccountInfo?>() {
        override fun createIntent(context: Context, options: Bundle?): Intent {
            val intent = Intent()
            intent.component = ComponentName(context, AuthControllerActivity::class.java)
            intent.putExtra(AuthControllerActivity.REQUEST_TYPE, "login")
            intent.putExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS", options)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): AccountInfo? {
            return when {
                // A result code other than RESULT_OK gives null, as does a missing intent or a
                // missing account name extra.
                resultCode != Activity.RESULT_OK -> null
                intent == null -> null
                !intent.hasExtra(AccountManager.KEY_ACCOUNT_NAME) -> null
                else -> accountBoundary.from(Account(intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), accountType))
            }
        }
    }


    inner class PerformLogout : ActivityResultContract<Bundle?, Boolean>() {
        override fun createIntent(context: Context, options: Bundle?): Intent {
            val intent = Intent()
            intent.component = ComponentName(context, AuthControllerActivity::class.java)
            intent.putExtra(AuthControllerActivity.REQUEST_TYPE, "logout")
            intent.putExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS", options)
            return intent
        }

        /**
         * The logout result is ignored, so every return, including a cancelled one, reports
         * completion.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return true
        }
    }

    fun performLogout(accountInfo: AccountInfo, preferredBrowserPackage: String?, preferredBrowserName: String?) {
        // The logout host depends on the region and ordinal stored in the account.
        val apiEnvironment = ApiEnvironmentProvider.getApiEnvironmentForRegion(accountInfo.environmentRegion, accountInfo.environmentOrdinal)
        val logoutUrl = "https://" + apiEnvironment.host.host +
                "/logout?client_id=" + oauthClientId.urlEncoded +
                "&redirect_uri=" + oauthRedirectUrl.urlEncoded
        val options = Bundle()
        // A preferred browser is passed only when both its package and its name are given.
        // Otherwise the Bundle carries no browser choice.
        if (preferredBrowserPackage != null && preferredBrowserName != null) {
            options.putString("com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_PACKAGE", preferredBrowserPackage)
            options.putString("com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_NAME", preferredBrowserName)
        }

        // The logout URL travels inside the options Bundle, which createIntent puts into the
        // intent as an extra.
        options.putString("extra-logout-url", logoutUrl)
        performLogoutLauncher.launch(options)
    }

}
