// Stands in for the platform SDK class UsersApi.
package com.calsanex.sdk.v2.api;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.api.request.GetUsersMeRequest;
import com.calsanex.sdk.v2.api.request.PutUserOutofofficeRequest;
import com.calsanex.sdk.v2.model.OutOfOffice;
import com.calsanex.sdk.v2.model.UserMe;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

/**
 * The signed-in user and users' out-of-office periods.
 */
public class UsersApi {
    private final ApiClient pcapiClient;

    public UsersApi(ApiClient apiClient) {
        this.pcapiClient = apiClient;
    }

    public UserMe getUsersMe(GetUsersMeRequest request) throws IOException, ApiException {
        return pcapiClient.invoke(request.withHttpInfo(), new TypeReference<UserMe>() {}).getBody();
    }

    public OutOfOffice putUserOutofoffice(PutUserOutofofficeRequest request) throws IOException, ApiException {
        return pcapiClient.invoke(request.withHttpInfo(), new TypeReference<OutOfOffice>() {}).getBody();
    }
}
