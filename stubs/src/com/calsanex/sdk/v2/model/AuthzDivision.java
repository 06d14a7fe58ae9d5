// Stands in for the platform SDK class AuthzDivision.
package com.calsanex.sdk.v2.model;

/**
 * A division the user is permitted in.
 */
public class AuthzDivision {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
