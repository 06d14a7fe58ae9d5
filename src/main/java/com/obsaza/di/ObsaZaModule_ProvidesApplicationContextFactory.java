/*
 * Exposes the module's OSApp instance as the Context binding, so consumers receive the application
 * context and never an activity.
 */
package com.obsaza.di;

import android.content.Context;

import com.obsaza.OSApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsaZaModule_ProvidesApplicationContextFactory implements Factory<Context> {
    private final ObsaZaModule module;

    @Override
    public Context get() {
        OSApp app = this.module.getApp();
        // Throws if the module was built with a null application.
        Preconditions.checkNotNullFromProvides(app);
        return app;
    }

    public ObsaZaModule_ProvidesApplicationContextFactory(ObsaZaModule module) {
        this.module = module;
    }
}
