/*
 * Dagger members injector for OSApp whose static setters write the injected lifecycle callbacks,
 * database manager and session helper straight into OSApp's package-private fields; that field
 * access works only because both classes share a package.
 */
package com.obsaza;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.obsaza.util.DatabaseManager;
import com.obsaza.util.OSActivityLifeCycleCallbacks;

import dagger.MembersInjector;

public final class OSApp_MembersInjector implements MembersInjector<OSApp> {

    @Override
    public void injectMembers(OSApp instance) {
        throw null;
    }

    public static void injectActivityLifecycleCallbacks(OSApp instance,
        OSActivityLifeCycleCallbacks activityLifecycleCallbacks) {
        instance.activityLifecycleCallbacks = activityLifecycleCallbacks;
    }

    public static void injectDatabaseManager(OSApp instance, DatabaseManager databaseManager) {
        instance.databaseManager = databaseManager;
    }

    public static void injectSessionHelper(OSApp instance, ObsaZaSessionHelperInterface sessionHelper) {
        instance.sessionHelper = sessionHelper;
    }

}
