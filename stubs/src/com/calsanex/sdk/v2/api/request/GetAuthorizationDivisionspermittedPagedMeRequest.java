// Stands in for the platform SDK class GetAuthorizationDivisionspermittedPagedMeRequest.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;

/**
 * GET /api/v2/authorization/divisionspermitted/paged/me?pageNumber=..&pageSize=..&permission=..:
 * one page of the divisions in which the user may view presence definitions. The short method
 * names are the ones the app uses.
 */
public class GetAuthorizationDivisionspermittedPagedMeRequest {
    private Integer pageNumber;
    private Integer pageSize;
    private String permission;

    public ApiRequest<Void> withHttpInfo() {
        if (permission == null) {
            throw new IllegalStateException("Missing the required parameter 'permission' when building request for GetAuthorizationDivisionspermittedPagedMe");
        }
        return ApiRequestBuilder.<Void>create("GET", "/api/v2/authorization/divisionspermitted/paged/me")
                .withQueryParameters("pageNumber", "", pageNumber)
                .withQueryParameters("pageSize", "", pageSize)
                .withQueryParameters("permission", "", permission)
                .build();
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final GetAuthorizationDivisionspermittedPagedMeRequest request = new GetAuthorizationDivisionspermittedPagedMeRequest();

        private Builder() {
        }

        /** The 1-based page number. */
        public Builder b(int pageNumber) {
            request.pageNumber = pageNumber;
            return this;
        }

        /** The page size. */
        public Builder c(int pageSize) {
            request.pageSize = pageSize;
            return this;
        }

        /** Asks for the divisions permitted to view presence definitions. */
        public Builder d() {
            request.permission = "presence:presenceDefinition:view";
            return this;
        }

        /** Builds the request. */
        public GetAuthorizationDivisionspermittedPagedMeRequest a() {
            return request;
        }
    }
}
