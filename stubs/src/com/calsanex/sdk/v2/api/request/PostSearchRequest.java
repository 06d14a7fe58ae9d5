// Stands in for the platform SDK class PostSearchRequest.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.model.SearchRequest;

/**
 * POST /api/v2/search: the body is the search; profile (a query flag) asks for profile hits.
 * The short method names are the ones the app uses.
 */
public class PostSearchRequest {
    private SearchRequest body;
    private Boolean profile;

    /** Sets the body. */
    public PostSearchRequest c(SearchRequest body) {
        this.body = body;
        return this;
    }

    public ApiRequest<SearchRequest> withHttpInfo() {
        if (body == null) {
            throw new IllegalStateException("Missing the required parameter 'body' when building request for PostSearch");
        }
        return ApiRequestBuilder.<SearchRequest>create("POST", "/api/v2/search")
                .withQueryParameters("profile", "", profile)
                .withBody(body)
                .build();
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final PostSearchRequest request = new PostSearchRequest();

        private Builder() {
        }

        /** The body. */
        public Builder b(SearchRequest body) {
            request.body = body;
            return this;
        }

        /** The profile flag. */
        public Builder c(Boolean profile) {
            request.profile = profile;
            return this;
        }

        /** Builds the request. */
        public PostSearchRequest a() {
            return request;
        }
    }
}
