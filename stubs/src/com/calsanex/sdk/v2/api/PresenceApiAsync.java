// Stands in for the platform SDK class PresenceApiAsync.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.AsyncApiCallback;
import com.calsanex.sdk.v2.api.request.GetPresenceDefinitions0Request;
import com.calsanex.sdk.v2.api.request.GetPresencedefinitionsRequest;
import com.calsanex.sdk.v2.model.OrganizationPresenceDefinitionEntityListing;
import com.calsanex.sdk.v2.model.OrganizationPresenceEntityListing;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.concurrent.Future;

/**
 * Reads presence definitions on a worker thread; each call returns a Future of the answer.
 */
public class PresenceApiAsync {
    private final ApiClient pcapiClient;

    public PresenceApiAsync(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    public Future<OrganizationPresenceEntityListing> getPresencedefinitionsAsync(
            GetPresencedefinitionsRequest request, AsyncApiCallback<OrganizationPresenceEntityListing> callback) {
        return pcapiClient.invokeAsync(request.withHttpInfo(), new TypeReference<OrganizationPresenceEntityListing>() {}, callback);
    }

    public Future<OrganizationPresenceDefinitionEntityListing> getPresenceDefinitions0Async(
            GetPresenceDefinitions0Request request, AsyncApiCallback<OrganizationPresenceDefinitionEntityListing> callback) {
        return pcapiClient.invokeAsync(request.withHttpInfo(), new TypeReference<OrganizationPresenceDefinitionEntityListing>() {}, callback);
    }
}
