/*
 * Hands out the logout provider that ObsaZaModule created in its constructor, so each get()
 * returns the same instance for a given module rather than a new one.
 */
package com.obsaza.di;

import com.obsaza.util.UnboundedLogoutProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsaZaModule_ProvidesUnboundedLogoutProviderImplFactory implements Factory<UnboundedLogoutProviderImpl> {
    private final ObsaZaModule module;

    @Override
    public UnboundedLogoutProviderImpl get() {
        UnboundedLogoutProviderImpl logoutProvider = this.module.getLogoutProvider();
        Preconditions.checkNotNullFromProvides(logoutProvider);
        return logoutProvider;
    }

    public ObsaZaModule_ProvidesUnboundedLogoutProviderImplFactory(ObsaZaModule module) {
        this.module = module;
    }
}
