/*
 * Holds the application instance and one logout provider created at construction. It builds the
 * session helper from the application, the session analytics and fixed OAuth settings, and the
 * generated factories read all of these through its package-private getters.
 */
package com.obsaza.di;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperDependencyContainer;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.obsaza.BuildConfig;
import com.obsaza.OSApp;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ProviderCallbacks;
import com.obsaza.util.UnboundedLogoutProviderImpl;

public class ObsaZaModule {
    private final OSApp app;
    private final UnboundedLogoutProviderImpl logoutProvider;

    public ObsaZaModule(OSApp app) {
        this.logoutProvider = new UnboundedLogoutProviderImpl();
        this.app = app;
    }

    final OSApp getApp() {
        return this.app;
    }

    /**
     * Returns the same instance for the module's whole lifetime, so every caller of this getter
     * shares one logout provider.
     */
    final UnboundedLogoutProviderImpl getLogoutProvider() {
        return this.logoutProvider;
    }

    /**
     * Each call re-initializes ObsaZaSessionHelper with a new dependency container and then
     * returns whatever its getInstance() holds afterwards.
     */
    final ObsaZaSessionHelperInterface getObsaZaSessionHelper(Analytics eidosAnalytics) {
        ObsaZaSessionHelperDependencyContainer.Companion companion = ObsaZaSessionHelperDependencyContainer.Companion;
        com.ralrito.obsaza.android.session.analytics.Analytics analytics = eidosAnalytics.getSessionAnalytics();
        ObsaZaSessionHelper.initialize(companion.create(this.app, analytics, new ProviderCallbacks(17), new ProviderCallbacks(18), "YOUR_OAUTH_CLIENT_ID", "YOUR_OAUTH_CLIENT_SECRET", BuildConfig.apiEnvironment, "collaborate://auth/oauth/callback", 10000L));
        return ObsaZaSessionHelper.getInstance();
    }
}
