// Stands in for the platform SDK class OrganizationPresenceDefinitionEntityListing.
package com.calsanex.sdk.v2.model;

import java.util.List;

/**
 * The presence definitions of the asked divisions.
 */
public class OrganizationPresenceDefinitionEntityListing {
    private List<OrganizationPresenceDefinition> entities;

    public List<OrganizationPresenceDefinition> getEntities() {
        return entities;
    }

    public void setEntities(List<OrganizationPresenceDefinition> entities) {
        this.entities = entities;
    }
}
