/*
 * Runnable whose $context type depends on $id. Id 0 expects a ChatFragment and refreshes its
 * more-below indicator. Any other id expects a ChatInformationDelegate and marks that chat read as
 * user initiated.
 */
package com.obsaza.fragment;

import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.MarkAsReadSource;

public final class ChatRunnable implements Runnable {
    public final int $id;
    public final Object $context;

    public ChatRunnable(Object object, int n) {
        this.$id = n;
        this.$context = object;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                ChatFragment.refreshMoreBelowIndicator((ChatFragment)this.$context);
                return;
            }
        }
        ((ChatProvider.ChatInformationDelegate)this.$context).markAsRead(MarkAsReadSource.UserInitiated);
    }
}
