/*
 * Event carrying a non-null chat information delegate and a message index.
 */
package com.obsaza.sdk.event

import com.obsaza.sdk.ChatProvider

class GlobalChatMessageInsertedEvent(val chatInformationDelegate: ChatProvider.ChatInformationDelegate, val index: Int)
