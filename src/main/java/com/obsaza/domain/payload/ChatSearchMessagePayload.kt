package com.obsaza.domain.payload

import com.obsaza.sdk.ChatMessage

class ChatSearchMessagePayload(val message: ChatMessage)
