// Stands in for the platform SDK class StationsApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;

/**
 * Provided to the app's components, which call none of its methods.
 */
public class StationsApi {
    private final ApiClient pcapiClient;

    public StationsApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }
}
