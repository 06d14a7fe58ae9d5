// Stands in for the platform SDK class AuthzDivision.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A division the user is permitted in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthzDivision {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
