// Stands in for the platform SDK class FaxApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;

/**
 * Provided to the app's components, which call none of its methods.
 */
public class FaxApi {
    private final ApiClient pcapiClient;

    public FaxApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }
}
