/*
 * Supplies the Firebase Analytics instance bound to the application passed at construction.
 */
package com.obsaza.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.obsaza.OSApp

class FirebaseModule(private val app: OSApp) {

    fun createFirebaseAnalytics(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(app)
    }
}
