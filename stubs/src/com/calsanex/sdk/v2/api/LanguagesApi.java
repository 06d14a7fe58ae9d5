// Stands in for the platform SDK class LanguagesApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.Map;

/**
 * The organization's own translations.
 */
public class LanguagesApi {
    private final ApiClient pcapiClient;

    public LanguagesApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    /** GET /api/v2/languages/translations/organization?language=.. */
    public Map<String, Object> getLanguagesTranslationsOrganization(String language) throws IOException, ApiException {
        return pcapiClient.invoke(
                ApiRequestBuilder.<Void>create("GET", "/api/v2/languages/translations/organization")
                        .withQueryParameters("language", "", language)
                        .build(),
                new TypeReference<Map<String, Object>>() {}).getBody();
    }
}
