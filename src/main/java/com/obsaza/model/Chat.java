/*
 * Holds one chat's identity, type, subject, unread state and participant list, plus a dirty flag.
 * The change-detecting setters raise that flag when subject, type or unread state changes, and
 * callers clear it with setDirty. Participants live in a copy-on-write list that is exposed
 * read-only and changed only through the add, update and remove methods. Equality and hash combine
 * the base class result with the JID alone.
 */
package com.obsaza.model;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.joda.time.Years;

/**
 * POJO that describes a chat.
 */
public class Chat extends ModelBase {

    public static final String SINGLE_USER_CHAT = "single";
    public static final String MULTI_USER_CHAT = "multi";
    public static final String GROUP_CHAT = "group";

    private static final String TAG = "Chat";
    private Group mGroup;

    private String jid;
    private String type;

    private boolean unread;
    private int unreadCount;
    private String subject;

    /**
     * Copy-on-write lets readers iterate a snapshot while other calls add or remove, without a
     * ConcurrentModificationException.
     */
    private List<LightweightPerson> participants = new CopyOnWriteArrayList<>();

    private boolean hasMore = true;
    private boolean dirty = false;
    private DateTime mostRecentTimestamp;

    /**
     * Starts one year before construction time, so the first real timestamp passed to
     * updateMostRecentTimestamp is later and replaces it.
     */
    public Chat() {
        mostRecentTimestamp = new DateTime().withPeriodAdded(Years.ONE, -1);
    }

    /**
     * Replaces an existing entry matched by the participant's equals, keeping its position, or
     * else appends; null is ignored.
     */
    public void addOrUpdateParticipant(LightweightPerson participant) {
        if (participant == null)
            return;
        int indexOfTarget = this.participants.indexOf(participant);
        if (indexOfTarget >= 0)
            this.participants.set(indexOfTarget, participant);
        else
            this.participants.add(participant);
    }

    /**
     * Unlike addOrUpdateParticipant, an existing equal entry is kept as it is, so this path adds
     * no duplicates by equals.
     */
    public void addParticipant(LightweightPerson participant) {
        if (participant == null)
            return;
        if (this.participants.contains(participant))
            return;
        this.participants.add(participant);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Chat chat = (Chat) o;
        return Objects.equals(getJid(), chat.getJid());
    }

    public Group getGroup() {
        return mGroup;
    }

    public String getJid() {
        return jid;
    }

    public DateTime getMostRecentReceivedTimestamp() {
        return mostRecentTimestamp;
    }

    public int getParticipantCount() {
        return this.participants.size();
    }

    /**
     * This is a read-only view over the live list: later changes show through, but callers cannot
     * modify it.
     */
    public List<LightweightPerson> getParticipants() {
        return Collections.unmodifiableList(this.participants);
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getJid());
    }

    /**
     * Changes neither the unread flag nor dirty.
     */
    public void incrementUnreadCount() {
        ++this.unreadCount;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public boolean isUnread() {
        return this.unread;
    }

    public void removeParticipant(LightweightPerson participant) {
        this.participants.remove(participant);
    }

    public void setDirty(boolean isDirty) {
        this.dirty = isDirty;
    }

    public void setGroup(Group group) {
        this.mGroup = group;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setSubject(String subject) {
        // A non-null subject equal to the current one changes nothing; otherwise the subject is
        // stored and dirty is set.
        if (subject == null || !subject.equals(this.subject)) {
            this.subject = subject;
            this.dirty = true;
        }
    }

    public void setType(String type) {
        // Null is ignored, so the type cannot be cleared through this setter.
        if (type != null && !type.equals(this.type)) {
            this.type = type;
            this.dirty = true;
        }
    }

    public void setUnread(boolean unread) {
        // Only a real change marks dirty. Clearing the flag also resets the count: true with a
        // count of 3, then false, gives 0. Setting the flag to true keeps the count.
        if (unread != this.unread) {
            this.unread = unread;
            if (!unread)
                unreadCount = 0;
            this.dirty = true;
        }
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void updateMostRecentTimestamp(DateTime newTimestamp) {
        // Keeps the later of the two timestamps; an older or equal one is ignored.
        if (this.mostRecentTimestamp == null || (this.mostRecentTimestamp != null && newTimestamp.isAfter(this.mostRecentTimestamp)))
            this.mostRecentTimestamp = newTimestamp;
    }
}
