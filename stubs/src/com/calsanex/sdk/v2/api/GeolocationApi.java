// Stands in for the platform SDK class GeolocationApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.model.Geolocation;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

/**
 * Reports where a user's device is.
 */
public class GeolocationApi {
    private final ApiClient pcapiClient;

    public GeolocationApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    /** PATCH /api/v2/users/{userId}/geolocations/{clientId} */
    public Geolocation patchUserGeolocation(String userId, String clientId, Geolocation body) throws IOException, ApiException {
        return pcapiClient.invoke(
                ApiRequestBuilder.<Geolocation>create("PATCH", "/api/v2/users/{userId}/geolocations/{clientId}")
                        .withPathParameter("userId", userId)
                        .withPathParameter("clientId", clientId)
                        .withBody(body)
                        .build(),
                new TypeReference<Geolocation>() {}).getBody();
    }
}
