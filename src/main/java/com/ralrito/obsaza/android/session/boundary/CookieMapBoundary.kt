/*
 * Serializes a two-level string map to a JSON string with Jackson and parses such JSON back into
 * mutable HashMaps, so the whole map can be kept as one string.
 */
package com.ralrito.obsaza.android.session.boundary

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class CookieMapBoundary {
    private val objectMapper: ObjectMapper = ObjectMapper()

    fun deflate(cookiesMap: Map<String, Map<String, String>>): String
        = objectMapper.writeValueAsString(cookiesMap)

    fun inflate(cookieString: String): HashMap<String, HashMap<String, String>>
            = objectMapper.readValue(cookieString, object: TypeReference<HashMap<String, HashMap<String, String>>>() {})
}
