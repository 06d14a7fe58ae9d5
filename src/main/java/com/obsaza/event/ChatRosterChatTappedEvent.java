/*
 * Immutable event that holds the chat delegate tapped in the chat roster and exposes it through
 * one getter.
 */
package com.obsaza.event;

import com.obsaza.sdk.ChatProvider;

public class ChatRosterChatTappedEvent {
    private final ChatProvider.ChatInformationDelegate chat;

    public ChatRosterChatTappedEvent(ChatProvider.ChatInformationDelegate chat) {
        this.chat = chat;
    }

    public ChatProvider.ChatInformationDelegate getChat() {
        return this.chat;
    }
}
