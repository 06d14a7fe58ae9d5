/*
 * Event carrying a chat state and an optional lightweight person as sender.
 */
package com.obsaza.sdk.event

import com.obsaza.model.LightweightPerson
import com.obsaza.sdk.ChatProvider

class ChatStatusChangedEvent(val state: ChatProvider.ChatState, val from: LightweightPerson?)
