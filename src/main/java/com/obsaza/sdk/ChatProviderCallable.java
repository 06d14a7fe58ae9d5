/*
 * Runs the provider's chat initialization when called and returns true only after initializeChats
 * returns normally; any exception it throws propagates out of call instead.
 */
package com.obsaza.sdk;

import java.util.concurrent.Callable;

/**
 * Initializes the provider's chats and reports success.
 */
public final class ChatProviderCallable implements Callable {

    public final ChatProvider chatProvider;

    public ChatProviderCallable(ChatProvider chatProvider) {
        this.chatProvider = chatProvider;
    }

    @Override
    public final Object call() throws Exception {
        ChatProvider.initializeChats(this.chatProvider);
        return Boolean.valueOf(true);
    }
}
