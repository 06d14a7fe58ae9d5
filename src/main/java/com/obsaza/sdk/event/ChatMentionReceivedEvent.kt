/*
 * Event carrying a person and a possibly null chat information delegate.
 */
package com.obsaza.sdk.event

import com.obsaza.model.Person
import com.obsaza.sdk.ChatProvider

class ChatMentionReceivedEvent(val chatInformationDelegate: ChatProvider.ChatInformationDelegate?, val person: Person)
