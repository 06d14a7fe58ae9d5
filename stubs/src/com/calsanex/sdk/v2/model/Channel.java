// Stands in for the platform SDK class Channel.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A notification channel; events are read from its WebSocket URI.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Channel {
    private String id;
    private String connectUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConnectUri() {
        return connectUri;
    }

    public void setConnectUri(String connectUri) {
        this.connectUri = connectUri;
    }
}
