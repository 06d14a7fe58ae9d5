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
        // Only type 0 adds the placeholder. Every other value, not just 1, updates it, so an
        // unknown type never adds.
        switch (this.type) {
            default:
                ChatMessageObservableStore.updatePlaceholderMessage(this.store, this.placeholder);
                return;
            case 0:
                ChatMessageObservableStore.addPlaceholderMessage(this.store, this.placeholder);
        }
    }
}
