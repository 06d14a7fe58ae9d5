// Stands in for the platform SDK class ChatBadge.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The unread count of one chat.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatBadge {
    private ChatBadgeEntity entity;
    private Integer unreadCount;

    public ChatBadgeEntity getEntity() {
        return entity;
    }

    public void setEntity(ChatBadgeEntity entity) {
        this.entity = entity;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
