/*
 * Translates chat states between Smack's ChatState enum and the SDK's ChatProvider.ChatState, with
 * one static method per direction, each mapping constants by matching name.
 */
package com.obsaza.boundary;

import com.obsaza.sdk.ChatProvider;

import org.jivesoftware.smackx.ChatState;

public class ChatStateBoundary {
    /**
     * Switching on a null state throws NullPointerException, and a Smack constant that no case
     * matches falls through to inactive.
     */
    public static ChatProvider.ChatState toProviderChatState(ChatState originalState) {
        switch (originalState) {
            case active:
                return ChatProvider.ChatState.active;
            case inactive:
                return ChatProvider.ChatState.inactive;
            case composing:
                return ChatProvider.ChatState.composing;
            case paused:
                return ChatProvider.ChatState.paused;
            case gone:
                return ChatProvider.ChatState.gone;
            default:
                return ChatProvider.ChatState.inactive;
        }
    }

    public static ChatState toSmackChatState(ChatProvider.ChatState originalState) {
        switch (originalState) {
            case active:
                return ChatState.active;
            case inactive:
                return ChatState.inactive;
            case composing:
                return ChatState.composing;
            case paused:
                return ChatState.paused;
            case gone:
                return ChatState.gone;
            // Unmatched constants map to inactive, the same fallback as the reverse method, so
            // both directions agree on unknown states.
            default:
                return ChatState.inactive;
        }
    }
}
