/*
 * Bundles the session helper's dependencies and configuration into one object whose properties are
 * read-only. create builds the platform-derived parts, which are the account manager, an
 * AccountBoundary wrapping it, the app's default-named shared preferences and a fresh logout
 * subject. It then passes these, together with the caller's settings, to the primary constructor.
 */
package com.ralrito.obsaza.android.session.authenticator

import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.ralrito.obsaza.android.session.analytics.Analytics
import com.ralrito.obsaza.android.session.boundary.AccountBoundary
import com.ralrito.obsaza.android.session.domain.ApiEnvironmentType
import com.ralrito.obsaza.android.session.event.LogoutEvent
import io.reactivex.subjects.PublishSubject

class ObsaZaSessionHelperDependencyContainer(
    val application: Application,
    val sharedPreferences: SharedPreferences,
    val accountManager: AccountManager,
    val analytics: Analytics,
    val allowLowerEnvironmentSelectionInterface: AllowLowerEnvironmentSelectionInterface,
    val allowFedrampSelectionInterface: AllowFedrampSelectionInterface,
    val oauthClientId: String,
    val oauthClientSecret: String,
    val oAuthRedirectUrl: String,
    val defaultEnvironment: ApiEnvironmentType,
    val apiRequestTimeoutMillis: Long,
    val logoutEventPublishSubject: PublishSubject<LogoutEvent>,
    val accountBoundary: AccountBoundary
) {

    companion object {

        /**
         * Creates, initializes, and returns a new dependency container
         */
        fun create(application: Application,
                   analytics: Analytics,
                   allowLowerEnvironmentSelectionInterface: AllowLowerEnvironmentSelectionInterface,
                   allowFedrampSelectionInterface: AllowFedrampSelectionInterface,
                   oauthClientId: String,
                   oauthClientSecret: String,
                   defaultEnvironment: ApiEnvironmentType,
                   oAuthRedirectUrl: String,
                   apiRequestTimeoutMillis: Long): ObsaZaSessionHelperDependencyContainer {
            // This returns the AccountManager for the application context, and the same instance
            // is shared with AccountBoundary below.
            val accountManager = AccountManager.get(application)
            val accountBoundary = AccountBoundary(application, accountManager)
            // The file name matches the default preferences file, so for a package com.example.app
            // it is com.example.app_preferences.
            val sharedPreferences = application.getSharedPreferences(
                application.packageName + "_preferences",
                Context.MODE_PRIVATE
            )
            // A PublishSubject only delivers events emitted after subscription, and each create
            // call makes a new one, so subscribers must use this container's instance.
            val logoutEventPublishSubject: PublishSubject<LogoutEvent> = PublishSubject.create()
            // The arguments are passed by position, and defaultEnvironment and oAuthRedirectUrl
            // come in the opposite order from create's parameters, so check the order when
            // editing.
            return ObsaZaSessionHelperDependencyContainer(
                application,
                sharedPreferences,
                accountManager,
                analytics,
                allowLowerEnvironmentSelectionInterface,
                allowFedrampSelectionInterface,
                oauthClientId,
                oauthClientSecret,
                oAuthRedirectUrl,
                defaultEnvironment,
                apiRequestTimeoutMillis,
                logoutEventPublishSubject,
                accountBoundary
            )
        }
    }
}
