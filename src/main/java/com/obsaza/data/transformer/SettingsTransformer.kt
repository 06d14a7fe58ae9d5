/*
 * Reads the muted chat room ids, which settings keep as a JSON array string, into a list.
 */
package com.obsaza.data.transformer

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.obsaza.model.Settings

class SettingsTransformer (private val objectMapper: ObjectMapper) {

    fun getMutedChats (settings: Settings) : List<String> {
        val mutedChats = settings.chat?.mutedRooms
        if (mutedChats != null) {
            // Malformed JSON makes readValue throw; a missing value or a JSON null gives an empty
            // list.
            val mutedRoomIds: List<String>? = objectMapper.readValue(mutedChats, object : TypeReference<List<String>>() {})
            if (mutedRoomIds != null){
                return mutedRoomIds
            }
        }
        return  emptyList()
    }
}
