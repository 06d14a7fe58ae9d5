/*
 * Defers a send-state callback on a chat information delegate. Type 0 signals that sending
 * started, and any other type, negative values included, signals that it finished.
 */
package com.obsaza.sdk;

/**
 * Runs a task on a chat delegate, selected by type.
 */
public final class ChatInformationRunnable implements Runnable {

    public final ChatProvider.ChatInformationDelegate delegate;
    public final int type;

    public ChatInformationRunnable(ChatProvider.ChatInformationDelegate delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default:
                ChatProvider.ChatInformationDelegate.onSendFinished(this.delegate);
                return;
            case 0:
                ChatProvider.ChatInformationDelegate.onSendStarted(this.delegate);
        }
    }
}
