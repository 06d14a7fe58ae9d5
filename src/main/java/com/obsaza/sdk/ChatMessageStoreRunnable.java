package com.obsaza.sdk;

/**
 * Runs one of the store's operations on a chat message, selected by type.
 */
public final class ChatMessageStoreRunnable implements Runnable {

    public final ChatMessageObservableStore store;
    public final ChatMessage message;
    public final int type;

    /**
     * The type codes are 0 resend (reinsert), 1 send failed, 2 add pending, 3 server echo, 4 not
     * editable, 5 changed, 6 edit failed and 7 reactions.
     */
    public ChatMessageStoreRunnable(ChatMessageObservableStore store, ChatMessage message, int type) {
        this.type = type;
        this.store = store;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ChatMessageObservableStore.reinsertMessage(this.store, this.message);
                return;
            case 1:
                ChatMessageObservableStore.markSendFailed(this.store, this.message);
                return;
            case 2:
                ChatMessageObservableStore.addPendingMessage(this.store, this.message);
                return;
            case 3:
                ChatMessageObservableStore.handleServerEcho(this.store, this.message);
                return;
            case 4:
                ChatMessageObservableStore.markNotEditable(this.store, this.message);
                return;
            case 5:
                ChatMessageObservableStore.notifyMessageChanged(this.store, this.message);
                return;
            case 6:
                ChatMessageObservableStore.handleEditFailed(this.store, this.message);
                return;
            // Any other type, including negatives and values of 7 or more, applies its reactions.
            default:
                ChatMessageObservableStore.updateReactions(this.store, this.message);
        }
    }
}
