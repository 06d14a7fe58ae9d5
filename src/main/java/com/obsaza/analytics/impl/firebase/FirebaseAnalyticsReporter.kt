/*
 * Sends Firebase Analytics events whose names carry a prefix per kind: "sv_" for screen views,
 * "ua_" for user actions and "pe_" for platform events. Each event has a bundle of account and
 * device-locale parameters, built when it is logged. The constructor subscribes to signed-in
 * account changes and caches the latest value. It also registers the reporter with the injector,
 * so that onRelease can dispose of that subscription.
 */
package com.obsaza.analytics.impl.firebase

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.obsaza.OSApp
import com.obsaza.data.provider.SignedInAccountInfoProvider
import com.obsaza.di.DependencyInjector
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class FirebaseAnalyticsReporter(firebaseAnalytics: FirebaseAnalytics, signedInAccountInfoProvider: SignedInAccountInfoProvider) : DependencyInjector.ReleaseableComponent {

    private val analytics = firebaseAnalytics
    private val disposables = CompositeDisposable()
    /**
     * Holds the latest emitted account. It is null before the first emission, or after an empty
     * value, and then bundles carry null account fields.
     */
    private var accountInfo: AccountInfo? = null

    init {
        disposables.add(signedInAccountInfoProvider.accountInfoSubject.subscribe {
            accountInfo = it.orNull()
        })

        OSApp.getInstance().dependencyInjector.registerReleaseable(this)
    }

    fun screenView(activity: Activity? = null, name: String, op: Bundle.() -> Unit = {}) {
        val bundle = createBundle()
        // The caller's block runs after the defaults are set, so it can add keys or overwrite
        // them.
        bundle.op()
        analytics.logEvent("sv_$name", bundle)
        // The current screen is set only when an activity is passed; otherwise only the event is
        // logged.
        activity?.let { analytics.setCurrentScreen(it, name, null) }
    }

    fun userAction(action: String, op: Bundle.() -> Unit = {}) {
        val bundle = createBundle()
        bundle.op()
        analytics.logEvent("ua_$action", bundle)
    }

    fun platformEvent(name: String, op: Bundle.() -> Unit = {}) {
        val bundle = createBundle()
        bundle.op()
        analytics.logEvent("pe_$name", bundle)
    }

    override fun onRelease() {
        disposables.dispose()
    }

    private fun createBundle(): Bundle {
        // Reads the field once, so all account values in one bundle come from the same snapshot,
        // even if the subscription replaces it during the build.
        val info = accountInfo
        val locale = Locale.getDefault()
        return Bundle().apply {
            putString("region", info?.environmentRegion)
            putString("environment", info?.environmentRegion)
            putString("organization", info?.organizationShortName)
            // Display names are given in US English whatever the device language, e.g. de_DE gives
            // "Germany" and "German".
            putString("locale_country", locale.getDisplayCountry(Locale.US))
            putString("locale_language", locale.getDisplayLanguage(Locale.US))
        }
    }
}
