/*
 * Resolves the app's default SharedPreferences from the supplied Context and rejects a null result
 * from the framework.
 */
package com.obsaza.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsaZaModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;
    private final ObsaZaModule module;

    @Override
    public SharedPreferences get() {
        Context context = this.contextProvider.get();
        this.module.getClass();
        // The default preferences file is the same for the whole package, so repeated get() calls
        // with contexts of the same app read and write the same stored values.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Preconditions.checkNotNullFromProvides(defaultSharedPreferences);
        return defaultSharedPreferences;
    }

    public ObsaZaModule_ProvidesSharedPreferencesFactory(ObsaZaModule module, Provider<Context> provider) {
        this.module = module;
        this.contextProvider = provider;
    }
}
