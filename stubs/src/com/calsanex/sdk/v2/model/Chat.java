// Stands in for the platform SDK class Chat.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The chat address of a user or group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Chat implements Serializable {
    private static final long serialVersionUID = 1L;

    private String jabberId;

    public String getJabberId() {
        return jabberId;
    }

    public void setJabberId(String jabberId) {
        this.jabberId = jabberId;
    }
}
