/*
 * Lets OSActivity schedule its progress bar changes as a Runnable to run later; kind 0 shows the
 * bar and any other kind hides it.
 */
package com.obsaza.activity;

/**
 * Runs a deferred step for {@link OSActivity}
 */
public final class OSActivityRunnable implements Runnable {
    public final OSActivity activity;
    public final int kind;

    public OSActivityRunnable(OSActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                OSActivity.showProgressBar(activity);
                break;

            default:
                OSActivity.hideProgressBar(activity);
                break;
        }
    }
}
