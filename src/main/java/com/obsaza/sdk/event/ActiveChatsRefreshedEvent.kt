/*
 * Event carrying a flag saying whether active chats were refreshed.
 */
package com.obsaza.sdk.event

class ActiveChatsRefreshedEvent(val isRefreshed: Boolean)
