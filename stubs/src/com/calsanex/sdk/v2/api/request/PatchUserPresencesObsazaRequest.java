// Stands in for the platform SDK class PatchUserPresencesObsazaRequest.
package com.calsanex.sdk.v2.api.request;

import com.calsanex.sdk.v2.ApiRequest;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.model.UserPresence;

/**
 * PATCH /api/v2/users/{userId}/presences/obsaza: sets the user's presence from this app. The
 * short method names are the ones the app uses.
 */
public class PatchUserPresencesObsazaRequest {
    private String userId;
    private UserPresence body;

    public ApiRequest<UserPresence> withHttpInfo() {
        if (body == null) {
            throw new IllegalStateException("Missing the required parameter 'body' when building request for PatchUserPresencesObsaza");
        }
        return ApiRequestBuilder.<UserPresence>create("PATCH", "/api/v2/users/{userId}/presences/obsaza")
                .withPathParameter("userId", userId)
                .withBody(body)
                .build();
    }

    /** A builder with the required user id and body. */
    public static Builder c(String userId, UserPresence body) {
        Builder builder = new Builder();
        builder.request.userId = userId;
        builder.request.body = body;
        return builder;
    }

    public static class Builder {
        private final PatchUserPresencesObsazaRequest request = new PatchUserPresencesObsazaRequest();

        private Builder() {
        }

        /** Builds the request. */
        public PatchUserPresencesObsazaRequest a() {
            return request;
        }
    }
}
