// Stands in for the platform SDK class ChannelTopicEntityListing.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A channel's subscribed topics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelTopicEntityListing {
    private List<ChannelTopic> entities;

    public List<ChannelTopic> getEntities() {
        return entities;
    }

    public void setEntities(List<ChannelTopic> entities) {
        this.entities = entities;
    }
}
