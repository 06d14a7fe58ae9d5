// Stands in for the platform SDK class AuthorizationApiAsync.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.AsyncApiCallback;
import com.calsanex.sdk.v2.api.request.GetAuthorizationDivisionspermittedPagedMeRequest;
import com.calsanex.sdk.v2.model.DivsPermittedEntityListing;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.concurrent.Future;

/**
 * Reads the user's permitted divisions on a worker thread.
 */
public class AuthorizationApiAsync {
    private final ApiClient pcapiClient;

    public AuthorizationApiAsync(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    public Future<DivsPermittedEntityListing> getAuthorizationDivisionspermittedPagedMeAsync(
            GetAuthorizationDivisionspermittedPagedMeRequest request, AsyncApiCallback<DivsPermittedEntityListing> callback) {
        return pcapiClient.invokeAsync(request.withHttpInfo(), new TypeReference<DivsPermittedEntityListing>() {}, callback);
    }
}
