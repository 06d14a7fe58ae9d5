// Stands in for the platform SDK class ChatApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Chat rooms.
 */
public class ChatApi {
    private final ApiClient pcapiClient;

    public ChatApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    /**
     * GET /api/v2/chats/rooms/{roomJid}/participants/{participantJid}: the participant, or an
     * ApiException (404) when that person is not in the room.
     */
    public JsonNode getChatsRoomParticipant(String roomJid, String participantJid) throws IOException, ApiException {
        return pcapiClient.invoke(
                ApiRequestBuilder.<Void>create("GET", "/api/v2/chats/rooms/{roomJid}/participants/{participantJid}")
                        .withPathParameter("roomJid", roomJid)
                        .withPathParameter("participantJid", participantJid)
                        .build(),
                new TypeReference<JsonNode>() {}).getBody();
    }
}
