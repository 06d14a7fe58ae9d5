/*
 * Routes a dialog button press to one of three static handlers on ChatSendView, chosen by the kind
 * fixed at construction: 0 confirms adding a mention, 1 declines it, and any other value abandons
 * the send.
 */
package com.obsaza.mvp;

import android.content.DialogInterface;

public final class ChatSendDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ChatSendView view;

    public ChatSendDialogClickListener(final ChatSendView view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The pressed button index is not consulted; only kind decides the handler.
        switch (kind) {
            case 0:
                ChatSendView.onAddMentionConfirmed(view);
                return;
            case 1:
                ChatSendView.onAddMentionDeclined(view);
                return;
            default:
                ChatSendView.onAbandonSendClick(view);
                return;
        }
    }
}
