/*
 * Sets up process-wide state when the application starts. onCreate turns on a StrictMode VM policy
 * that detects leaked activities, closables, registrations and SQLite objects, installs a global
 * RxJava error handler, publishes the static instance, runs dependency injection, deletes the
 * database files, loads emoji and registers the activity lifecycle callbacks, in that order. The
 * static accessors go through the instance and the injected lifecycle callbacks, so they only work
 * after onCreate has run.
 */
package com.obsaza;

import android.app.Application;
import android.os.StrictMode;
import android.util.Log;

import androidx.compose.runtime.snapshots.a_2;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.obsaza.di.ComponentModel;
import com.obsaza.di.DependencyInjector;
import com.obsaza.emojiparser.EmojiManager;
import com.obsaza.util.DatabaseManager;
import com.obsaza.util.OSActivityLifeCycleCallbacks;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.BehaviorSubject;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OSApp extends Application {
    /**
     * Null until onCreate assigns it; getForegroundSubject and isForeground dereference it, so
     * calling them earlier throws a NullPointerException.
     */
    public static OSApp instance;

    public static final int defaultFlag = 0;


    /**
     * Built at field initialisation, so getDependencyInjector returns a non-null object even
     * before onCreate; it is only initialised inside onCreate.
     */
    DependencyInjector dependencyInjector = new DependencyInjector();

    OSActivityLifeCycleCallbacks activityLifecycleCallbacks;
    DatabaseManager databaseManager;
    ObsaZaSessionHelperInterface sessionHelper;

    public static BehaviorSubject getForegroundSubject() {
        return instance.activityLifecycleCallbacks.getVisibilityEvents();
    }

    public static OSApp getInstance() {
        return instance;
    }

    public static boolean isForeground() {
        return instance.activityLifecycleCallbacks.isForeground();
    }

    public DependencyInjector getDependencyInjector() {
        return dependencyInjector;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectActivityLeaks()
                .detectLeakedClosableObjects()
                .detectLeakedRegistrationObjects()
                .detectLeakedSqlLiteObjects()
                .build());

        RxJavaPlugins.setErrorHandler(new a_2(this, 8));

        // Assigned before injection and the later steps, so any of them that call getInstance get
        // this object rather than null.
        instance = this;

        dependencyInjector.initialize(this);
        ComponentModel componentModel = dependencyInjector.getComponentModel();
        // Fills the fields that OSApp_MembersInjector writes; databaseManager and
        // activityLifecycleCallbacks are dereferenced just below, so injection has to come first.
        componentModel.requireComponent().inject(this);

        // onCreate runs once per process, so the database files are deleted on each process start.
        databaseManager.deleteDatabaseFiles();

        EmojiManager.load(this);
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }

    /**
     * Returns exactly the verdict of the platform's default hostname verifier and logs the host
     * name only when that verifier approves it.
     */
    private class NullHostNameVerifier implements HostnameVerifier {

        @Override
        public final boolean verify(String hostname, SSLSession session) {
            boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            if (verified) {
                Log.i("NullHostNameVerifier", "Approving certificate for " + hostname);
            }
            return verified;
        }
    }
}
