// Stands in for the platform SDK class ChannelTopicEntityListing.
package com.calsanex.sdk.v2.model;

import java.util.List;

/**
 * A channel's subscribed topics.
 */
public class ChannelTopicEntityListing {
    private List<ChannelTopic> entities;

    public List<ChannelTopic> getEntities() {
        return entities;
    }

    public void setEntities(List<ChannelTopic> entities) {
        this.entities = entities;
    }
}
