/*
 * Models one chat message: its body, sender, identifiers, delivery and edit flags, mentions and
 * reactions, with nested value types for mentions and reactions. The constructor pulls the
 * signed-in person, chat settings, body parser and JID reader from the session component, and
 * getLinkifiedBody, isFromMe and secondsUntilExpiration rely on them. equals and hashCode combine
 * MessageBase equality with the server id, which prefers oid over messageId. Rendering the body
 * also records whether it mentions the signed-in user, so isMentionsMe becomes true only through
 * getLinkifiedBody or setMentionsMe.
 */
package com.obsaza.sdk;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.google.common.base.Strings;
import com.obsaza.OSApp;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.model.ChatSettings;
import com.obsaza.model.LightweightPerson;
import com.obsaza.sdk.xmpp.JidReader;
import com.obsaza.util.markdown.MarkwonChatMessageBodyParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class ChatMessage extends MessageBase {

    public static final int DEFAULT_CHAT_EDITING_WINDOW_IN_SECONDS = 60;

    private static final String TAG = "ChatMessage";

    private String body;
    private LightweightPerson from;

    private String jid;

    /**
     * Checked first by getServerId; messageId is used only while this is null.
     */
    private String oid;


    private String messageId;

    private String replaceId;

    private boolean isAcked = false;
    private boolean isFromThisClient = false;
    /**
     * Only ever switched on by getLinkifiedBody; that method never clears it.
     */
    private boolean isMentionsMe = false;
    private boolean failedToSend = false;
    private boolean isEdited = false;
    private boolean isFileDeleted = false;
    private boolean isMessageDeleted = false;
    private boolean isEditable = false;

    /**
     * Stays null until a non-empty add, so getMentions may return null.
     */
    private List<Mention> mentions = null;
    private List<Reaction> reactions = null;

    /**
     * The transient fields are filled by injection in the constructor, and transient keeps them
     * out of Java serialization.
     */
    transient SignedInPerson me;

    transient ChatSettings chatSettings;

    transient MarkwonChatMessageBodyParser chatMessageBodyParser;

    transient JidReader jidReader;

    /**
     * Needs the app instance and an active session component at construction time, otherwise the
     * transient dependencies cannot be supplied.
     */
    public ChatMessage() {
        // Injects the transient dependencies
        OSApp.getInstance().getDependencyInjector().getComponentModel().requireSessionProvisionComponent().inject(this);
    }

    /**
     * Allocates lazily so messages without mentions keep a null list.
     */
    private void initMentions() {
        if (mentions == null) {
            mentions = new ArrayList<>();
        }
    }

    public void addMention(Mention mention) {
        if (mention == null) {
            return;
        }
        initMentions();
        mentions.add(mention);
    }

    /**
     * Null or empty input returns early, so no list is allocated for it.
     */
    public void addMentions(Collection<Mention> mentions) {
        if (mentions == null || mentions.isEmpty()) {
            return;
        }
        initMentions();
        this.mentions.addAll(mentions);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Messages must first be equal as MessageBase; two messages whose oid and messageId are
        // both null then count as equal.
        if (!super.equals(o)) return false;

        ChatMessage that = (ChatMessage) o;

        return getServerId() != null ? getServerId().equals(that.getServerId()) : that.getServerId() == null;

    }

    public String getBody() {
        return body;
    }

    protected MarkwonChatMessageBodyParser getChatMessageBodyParser() {
        return chatMessageBodyParser;
    }

    /**
     * Returns LightweightPerson.EMPTY rather than null when no sender is set.
     */
    public LightweightPerson getFrom() {
        return from == null ? LightweightPerson.EMPTY : from;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Parses the body into spans, then scans each URLSpan for a person-id link whose lowercased
     * URL contains the id taken from the signed-in user's chat JID; a match sets isMentionsMe. An
     * empty or null body skips parsing and leaves the flag untouched.
     */
    public Spanned getLinkifiedBody() {
        if (Strings.isNullOrEmpty(body)) {
            return new SpannableString("");
        }
        Spanned linkifiedBody = chatMessageBodyParser.parse(body);
        URLSpan[] spans = linkifiedBody.getSpans(0, linkifiedBody.length(), URLSpan.class);

        //Examine existing spans in the string to check for a mention of the signed in user.
        for (int index = 0; index < spans.length; index++) {
            URLSpan span = spans[index];
            //If we find a mention of the current signed in user set that instance var to true.
            String url = span.getURL().toLowerCase();
            if (url.contains("com.obsaza.intent.extra.person_mongo_id")) {
                if (url.contains(jidReader.idFromJid(me.get().getChatJid()))) {
                    isMentionsMe = true;
                }
            }
        }
        return linkifiedBody;
    }

    public List<Mention> getMentions() {
        return mentions;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getOid() {
        return oid;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public String getReplaceId() {
        return replaceId;
    }

    /**
     * Example: oid "a" with messageId "b" gives "a"; oid null gives "b"; both null gives null.
     */
    public String getServerId() {
        return getOid() == null ? getMessageId() : getOid();
    }


    public boolean hasReactions() {
        return reactions != null && !reactions.isEmpty();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the same server id as equals, so equal messages hash alike.
        result = 31 * result + (getServerId() != null ? getServerId().hashCode() : 0);
        return result;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isFailedToSend() {
        return failedToSend;
    }

    public boolean isFileDeleted() {
        return isFileDeleted;
    }

    /**
     * False when me was not injected. Otherwise a matching sender guid is enough, and with a null
     * sender only the JID comparison decides.
     */
    public boolean isFromMe() {
        return me != null && ((from != null && me.get().getGuid().equals(from.getGuid())) || me.get().getChatJid().equals(jid));
    }

    public boolean isFromThisClient() {
        return isFromThisClient;
    }

    /**
     * True when the body starts with one of two emoji shortcodes or one of two surrogate-pair
     * characters; null or empty bodies are never important.
     */
    public boolean isImportant() {
        if (Strings.isNullOrEmpty(body)) return false;

        return (body.startsWith(":mega:") || body.startsWith(":loudspeaker:")
            || body.startsWith("\ud83d\udce3") || body.startsWith("\ud83d\udce2"));
    }

    public boolean isMentionsMe() {
        return isMentionsMe;
    }

    public boolean isMessageDeleted() {
        return isMessageDeleted;
    }

    /**
     * The edit window from chatSettings minus the whole seconds elapsed since timestamp: a
     * 60-second window and a timestamp 45 s ago give 15, and 90 s ago give -30. A negative result
     * means the window has passed.
     */
    public int secondsUntilExpiration(DateTime timestamp) {
        DateTime now = new DateTime();
        return chatSettings.getMessageEditWindowSeconds() - Seconds.secondsBetween(timestamp, now).getSeconds();
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFrom(LightweightPerson from) {
        this.from = from;
    }

    public void setFromThisClient(boolean isFromThisClient) {
        this.isFromThisClient = isFromThisClient;
    }

    public void setIsAcked(boolean ack) {
        isAcked = ack;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public void setIsEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public void setIsFailedToSend(boolean failed) {
        failedToSend = failed;
    }

    public void setIsFileDeleted(boolean isFileDeleted) {
        this.isFileDeleted = isFileDeleted;
    }

    public void setIsMessageDeleted(boolean isMessageDeleted) {
        this.isMessageDeleted = isMessageDeleted;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMentionsMe(boolean isMentionsMe) {
        this.isMentionsMe = isMentionsMe;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public void setReplaceId(String replaceId) {
        this.replaceId = replaceId;
    }

    /**
     * Holds a begin/end pair and the mentioned JID exactly as given, with no range check.
     */
    public static class Mention {
        private final int begin;
        private final int end;
        private final String jid;

        public Mention(int begin, int end, String jid) {
            this.begin = begin;
            this.end = end;
            this.jid = jid;
        }

        public int getBegin() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        public String getJid() {
            return jid;
        }
    }

    public static class Reaction {

        private final String emoji;
        private final boolean selected;
        private final List<User> users;

        /**
         * Starts unselected, with an empty immutable user list.
         */
        public Reaction(String emoji) {
            this.emoji = emoji;
            this.users = Collections.emptyList();
            selected = false;
        }

        /**
         * Keeps the given list as is; it is not copied.
         */
        public Reaction(String emoji, List<User> users, boolean selected) {
            this.emoji = emoji;
            this.users = users;
            this.selected = selected;
        }

        public String getEmoji() {
            return emoji;
        }

        public List<User> getUsers() {
            return users;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Identifies one reacting user by guid and JID.
         */
        public static class User {
            private final UUID guid;
            private final String jid;

            public User(UUID guid, String jid) {
                this.guid = guid;
                this.jid = jid;
            }

            public UUID getGuid() {
                return guid;
            }

            public String getJid() {
                return jid;
            }
        }
    }
}
