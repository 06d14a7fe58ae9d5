/*
 * Defers one of two actions until run: kind 0 resets chat state on a ChatSendModel, and any other
 * kind restarts the countdown on a ChatSendWithEditView.
 */
package com.obsaza.mvp;

public final class ChatSendRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ChatSendRunnable(final Object target,  final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // target is cast to the type that kind expects, so a mismatched pair throws
        // ClassCastException when run.
        switch (kind) {
            case 0:
                ChatSendModel.resetChatState((ChatSendModel) (target));
                return;
            default:
                ChatSendWithEditView.restartCountdown((ChatSendWithEditView) target);
                return;
        }
    }
}
