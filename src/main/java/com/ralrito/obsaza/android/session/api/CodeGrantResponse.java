/*
 * Jackson fills the four token fields from the JSON keys named in the annotations. Unknown keys
 * are skipped, so extra fields in a reply don't fail parsing.
 */
package com.ralrito.obsaza.android.session.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Model class for the OAuth token response, from both the authorization-code and the
 * refresh-token grants.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodeGrantResponse implements Serializable {

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("token_type")
    private String tokenType;

    @JsonProperty("refresh_token")
    private String refreshToken;

    /**
     * Lifetime in seconds as sent in expires_in; it stays 0 when the key is absent, since the
     * field is a primitive int.
     */
    @JsonProperty("expires_in")
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
