package com.obsaza.sdk;

/**
 * Runs a store operation on a placeholder message, selected by type.
 */
public final class PlaceholderMessageStoreRunnable implements Runnable {

    public final ChatMessageObservableStore store;
    public final ChatProvider.PlaceholderChatMessage placeholder;
    public final int type;

    public PlaceholderMessageStoreRunnable(ChatMessageObservableStore store, ChatProvider.PlaceholderChatMessage placeholder, int type) {
        this.type = type;
        this.store = store;
        this.placeholder = placeholder;
    }

    @Override
    public final void run() {
        // Only type 0 marks the placeholder failed. Every other value, not just 1, clears that
        // state and loads it again.
        switch (this.type) {
            default:
                ChatMessageObservableStore.clearErrorState(this.store, this.placeholder);
                return;
            case 0:
                ChatMessageObservableStore.setPlaceholderError(this.store, this.placeholder);
        }
    }
}
