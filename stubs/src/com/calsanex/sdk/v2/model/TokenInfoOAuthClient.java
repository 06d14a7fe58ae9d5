// Stands in for the platform SDK class TokenInfoOAuthClient.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The OAuth client a token was issued to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenInfoOAuthClient {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
