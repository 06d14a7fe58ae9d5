/*
 * A Dagger factory that returns FirebaseAnalytics by passing every get() call to the
 * FirebaseModule it was built with.
 */
package com.obsaza.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

public final class FirebaseModule_FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
    private final FirebaseModule module;

    public FirebaseModule_FirebaseAnalyticsFactory(FirebaseModule module) {
        this.module = module;
    }

    @Override
    public FirebaseAnalytics get() {

        // This factory caches nothing, so every call reaches the module.
        return module.createFirebaseAnalytics();
    }
}
