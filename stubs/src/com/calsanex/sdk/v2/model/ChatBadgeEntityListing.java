// Stands in for the platform SDK class ChatBadgeEntityListing.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of unread-chat badges; nextUri is set while more pages follow.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatBadgeEntityListing {
    private List<ChatBadge> entities;
    private String nextUri;

    public List<ChatBadge> getEntities() {
        return entities;
    }

    public void setEntities(List<ChatBadge> entities) {
        this.entities = entities;
    }

    public String getNextUri() {
        return nextUri;
    }

    public void setNextUri(String nextUri) {
        this.nextUri = nextUri;
    }
}
