/*
 * Declares Retrofit endpoints to page through, add and remove a person's favorites.
 */
package com.obsaza.data.provider;

import com.fasterxml.jackson.databind.JsonNode;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.UUID;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrgSpanV3Api {
    /**
     * offset and limit go out as query parameters, so the caller drives the paging.
     */
    @GET("/api/v3/people/{id}/favorites")
    Single<NetworkHelper.FavoritesResponse> getAllFavorites(@Path("id") UUID id, @Query("offset") int offset, @Query("limit") int limit);

    @POST("/api/v3/people/{id}/favorites")
    Single<JsonNode> addFavorite(@Path("id") UUID id, @Body NetworkHelper.AddFavoriteRequest request);

    /**
     * The favorite is addressed by its string id plus an entityType query value; only success or
     * failure is returned.
     */
    @DELETE("/api/v3/people/{personId}/favorites/{favoriteId}")
    Completable removeFavorite(@Path("personId") UUID id, @Path("favoriteId") String favoriteId, @Query("entityType") String entityType);
}
