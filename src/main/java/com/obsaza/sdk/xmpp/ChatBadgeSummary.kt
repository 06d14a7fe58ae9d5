package com.obsaza.sdk.xmpp

/**
 * A chat's unread badge as pushed on the notification channel: the chat's JID, its unread count
 * and the time of the latest unread notification.
 */
class ChatBadgeSummary(val jid: String, val unreadCount: Int, val latestMessageTimestamp: String)
