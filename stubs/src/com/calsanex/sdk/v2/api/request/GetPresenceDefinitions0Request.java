// Stands in for the platform SDK class GetPresenceDefinitions0Request.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;

import java.util.List;

/**
 * GET /api/v2/presence/definitions?divisionId=..&divisionId=..: the presence definitions of the
 * given divisions. The short method names are the ones the app uses.
 */
public class GetPresenceDefinitions0Request {
    private List<String> divisionId;

    public ApiRequest<Void> withHttpInfo() {
        return ApiRequestBuilder.<Void>create("GET", "/api/v2/presence/definitions")
                .withQueryParameters("divisionId", "multi", divisionId)
                .build();
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final GetPresenceDefinitions0Request request = new GetPresenceDefinitions0Request();

        private Builder() {
        }

        /** The division ids. */
        public Builder b(List<String> divisionId) {
            request.divisionId = divisionId;
            return this;
        }

        /** Builds the request. */
        public GetPresenceDefinitions0Request a() {
            return request;
        }
    }
}
