package com.obsaza.fragment;

import io.reactivex.functions.Action;

/**
 * onComplete action chosen by kind. Kind 0 (SettingsFragment's notify-me update) has nothing to
 * do on success: the progress bar is handled by ActivityFinallyAction.
 */
public final class CompletionAction implements Action {
    public final int kind;

    public CompletionAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
