// Stands in for the platform SDK class OrganizationPresenceDefinitionEntityListing.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The presence definitions of the asked divisions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationPresenceDefinitionEntityListing {
    private List<OrganizationPresenceDefinition> entities;

    public List<OrganizationPresenceDefinition> getEntities() {
        return entities;
    }

    public void setEntities(List<OrganizationPresenceDefinition> entities) {
        this.entities = entities;
    }
}
