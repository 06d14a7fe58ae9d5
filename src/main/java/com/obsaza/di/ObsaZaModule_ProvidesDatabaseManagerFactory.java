/*
 * Builds a new DatabaseManager from the supplied Context on each get() call; the module is used
 * only for a null check.
 */
package com.obsaza.di;

import android.content.Context;

import com.obsaza.util.DatabaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObsaZaModule_ProvidesDatabaseManagerFactory implements Factory<DatabaseManager> {
    private final Provider<Context> contextProvider;
    private final ObsaZaModule module;

    @Override
    public DatabaseManager get() {
        Context context = this.contextProvider.get();
        // getClass() throws NullPointerException when module is null, before any manager is
        // created.
        this.module.getClass();
        return new DatabaseManager(context);
    }

    public ObsaZaModule_ProvidesDatabaseManagerFactory(ObsaZaModule module, Provider<Context> provider) {
        this.module = module;
        this.contextProvider = provider;
    }
}
