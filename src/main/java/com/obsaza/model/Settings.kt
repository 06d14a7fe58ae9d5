package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Models the application settings.
 * settings.chat.mutedRooms holds the muted rooms as a JSON string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Settings(
        @JsonProperty("chat") val chat: Chat?
) {
    /**
     * Chat needs its own ignoreUnknown, because the annotation on Settings doesn't reach nested
     * types.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Chat(
            @JsonProperty("mutedRooms") val mutedRooms: String?
    )
}
