/*
 * Event carrying the integer index of a removed chat message.
 */
package com.obsaza.sdk.event

class ChatMessageRemovedEvent(val index: Int)
