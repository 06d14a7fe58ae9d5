/*
 * Chat settings, with reactions on and a 60-second edit window by default.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The unlimited flag is computed once at construction, so a window of 60 gives false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatSettings(
    @JsonProperty("reactionsEnabled") val reactionsEnabled: Boolean = true,
    @JsonProperty("messageEditWindowSeconds") val messageEditWindowSeconds: Int = 60,
    // A window of -1 seconds means editing is not time-limited
    val isUnlimitedMessageEditEnabled: Boolean = messageEditWindowSeconds == -1
)
