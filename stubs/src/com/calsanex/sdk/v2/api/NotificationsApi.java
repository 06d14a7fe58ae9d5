// Stands in for the platform SDK class NotificationsApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.ApiResponse;
import com.calsanex.sdk.v2.model.Channel;
import com.calsanex.sdk.v2.model.ChannelEntityListing;
import com.calsanex.sdk.v2.model.ChannelTopic;
import com.calsanex.sdk.v2.model.ChannelTopicEntityListing;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.List;

/**
 * Notification channels and their topic subscriptions.
 */
public class NotificationsApi {
    private final ApiClient pcapiClient;

    public NotificationsApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    /** GET /api/v2/notifications/channels?includechannels=..&connectionType=.. */
    public ChannelEntityListing getNotificationsChannels(String includechannels, String connectionType) throws IOException, ApiException {
        return pcapiClient.invoke(
                ApiRequestBuilder.<Void>create("GET", "/api/v2/notifications/channels")
                        .withQueryParameters("includechannels", "", includechannels)
                        .withQueryParameters("connectionType", "", connectionType)
                        .build(),
                new TypeReference<ChannelEntityListing>() {}).getBody();
    }

    /** POST /api/v2/notifications/channels?connectionType=.. (no body) */
    public Channel postNotificationsChannels(String connectionType) throws IOException, ApiException {
        return pcapiClient.invoke(
                ApiRequestBuilder.<Void>create("POST", "/api/v2/notifications/channels")
                        .withQueryParameters("connectionType", "", connectionType)
                        .build(),
                new TypeReference<Channel>() {}).getBody();
    }

    /** PUT /api/v2/notifications/channels/{channelId}/subscriptions, body [{id}]: replaces the topics. */
    public ChannelTopicEntityListing putNotificationsChannelSubscriptions(String channelId, List<ChannelTopic> body) throws IOException, ApiException {
        return putNotificationsChannelSubscriptions(channelId, body, null);
    }

    /** As above, with ?ignoreErrors=.. */
    public ChannelTopicEntityListing putNotificationsChannelSubscriptions(String channelId, List<ChannelTopic> body, Boolean ignoreErrors) throws IOException, ApiException {
        return pcapiClient.invoke(
                ApiRequestBuilder.<List<ChannelTopic>>create("PUT", "/api/v2/notifications/channels/{channelId}/subscriptions")
                        .withPathParameter("channelId", channelId)
                        .withQueryParameters("ignoreErrors", "", ignoreErrors)
                        .withBody(body)
                        .build(),
                new TypeReference<ChannelTopicEntityListing>() {}).getBody();
    }

    /** DELETE /api/v2/notifications/channels/{channelId}/subscriptions: drops every topic. */
    public ApiResponse<Void> deleteNotificationsChannelSubscriptionsWithHttpInfo(String channelId) throws IOException, ApiException {
        return pcapiClient.invoke(
                ApiRequestBuilder.<Void>create("DELETE", "/api/v2/notifications/channels/{channelId}/subscriptions")
                        .withPathParameter("channelId", channelId)
                        .build(),
                new TypeReference<Void>() {});
    }
}
