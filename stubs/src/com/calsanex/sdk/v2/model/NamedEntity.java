// Stands in for the platform SDK class NamedEntity.
package com.calsanex.sdk.v2.model;

/**
 * An entity known by id and name.
 */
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
