/*
 * Event carrying the message body from before an edit that failed.
 */
package com.obsaza.sdk.event

class ChatMessageEditFailedEvent(val originalChatMessageBody: String)
