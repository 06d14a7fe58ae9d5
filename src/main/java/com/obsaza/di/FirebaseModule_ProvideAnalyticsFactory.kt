/*
 * A factory that yields an Analytics backed by Firebase, building a new implementation on every
 * get call.
 */
package com.obsaza.di

import com.obsaza.analytics.Analytics
import com.obsaza.analytics.impl.firebase.FirebaseAnalyticsImpl
import com.obsaza.analytics.impl.firebase.FirebaseAnalyticsReporter_Factory
import dagger.internal.Factory

class FirebaseModule_ProvideAnalyticsFactory(
    private val module: FirebaseModule,
    private val reporterFactory: FirebaseAnalyticsReporter_Factory)
    : Factory<Analytics> {

    override fun get(): Analytics {
        // Wraps whatever reporterFactory.get returns in a new FirebaseAnalyticsImpl.
        return FirebaseAnalyticsImpl(reporterFactory.get())
    }
}
