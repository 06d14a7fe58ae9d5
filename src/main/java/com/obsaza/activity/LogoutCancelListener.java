/*
 * Reacts to the user cancelling a dialog, for example with back or an outside tap, by sending the
 * bound Logout screen to its main activity.
 */
package com.obsaza.activity;

import android.content.DialogInterface;

/**
 * Forwards dialog cancellation to {@link Logout}
 */
public final class LogoutCancelListener implements DialogInterface.OnCancelListener {
    public final Logout logout;

    public LogoutCancelListener(Logout logout) {
        this.logout = logout;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Logout.openMainActivity(logout);
    }
}
