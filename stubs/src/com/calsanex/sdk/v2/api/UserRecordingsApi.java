// Stands in for the platform SDK class UserRecordingsApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;

/**
 * Provided to the app's components, which call none of its methods.
 */
public class UserRecordingsApi {
    private final ApiClient pcapiClient;

    public UserRecordingsApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }
}
