/*
 * Declares Retrofit endpoints for refreshing the session, reading feature toggles and uploading a
 * multipart file to a realtime conversation.
 */
package com.obsaza.data.provider;

import com.fasterxml.jackson.databind.JsonNode;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrgSpanV2Api {
    @GET("/directory/api/v2/session?includeFieldConfigs=true&includeRoleInfo=true")
    Single<NetworkHelper.SessionResponse> refreshSession();

    /**
     * Retrofit sends each list element as its own feature query parameter.
     */
    @GET("/platform/api/v2/featuretoggles")
    Single<JsonNode> getFeatureToggles(@Query("feature") List<String> serviceNames);

    /**
     * Completable discards any response body; only success or failure reaches the caller.
     */
    @Multipart
    @POST("/realtime/v1/files/{jid}")
    Completable uploadRealtimeImage(@Path("jid") String cometConversationId, @PartMap Map<String, RequestBody> partMap);
}
