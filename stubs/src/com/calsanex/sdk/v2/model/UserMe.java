// Stands in for the platform SDK class UserMe.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The signed-in user, with the expansions asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMe {
    private UserAuthorization authorization;
    private GeolocationSettings geolocationSettings;

    public UserAuthorization getAuthorization() {
        return authorization;
    }

    public void setAuthorization(UserAuthorization authorization) {
        this.authorization = authorization;
    }

    public GeolocationSettings getGeolocationSettings() {
        return geolocationSettings;
    }

    public void setGeolocationSettings(GeolocationSettings geolocationSettings) {
        this.geolocationSettings = geolocationSettings;
    }
}
