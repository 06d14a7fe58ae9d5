// Stands in for the platform SDK class TokensApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.model.TokenInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

/**
 * What the current access token belongs to.
 */
public class TokensApi {
    private final ApiClient pcapiClient;

    public TokensApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    /** GET /api/v2/tokens/me */
    public TokenInfo getTokensMe() throws IOException, ApiException {
        return pcapiClient.invoke(ApiRequestBuilder.<Void>create("GET", "/api/v2/tokens/me").build(),
                new TypeReference<TokenInfo>() {}).getBody();
    }
}
