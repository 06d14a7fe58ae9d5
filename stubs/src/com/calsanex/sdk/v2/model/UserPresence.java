// Stands in for the platform SDK class UserPresence.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A user's presence: its definition and status message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPresence implements Serializable {
    private static final long serialVersionUID = 1L;

    private PresenceDefinition presenceDefinition;
    private String message;

    public PresenceDefinition getPresenceDefinition() {
        return presenceDefinition;
    }

    public void setPresenceDefinition(PresenceDefinition presenceDefinition) {
        this.presenceDefinition = presenceDefinition;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
