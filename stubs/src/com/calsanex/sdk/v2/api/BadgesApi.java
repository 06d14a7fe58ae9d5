// Stands in for the platform SDK class BadgesApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.model.ChatBadgeEntityListing;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

/**
 * Unread counts of the user's chats.
 */
public class BadgesApi {
    private final ApiClient pcapiClient;

    public BadgesApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    /** GET /api/v2/badges/chats?pageSize=..&pageNumber=.. */
    public ChatBadgeEntityListing getBadgesChats(Integer pageSize, Integer pageNumber) throws IOException, ApiException {
        return pcapiClient.invoke(
                ApiRequestBuilder.<Void>create("GET", "/api/v2/badges/chats")
                        .withQueryParameters("pageSize", "", pageSize)
                        .withQueryParameters("pageNumber", "", pageNumber)
                        .build(),
                new TypeReference<ChatBadgeEntityListing>() {}).getBody();
    }

    /** DELETE /api/v2/badges/chats/{jid}: clears one chat's count. */
    public void deleteBadgesChat(String jid) throws IOException, ApiException {
        pcapiClient.invoke(
                ApiRequestBuilder.<Void>create("DELETE", "/api/v2/badges/chats/{jid}")
                        .withPathParameter("jid", jid)
                        .build(),
                new TypeReference<Void>() {});
    }
}
