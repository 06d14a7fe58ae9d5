/*
 * Jackson model of one chat message, holding its id, creation time, jid, toJid and body.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import org.joda.time.DateTime

/**
 * The modification date, the edited flag and the reactions default to null when the JSON omits
 * them; the other fields have no default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatMessageResponse(
    @JsonProperty("id") val id: String,
    @JsonProperty("dateCreated") val dateCreated: DateTime,
    @JsonProperty("dateModified") val dateModified: DateTime? = null,
    @JsonProperty("toJid") val toJid: String,
    @JsonProperty("jid") val jid: String,
    @JsonProperty("body") val body: String,
    @JsonProperty("edited") val edited: Boolean? = null,
    @JsonProperty("reactions") val reactions: List<ReactionResponse>? = null
)
