/*
 * Keeps a single process-wide ObsaZaSessionHelperInterface, which initialize builds from a
 * dependency container and getInstance returns, plus a shared theme setting. initialize must run
 * before getInstance, and only its first call has any effect.
 */
package com.ralrito.obsaza.android.session.authenticator;

import android.util.Log;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.util.Theme;

/**
 * Holds the process-wide {@link ObsaZaSessionHelperInterface} instance.
 */
public class ObsaZaSessionHelper {

    private final static String TAG = "ObsaZaSessionHelper";

    /**
     * A public mutable static, so every reader in the process sees the latest assignment, starting
     * from GENESYS_30.
     */
    public static Theme toggleTheme = Theme.GENESYS_30;
    private static ObsaZaSessionHelperInterface obsaZaSessionHelperInterface = null;

    public interface ObsaZaSessionCallback {
        void onUserCancelled();

        void onSessionAvailable( final AccountInfo accountInfo, final boolean isRefreshed );
    }

    /**
     * Throws IllegalStateException instead of returning null until initialize has run.
     */
    public static ObsaZaSessionHelperInterface getInstance() {
        if ( obsaZaSessionHelperInterface != null ) {
            return obsaZaSessionHelperInterface;
        }
        else {
            throw new IllegalStateException( "Programmer error: need to call ObsaZaSessionHelperManager.initialize() prior to getInstance()" );
        }
    }

    /**
     * Do not call more than once in a process; later calls are ignored.
     */
    public static void initialize( final ObsaZaSessionHelperDependencyContainer obsaZaSessionHelperDependencyContainer ) {
        if ( obsaZaSessionHelperInterface == null ) {
            obsaZaSessionHelperInterface = new ObsaZaSessionHelperImpl( obsaZaSessionHelperDependencyContainer );
        }
        else {
            // A later container is dropped entirely, so its dependencies never replace those of
            // the first call.
            Log.w( TAG, String.format( "%s.initialize() called twice in one process. Ignoring this one.", TAG ) );
        }
    }
}
