// Stands in for the platform SDK class ConversationsApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;

/**
 * Provided to the app's components, which call none of its methods.
 */
public class ConversationsApi {
    private final ApiClient pcapiClient;

    public ConversationsApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }
}
