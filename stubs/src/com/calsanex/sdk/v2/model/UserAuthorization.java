// Stands in for the platform SDK class UserAuthorization.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The signed-in user's permissions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAuthorization {
    private List<String> permissions;

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
