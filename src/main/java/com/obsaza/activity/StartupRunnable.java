/*
 * Wraps a deferred startup step as a Runnable: kind 0 reselects the current tag on MainActivity,
 * and any other kind moves SplashScreen on to its next screen.
 */
package com.obsaza.activity;

import android.app.Activity;

/**
 * Runs a deferred step for {@link MainActivity} or {@link SplashScreen}
 */
public final class StartupRunnable implements Runnable {
    /**
     * Typed as Activity to serve both screens; run casts it per kind, so a kind paired with the
     * other screen's activity throws ClassCastException.
     */
    public final Activity activity;
    public final int kind;

    public StartupRunnable(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final MainActivity activity = MainActivity.class.cast(this.activity);
                MainActivity.reselectCurrentTag(activity);
                break;
            }

            default: {
                final SplashScreen splashScreen = SplashScreen.class.cast(activity);
                SplashScreen.navigateToNextScreen(splashScreen);
                break;
            }
        }
    }
}
