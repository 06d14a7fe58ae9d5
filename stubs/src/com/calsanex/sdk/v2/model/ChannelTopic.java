// Stands in for the platform SDK class ChannelTopic.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A notification topic a channel subscribes to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChannelTopic id(String id) {
        this.id = id;
        return this;
    }
}
