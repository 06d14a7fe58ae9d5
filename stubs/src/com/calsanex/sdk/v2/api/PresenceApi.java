// Stands in for the platform SDK class PresenceApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.api.request.PatchUserPresencesObsazaRequest;
import com.calsanex.sdk.v2.model.UserPresence;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

/**
 * Sets a user's presence.
 */
public class PresenceApi {
    private final ApiClient pcapiClient;

    public PresenceApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    public UserPresence patchUserPresencesObsaza(PatchUserPresencesObsazaRequest request) throws IOException, ApiException {
        return pcapiClient.invoke(request.withHttpInfo(), new TypeReference<UserPresence>() {}).getBody();
    }
}
