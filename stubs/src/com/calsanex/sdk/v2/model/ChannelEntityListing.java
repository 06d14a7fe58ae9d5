// Stands in for the platform SDK class ChannelEntityListing.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The notification channels of the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelEntityListing {
    private List<Channel> entities;

    public List<Channel> getEntities() {
        return entities;
    }

    public void setEntities(List<Channel> entities) {
        this.entities = entities;
    }
}
