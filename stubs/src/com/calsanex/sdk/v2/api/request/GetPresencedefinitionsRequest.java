// Stands in for the platform SDK class GetPresencedefinitionsRequest.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;

/**
 * GET /api/v2/presencedefinitions?pageNumber=..&pageSize=..&deleted=false: one page of the
 * organization's presences. The short method names are the ones the app uses.
 */
public class GetPresencedefinitionsRequest {
    private Integer pageNumber;
    private Integer pageSize;
    private String deleted;

    public ApiRequest<Void> withHttpInfo() {
        return ApiRequestBuilder.<Void>create("GET", "/api/v2/presencedefinitions")
                .withQueryParameters("pageNumber", "", pageNumber)
                .withQueryParameters("pageSize", "", pageSize)
                .withQueryParameters("deleted", "", deleted)
                .build();
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final GetPresencedefinitionsRequest request = new GetPresencedefinitionsRequest();

        private Builder() {
        }

        /** The 1-based page number. */
        public Builder c(int pageNumber) {
            request.pageNumber = pageNumber;
            return this;
        }

        /** The page size. */
        public Builder d(int pageSize) {
            request.pageSize = pageSize;
            return this;
        }

        /** Leaves deleted presences out. */
        public Builder b() {
            request.deleted = "false";
            return this;
        }

        /** Builds the request. */
        public GetPresencedefinitionsRequest a() {
            return request;
        }
    }
}
