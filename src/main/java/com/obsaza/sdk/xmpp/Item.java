package com.obsaza.sdk.xmpp;

import org.jivesoftware.smackx.pubsub.ExtendedItem;

/**
 * An active-chat item built from the chat roster, which also knows the id of the last message the
 * user viewed and the chat's unread count.
 */
public class Item extends ExtendedItem {

    private final String lastViewedMessageId;
    private final Integer unreadCount;

    public Item(String id, String nodeId, String type, String last, String subject, String lastViewedMessageId,
                Integer unreadCount) {
        super(id, nodeId, type, last, subject);
        this.lastViewedMessageId = lastViewedMessageId;
        this.unreadCount = unreadCount;
    }

    public String getLastViewedMessageId() {
        return lastViewedMessageId;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }
}
