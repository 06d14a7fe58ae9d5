/*
 * Supplies the session helper by taking the analytics object from its provider and passing it to
 * ObsaZaModule.getObsaZaSessionHelper, which initializes the helper again on every call.
 */
package com.obsaza.di;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.calsanex.sdk.v2.ApiClient;
import com.obsaza.analytics.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObsaZaModule_ProvideObsaZaSessionHelperFactory implements Factory<ObsaZaSessionHelperInterface> {
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<Analytics> eidosAnalyticsProvider;
    private final ObsaZaModule module;

    @Override
    public ObsaZaSessionHelperInterface get() {
        // The client is resolved but not used.
        ApiClient apiClient = this.apiClientProvider.get();
        Analytics eidosAnalyticsProvider = this.eidosAnalyticsProvider.get();
        ObsaZaSessionHelperInterface helper = this.module.getObsaZaSessionHelper(eidosAnalyticsProvider);
        // A null helper throws here instead of reaching the caller.
        Preconditions.checkNotNullFromProvides(helper);
        return helper;
    }

    public ObsaZaModule_ProvideObsaZaSessionHelperFactory(ObsaZaModule module, Provider<ApiClient> provider, Provider<Analytics> provider2) {
        this.module = module;
        this.apiClientProvider = provider;
        this.eidosAnalyticsProvider = provider2;
    }
}
