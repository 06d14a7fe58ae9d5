/*
 * Handles a click on any dialog button the same way: the button index is ignored, and the bound
 * Logout screen dismisses its message and opens the main activity.
 */
package com.obsaza.activity;

import android.content.DialogInterface;

/**
 * Forwards dialog button clicks to {@link Logout}
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final Logout logout;

    public LogoutConfirmListener(Logout logout) {
        this.logout = logout;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              @SuppressWarnings("unused") int which) {
        Logout.dismissMessageAndOpenMainActivity(logout);
    }
}
