// Stands in for the platform SDK class PutUserOutofofficeRequest.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.model.OutOfOffice;

/**
 * PUT /api/v2/users/{userId}/outofoffice: replaces the user's out-of-office period. The short
 * method names are the ones the app uses.
 */
public class PutUserOutofofficeRequest {
    private String userId;
    private OutOfOffice body;

    public ApiRequest<OutOfOffice> withHttpInfo() {
        if (body == null) {
            throw new IllegalStateException("Missing the required parameter 'body' when building request for PutUserOutofoffice");
        }
        return ApiRequestBuilder.<OutOfOffice>create("PUT", "/api/v2/users/{userId}/outofoffice")
                .withPathParameter("userId", userId)
                .withBody(body)
                .build();
    }

    /** A builder with the required user id and body. */
    public static Builder c(String userId, OutOfOffice body) {
        Builder builder = new Builder();
        builder.request.userId = userId;
        builder.request.body = body;
        return builder;
    }

    public static class Builder {
        private final PutUserOutofofficeRequest request = new PutUserOutofofficeRequest();

        private Builder() {
        }

        /** Builds the request. */
        public PutUserOutofofficeRequest a() {
            return request;
        }
    }
}
