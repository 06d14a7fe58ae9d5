package com.obsaza.sdk;

/**
 * Runs one of the store's operations on a chat message, selected by type.
 */
public final class ChatMessageStoreRunnable implements Runnable {

    public final ChatMessageObservableStore store;
    public final ChatMessage message;
    public final int type;

    /**
     * The type codes are 0 add, 1 update, 2 remove, 3 insert, 4 replace, 5 mark sent and 6 mark
     * failed.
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
                ChatMessageObservableStore.addMessage(this.store, this.message);
                return;
            case 1:
                ChatMessageObservableStore.updateMessage(this.store, this.message);
                return;
            case 2:
                ChatMessageObservableStore.removeMessage(this.store, this.message);
                return;
            case 3:
                ChatMessageObservableStore.insertMessage(this.store, this.message);
                return;
            case 4:
                ChatMessageObservableStore.replaceMessage(this.store, this.message);
                return;
            case 5:
                ChatMessageObservableStore.markMessageSent(this.store, this.message);
                return;
            case 6:
                ChatMessageObservableStore.markMessageFailed(this.store, this.message);
                return;
            // Any other type, including negatives and values of 7 or more, marks the message read.
            default:
                ChatMessageObservableStore.markMessageRead(this.store, this.message);
        }
    }
}
