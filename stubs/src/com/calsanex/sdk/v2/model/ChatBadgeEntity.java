// Stands in for the platform SDK class ChatBadgeEntity.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The chat a badge counts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatBadgeEntity {
    private String jid;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
