// Stands in for the platform SDK class NamedEntity.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An entity known by id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NamedEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
