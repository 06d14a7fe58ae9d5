// Stands in for the platform SDK class SearchApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.api.request.GetSearchRequest;
import com.calsanex.sdk.v2.api.request.PostSearchRequest;
import com.calsanex.sdk.v2.api.request.PostSearchSuggestRequest;
import com.calsanex.sdk.v2.model.JsonNodeSearchResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

/**
 * Searches people, groups and chat messages.
 */
public class SearchApi {
    /** Read by reflection in the app (SearchApiExtensions), so the field keeps this name. */
    private final ApiClient pcapiClient;

    public SearchApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    public JsonNodeSearchResponse postSearch(PostSearchRequest request) throws IOException, ApiException {
        return pcapiClient.invoke(request.withHttpInfo(), new TypeReference<JsonNodeSearchResponse>() {}).getBody();
    }

    public JsonNodeSearchResponse getSearch(GetSearchRequest request) throws IOException, ApiException {
        return pcapiClient.invoke(request.withHttpInfo(), new TypeReference<JsonNodeSearchResponse>() {}).getBody();
    }

    public JsonNodeSearchResponse postSearchSuggest(PostSearchSuggestRequest request) throws IOException, ApiException {
        return pcapiClient.invoke(request.withHttpInfo(), new TypeReference<JsonNodeSearchResponse>() {}).getBody();
    }
}
