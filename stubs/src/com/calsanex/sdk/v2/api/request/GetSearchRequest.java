// Stands in for the platform SDK class GetSearchRequest.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;

import java.util.List;

/**
 * GET /api/v2/search?q64=..&expand=..: the next page of an earlier search, named by the q64
 * cursor of its nextPage. The short method names are the ones the app uses.
 */
public class GetSearchRequest {
    private String q64;
    private List<String> expand;

    public ApiRequest<Void> withHttpInfo() {
        if (q64 == null) {
            throw new IllegalStateException("Missing the required parameter 'q64' when building request for GetSearch");
        }
        return ApiRequestBuilder.<Void>create("GET", "/api/v2/search")
                .withQueryParameters("q64", "", q64)
                .withQueryParameters("expand", "csv", expand)
                .build();
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final GetSearchRequest request = new GetSearchRequest();

        private Builder() {
        }

        /** The q64 cursor. */
        public Builder c(String q64) {
            request.q64 = q64;
            return this;
        }

        /** The expansions. */
        public Builder b(List<String> expand) {
            request.expand = expand;
            return this;
        }

        /** Builds the request. */
        public GetSearchRequest a() {
            return request;
        }
    }
}
