package com.obsaza.fragment;

import com.obsaza.activity.OSActivity;

import io.reactivex.functions.Action;

/**
 * doFinally action chosen by kind. Kind 3 (SettingsFragment's notify-me update) hides the
 * activity's progress bar once the request completes, fails or is disposed.
 */
public final class ActivityFinallyAction implements Action {
    public final OSActivity activity;
    public final int kind;

    public ActivityFinallyAction(OSActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        OSActivity.hideProgressBar(activity);
    }
}
