package com.obsaza.sdk;

/**
 * Runs a task on the message store or on the chat provider, selected by type.
 */
public final class ChatTaskRunnable implements Runnable {

    public final int type;
    public final Object target;

    /**
     * The target must be a ChatMessageObservableStore for type 0 and a ChatProvider for any other
     * type, or run throws ClassCastException.
     */
    public ChatTaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default:
                ((ChatProvider) this.target).refreshChats();
                return;
            case 0:
                ChatMessageObservableStore.failAllPending((ChatMessageObservableStore) this.target);
        }
    }
}
