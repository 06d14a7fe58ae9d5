/*
 * Declares two form-encoded POSTs to the same OAuth token path, each parsed into
 * CodeGrantResponse. One exchanges an authorization code and redirect URI, and the other exchanges
 * a refresh token.
 */
package com.ralrito.obsaza.android.session.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit 2 client definition for the ObsaZa OAuth token endpoint.
 */
public interface PublicApi {

    /**
     * grantType and the Authorization header are sent exactly as passed. The caller must supply
     * the grant type that fits the fields sent and any scheme prefix the header needs.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Observable<CodeGrantResponse> tokenFromAccessCode(@Field("grant_type")  String grantType,
                                                      @Field("code")        String code,
                                                      @Field("redirect_uri") String redirectUri,
                                                      @Header("Authorization") String authorizationHeader);

    @FormUrlEncoded
    @POST("/oauth/token")
    Observable<CodeGrantResponse> tokenFromRefreshToken(@Field("grant_type") String grantType,
                                                        @Field("refresh_token") String refreshToken,
                                                        @Header("Authorization") String authorizationHeader);
}
