/*
 * Event signalling a chat server connection; it carries no data at all.
 */
package com.obsaza.sdk.event

class ChatServerConnectedEvent()
