// Stands in for the platform SDK class PostSearchSuggestRequest.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.model.SuggestSearchRequest;

/**
 * POST /api/v2/search/suggest: a type-ahead search, always with profile=false. The short method
 * names are the ones the app uses.
 */
public class PostSearchSuggestRequest {
    private SuggestSearchRequest body;
    private Boolean profile;

    public ApiRequest<SuggestSearchRequest> withHttpInfo() {
        if (body == null) {
            throw new IllegalStateException("Missing the required parameter 'body' when building request for PostSearchSuggest");
        }
        return ApiRequestBuilder.<SuggestSearchRequest>create("POST", "/api/v2/search/suggest")
                .withQueryParameters("profile", "", profile)
                .withBody(body)
                .build();
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final PostSearchSuggestRequest request = new PostSearchSuggestRequest();

        private Builder() {
        }

        /** The body. */
        public Builder b(SuggestSearchRequest body) {
            request.body = body;
            return this;
        }

        /** Turns the profile flag off. */
        public Builder c() {
            request.profile = Boolean.FALSE;
            return this;
        }

        /** Builds the request. */
        public PostSearchSuggestRequest a() {
            return request;
        }
    }
}
