// Stands in for the platform SDK class ChatBadgeEntity.
package com.calsanex.sdk.v2.model;

/**
 * The chat a badge counts.
 */
public class ChatBadgeEntity {
    private String jid;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
