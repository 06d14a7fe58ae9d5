package com.obsaza.sdk.event;

/**
 * What marked a chat as read: the user leaving or opening the chat, or a message arriving while the
 * chat is shown.
 */
public enum MarkAsReadSource {
    UserInitiated,
    MessageReceived
}
