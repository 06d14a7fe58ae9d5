/*
 * Page of chat history whose entities list holds the messages; extra JSON fields are ignored.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatHistoryResponse(
    @JsonProperty("entities") val entities: List<ChatMessageResponse>
)
