package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response representing an emoji reaction to a message
 *
 * @property users The list of users who reacted with this emoji.
 * @property emoji Emoji unicode character.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReactionResponse (
        @JsonProperty("emoji") val emoji: String,
        @JsonProperty("users") val users: List<AddressableEntityRef>? = null
)
