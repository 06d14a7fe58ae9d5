/*
 * Event carrying the MarkAsReadSource behind a change in unread status.
 */
package com.obsaza.sdk.event

class ChatUnreadStatusChangedEvent(val source: MarkAsReadSource)
