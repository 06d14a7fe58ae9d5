package com.obsaza.domain

/**
 * How many chats of each roster section have unread messages: one-to-one chats ([people]), group
 * chats ([groups]) and favourite chats of either kind ([favorites]).
 */
data class ChatRosterUnreadCountsByType(val people: Int, val groups: Int, val favorites: Int)
