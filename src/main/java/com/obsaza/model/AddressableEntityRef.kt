/*
 * Reference with an id and a self URI, both null when absent; unknown JSON fields are ignored.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AddressableEntityRef(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("selfUri") val selfUri: String? = null
)
