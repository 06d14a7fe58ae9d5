/*
 * Carries the full set of reactions on one message as a reactions element and turns that element
 * back into objects. Reactions holds the message id and a list of Reaction, each an emoji with the
 * users who chose it. toXML walks that tree to write nested reaction and user elements, and
 * Provider reads the same shape with a pull parser.
 */
package com.obsaza.sdk.xmpp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * The reactions on one message, carried in a message of the chat:
 * {@code <reactions messageId=".."><reaction emoji=".."><user id="guid" jid=".."/>...</reaction>...</reactions>}
 * in the client namespace. It lists every reaction the message has, so a receiver replaces the
 * message's reactions with it.
 */
public class ReactionsExtension implements PacketExtension {

    public static final String ELEMENT = "reactions";
    public static final String NAMESPACE = "jabber:client";

    private final Reactions reactions;

    public ReactionsExtension(Reactions reactions) {
        this.reactions = reactions;
    }

    public Reactions getReactions() {
        return reactions;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder("<").append(ELEMENT);
        attribute(builder, "messageId", reactions.getMessageId());
        builder.append('>');
        // Null item or user lists write empty elements; e.g. no items gives <reactions
        // messageId="m1"></reactions>.
        if (reactions.getItems() != null) {
            for (Reaction reaction : reactions.getItems()) {
                builder.append("<reaction");
                attribute(builder, "emoji", reaction.getEmoji());
                builder.append('>');
                if (reaction.getUsers() != null) {
                    for (User user : reaction.getUsers()) {
                        builder.append("<user");
                        // The UUID is written in its standard string form, which UUID.fromString
                        // in the provider reads back. A null id omits the attribute, which the
                        // parser maps back to null.
                        attribute(builder, "id", user.getId() == null ? null : user.getId().toString());
                        attribute(builder, "jid", user.getJid());
                        builder.append("/>");
                    }
                }
                builder.append("</reaction>");
            }
        }
        return builder.append("</").append(ELEMENT).append('>').toString();
    }

    /**
     * Writes name="value" only for non-null values, escaping the value. An absent attribute reads
     * back as null in the provider, so null survives a round trip.
     */
    private static void attribute(StringBuilder builder, String name, String value) {
        if (value != null) {
            builder.append(' ').append(name).append("=\"").append(StringUtils.escapeForXML(value)).append('"');
        }
    }

    public static class Reactions {
        private final String messageId;
        private final List<Reaction> items;

        public Reactions(String messageId, List<Reaction> items) {
            this.messageId = messageId;
            this.items = items;
        }

        public String getMessageId() {
            return messageId;
        }

        public List<Reaction> getItems() {
            return items;
        }
    }

    public static class Reaction {
        private final String emoji;
        private final List<User> users;

        public Reaction(String emoji, List<User> users) {
            this.emoji = emoji;
            this.users = users;
        }

        public String getEmoji() {
            return emoji;
        }

        public List<User> getUsers() {
            return users;
        }
    }

    public static class User {
        private final UUID id;
        private final String jid;

        public User(UUID id, String jid) {
            this.id = id;
            this.jid = jid;
        }

        public UUID getId() {
            return id;
        }

        public String getJid() {
            return jid;
        }
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            String messageId = parser.getAttributeValue(null, "messageId");
            List<Reaction> items = new ArrayList<Reaction>();
            String emoji = null;
            List<User> users = null;
            // The depth is taken at the reactions start tag. The loop stops at the end tag of that
            // same depth, so nested reaction and user end tags do not end it, and the parser is
            // left on the closing reactions tag.
            int depth = parser.getDepth();
            int event = parser.next();
            while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (event == XmlPullParser.START_TAG && "reaction".equals(parser.getName())) {
                    emoji = parser.getAttributeValue(null, "emoji");
                    // Each reaction starts a new user list. The users != null check below skips
                    // any user element that is not inside a reaction.
                    users = new ArrayList<User>();
                } else if (event == XmlPullParser.START_TAG && "user".equals(parser.getName()) && users != null) {
                    String id = parser.getAttributeValue(null, "id");
                    // A malformed id makes UUID.fromString throw IllegalArgumentException, which
                    // escapes parseExtension and fails the whole element.
                    users.add(new User(id == null ? null : UUID.fromString(id), parser.getAttributeValue(null, "jid")));
                } else if (event == XmlPullParser.END_TAG && "reaction".equals(parser.getName())) {
                    // A Reaction is stored only when its end tag is reached, pairing the emoji
                    // from the start tag with the users read in between. For example, <reaction
                    // emoji="x"><user id=".."/></reaction> yields one Reaction with one User.
                    items.add(new Reaction(emoji, users));
                    // Resetting the list means user elements after this reaction and before the
                    // next one are ignored.
                    users = null;
                }
                event = parser.next();
            }
            return new ReactionsExtension(new Reactions(messageId, items));
        }
    }
}
