// Stands in for the platform SDK class PresenceDefinition.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Names a presence definition by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PresenceDefinition implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PresenceDefinition id(String id) {
        this.id = id;
        return this;
    }
}
