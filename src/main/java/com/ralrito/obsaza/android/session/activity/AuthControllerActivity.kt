/*
 * Runs the sign-in and sign-out flow as a thin view over AuthControllerViewModel. Incoming intents
 * carry a request type that is turned into view-model calls. The activity observes the view
 * model's state LiveData and reacts to each state: it picks a region (automatically or through
 * RegionSelectionActivity), opens login or logout URLs in a custom tab, shows a login error
 * dialog, or sets a result and finishes. The browser redirect comes back through
 * LoginCompleteActivity as a new intent. onResume checks the current state to notice that the user
 * has returned from the browser or from the no-browser screen.
 */
package com.ralrito.obsaza.android.session.activity

import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.ralrito.obsaza.android.session.R
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper
import com.ralrito.obsaza.android.session.boundary.AccountBoundary
import com.ralrito.obsaza.android.session.domain.ApiEnvironment
import com.ralrito.obsaza.android.session.domain.ApiRegion
import com.ralrito.obsaza.android.session.fragment.LoginErrorDialogFragment
import com.ralrito.obsaza.android.session.interactor.WebInteractor
import com.ralrito.obsaza.android.session.mvp.AuthControllerState
import com.ralrito.obsaza.android.session.mvp.AuthControllerViewModel
import com.ralrito.obsaza.android.session.mvp.AuthControllerViewModelFactory
import com.ralrito.obsaza.android.session.util.ApiEnvironmentProvider

/**
 * Implements the dialog listener so that closing the login error dialog reaches the view model.
 */
class AuthControllerActivity: AppCompatActivity(), LoginErrorDialogFragment.LoginErrorDialogFragmentListener {
    /**
     * Built together with the activity. The same instance goes to the view-model factory and opens
     * custom tabs, and onStop cancels its interaction.
     */
    private val webInteractor = WebInteractor((this))

    /**
     * Created on first access. ViewModelProvider hands back the same instance after recreation, so
     * the flow state survives rotation.
     */
    private val viewModel : AuthControllerViewModel by lazy{
        val authControllerViewModelFactory = AuthControllerViewModelFactory(application,
            webInteractor, this, defaultArgs = null,
            accountBoundary = AccountBoundary(this.application, AccountManager.get(this)),
            ObsaZaSessionHelper.getInstance().analytics )
        return@lazy ViewModelProvider(this, authControllerViewModelFactory).get(AuthControllerViewModel::class.java)
    }

    /**
     * One-shot flag. While it is true, the first RegionSelectionRequired state takes the region
     * from the options instead of showing a picker, and then it clears itself.
     */
    private var autoSelectRegion = false

    /**
     * Assigned in onCreate after the state observer is added. LiveData only delivers to an
     * observer once the activity is started, so the launcher is set before any state can use it.
     */
    private lateinit var getSelectedRegion: ActivityResultLauncher<Bundle>

    /**
     * Does nothing for a null intent, a missing request type or an unknown type.
     */
    private fun processIntent(intentInput:Intent?) = intentInput?.let { intent ->
        if (intent.hasExtra(REQUEST_TYPE)) {
            val requestType = intent.getStringExtra(REQUEST_TYPE)
            when (requestType) {
                REQUEST_LOGIN -> {
                    // Login and logout requests require the options bundle; if it is missing, the
                    // !! throws.
                    viewModel.requestLogin(intent.getBundleExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS")!!)
                }
                REQUEST_CODE_RECEIVED -> {
                    // A missing code is passed on as an empty string rather than null.
                    viewModel.accessCodeReceived(intent.getStringExtra(EXTRA_CODE) ?: "")
                }
                REQUEST_LOGOUT_COMPLETE -> {
                    viewModel.logoutComplete()
                }
                REQUEST_LOGOUT -> {
                    viewModel.requestLogout(intent.getBundleExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS")!!)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_controller)


        // Saved state wins over the launch options, and both default to false. For example, a
        // first launch with the auto-select option set gives true; after that flag is cleared and
        // the activity is rotated, the saved value is false.
        autoSelectRegion = (savedInstanceState?.getBoolean(AUTO_SELECT_REGION) ?:
            intent.getBundleExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS")?.getBoolean("com.genesys.cloud.session.login.OPTION_AUTO_SELECT_REGION", false) ?: false)

        // Gives the view model the language tag of the current resource locale.
        viewModel.languageTag = getString(R.string.language_tag)

        viewModel.state.observe(this,  {authControllerState ->

            authControllerState?.let { authControllerState ->
                when(authControllerState) {
                    is AuthControllerState.RegionSelectionRequired -> {

                        // Without an options bundle, region selection does nothing and the flow
                        // waits.
                        val options = intent.getBundleExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS")
                        options?.let {

                            if(autoSelectRegion) {
                                // Cleared before use so that a later region prompt in the same
                                // flow shows the picker.
                                autoSelectRegion = false

                                // Falls back to AmericasEast when no region is given; a missing
                                // environment reads as 0.
                                viewModel.regionSelected( ApiEnvironmentProvider
                                    .getApiEnvironmentForRegion(
                                        options.getString("com.genesys.cloud.session.login.OPTION_ACCOUNT_REGION", ApiRegion.AmericasEast.regionName),
                                        options.getInt("com.genesys.cloud.session.login.OPTION_ENVIRONMENT")) )
                            } else {
                            // Opens RegionSelectionActivity; its answer arrives in the callback
                            // registered below.
                            getSelectedRegion.launch(options)
                            }
                        }

                    }
                    is AuthControllerState.PresentLogin -> {
                        ObsaZaSessionHelper.getInstance().analytics.viewLogin()
                        webInteractor.launchCustomTab(authControllerState.url)
                        // Marks the login as shown so that onResume can tell when the user comes
                        // back from the browser.
                        viewModel.loginPresented()
                    }
                    is AuthControllerState.LogoutFromUrl -> {
                        // Nothing more happens here; the next onResume in this state finishes the
                        // logout.
                        webInteractor.launchCustomTab(authControllerState.url)
                    }
                    is AuthControllerState.LogoutCompleted -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    is AuthControllerState.LoginComplete-> {
                        // The caller gets the account name under the AccountManager key.
                        val returnIntent = Intent().apply {
                            putExtra(AccountManager.KEY_ACCOUNT_NAME, authControllerState.accountInfo.accountName)
                        }
                        setResult(Activity.RESULT_OK, returnIntent)
                        ObsaZaSessionHelper.getInstance().analytics.didLogin()
                        finish()



                    }
                    is AuthControllerState.LoginFailed -> {
                        Log.e(TAG, "Login failed " + authControllerState.failureReason)
                        val dialogFragment: DialogFragment = LoginErrorDialogFragment()
                        // The tag includes TAG; dismissal comes back through onDialogDismissed.
                        dialogFragment.show(this.supportFragmentManager, "$TAG-loginErrorDialog", )

                    }
                    is AuthControllerState.CustomTabsNotSupported -> {
                        // The view's own intent is shadowed here, and onResume later cancels once
                        // this state is still current.
                        val intent = Intent(this@AuthControllerActivity, NoBrowserActivity::class.java)
                        this@AuthControllerActivity.startActivity(intent)
                    }
                    else ->{

                    }

                }
            }

            })
            // A null environment means the picker was cancelled or returned nothing usable, so the
            // whole flow ends as cancelled.
            getSelectedRegion = activityResultRegistry.register("$TAG-getSelectedRegion", this, GetSelectedRegion()) {apiEnvironment ->
                when(apiEnvironment) {
                    null ->  {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                    else-> viewModel.regionSelected(apiEnvironment)
                }
            }
        // Depends on the retained view model: after recreation its state is already set, so the
        // intent is not replayed.
        if(viewModel.state.value == null) processIntent(intent)//Only handle the intent on initial creation of the activity.
    }
    override fun onDialogDismissed() {
        viewModel.loginErrorDialogDismissed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unlike onCreate, this handles every intent delivered to a running instance, which is how
        // redirect requests arrive.
        processIntent(intent)
    }
    override fun onResume() {
        super.onResume()
        //If  the state of our login process is `LoginPresented`, that means the user "Backed Out"
        //before the login process completed. If its `CustomTabsNotSupported`, there is no
        // browser on the device. LogoutFromUrl means we closed the Browser after
        // Logout, and are done.

        when (viewModel.state.value) {
            is AuthControllerState.LoginPresented -> {
                viewModel.onUserBackedOutOfLogin()
            }
            is AuthControllerState.CustomTabsNotSupported -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            is AuthControllerState.LogoutFromUrl -> {
                viewModel.logoutComplete()
            }
            else -> {
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the one-shot flag across recreation so that a region already auto-selected is not
        // selected again.
        outState.putBoolean(AUTO_SELECT_REGION, autoSelectRegion)
    }

    override fun onStop() {
        super.onStop()
        // Runs whenever the activity stops being visible, including when a custom tab covers it.
        webInteractor.onWebInteractionCancelled()
    }

    /**
     * Passes the options to RegionSelectionActivity under the same extra key. parseResult yields
     * an environment only for RESULT_OK with a "selectedRegion" extra; every other outcome is
     * null, which the callback treats as cancellation.
     */
    class GetSelectedRegion : ActivityResultContract<Bundle, ApiEnvironment?>() {
        override fun createIntent(context: Context, input: Bundle): Intent {
            return Intent().apply {
                component = ComponentName(context, RegionSelectionActivity::class.java)
                putExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS", input)
            }
        }
        override fun parseResult(resultCode: Int, intent: Intent?): ApiEnvironment? {
            return if(resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("selectedRegion")) {
                intent.getParcelableExtra<ApiEnvironment>("selectedRegion")
            } else {
                null
            }
        }
    }

        companion object {
            internal const val EXTRA_CODE = "extra-code"
            val TAG: String = AuthControllerActivity::class.java.simpleName
            /**
             * Built from TAG, so the key reads "AuthControllerActivity-request-type".
             */
            val REQUEST_TYPE = "$TAG-request-type"
            internal const val REQUEST_LOGIN = "login"
            internal const val REQUEST_CODE_RECEIVED = "code-received"
            internal const val REQUEST_LOGOUT_COMPLETE = "logout-complete"
            internal const val REQUEST_LOGOUT = "logout"
            internal const val EXTRA_LOGOUT_URL = "extra-logout-url"

        }
    }
