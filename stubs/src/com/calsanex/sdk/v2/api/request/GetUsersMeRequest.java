// Stands in for the platform SDK class GetUsersMeRequest.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;

import java.util.List;

/**
 * GET /api/v2/users/me?expand=..: the signed-in user.
 */
public class GetUsersMeRequest {
    private List<String> expand;

    public ApiRequest<Void> withHttpInfo() {
        return ApiRequestBuilder.<Void>create("GET", "/api/v2/users/me")
                .withQueryParameters("expand", "csv", expand)
                .build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final GetUsersMeRequest request = new GetUsersMeRequest();

        private Builder() {
        }

        public Builder withExpand(List<String> expand) {
            request.expand = expand;
            return this;
        }

        public GetUsersMeRequest build() {
            return request;
        }
    }
}
