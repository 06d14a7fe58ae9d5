// Stands in for the platform SDK class TokenInfo.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the access token belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenInfo {
    private NamedEntity organization;
    @JsonProperty("OAuthClient")
    private TokenInfoOAuthClient oAuthClient;

    public NamedEntity getOrganization() {
        return organization;
    }

    public void setOrganization(NamedEntity organization) {
        this.organization = organization;
    }

    @JsonProperty("OAuthClient")
    public TokenInfoOAuthClient getOAuthClient() {
        return oAuthClient;
    }

    @JsonProperty("OAuthClient")
    public void setOAuthClient(TokenInfoOAuthClient oAuthClient) {
        this.oAuthClient = oAuthClient;
    }
}
