/*
 * Declares three Retrofit endpoints, and each takes the caller's access token as the Authorization
 * header. They read the session as a raw JSON tree, read password rules into
 * PasswordRequirementResponse, and post a password change that yields only completion or an error.
 */
package com.ralrito.obsaza.android.session.api;

import com.fasterxml.jackson.databind.JsonNode;

import io.reactivex.Completable;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit 2 client definition for ObsaZa APIs that need an access
 * token in the Authorization header.
 */
public interface DirectoryApi {

    /**
     * The untyped JsonNode is what JacksonSessionResponse reads field by field.
     */
    @GET("/api/v2/session")
    Observable<JsonNode> getSession(@Header("Authorization") String accessToken);

    @GET("/api/v2/passwordRequirements")
    Observable<PasswordRequirementResponse> getPasswordRequirementResponse(@Header("Authorization") String accessToken);

    @POST("/api/v1/changePassword")
    Completable changePassword(@Header("Authorization") String accessToken,
                                                @Body ChangePasswordRequest requestBody);
}
