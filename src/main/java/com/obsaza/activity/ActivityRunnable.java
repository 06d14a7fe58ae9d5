package com.obsaza.activity;

/**
 * Runs a deferred step for {@link SplashScreen}
 */
public final class ActivityRunnable implements Runnable {
    public final SplashScreen activity;
    public final int kind;

    public ActivityRunnable(SplashScreen activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 1 is the splash's delayed launch task, the only one that is posted.
        switch (kind) {
            default:
                SplashScreen.navigateToNextScreen(activity);
                break;
        }
    }
}
