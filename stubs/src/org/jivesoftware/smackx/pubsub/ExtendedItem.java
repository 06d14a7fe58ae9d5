// Stands in for the members that only the Android-only Smack 3 build's pubsub Item had: the item's
// type, last and subject, their getters and the constructors that set them. Stock Smack 3.2.1's
// Item keeps only id and node, so this subclass carries the rest. Standard pubsub services refuse
// items without a payload on persistent nodes, so the three travel in a payload,
// <chat xmlns="orgspan:activeChats" type=".." last=".." subject=".."/>; the provider, which
// replaces the stock item provider for the pubsub and pubsub#event namespaces, reads them from
// there or from attributes of the item itself. An item with any other payload still comes back as
// a stock PayloadItem (its first payload; further ones are read and dropped).
package org.jivesoftware.smackx.pubsub;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;
import org.xmlpull.v1.XmlPullParser;

public class ExtendedItem extends Item {

    public static final String PAYLOAD_ELEMENT = "chat";
    public static final String PAYLOAD_NAMESPACE = "orgspan:activeChats";

    private final String type;
    private final String last;
    private final String subject;

    public ExtendedItem(String id, String nodeId, String type) {
        this(id, nodeId, type, null, null);
    }

    public ExtendedItem(String id, String nodeId, String type, String last, String subject) {
        super(id, nodeId);
        this.type = type;
        this.last = last;
        this.subject = subject;
    }

    public static void registerProvider() {
        ProviderManager manager = ProviderManager.getInstance();
        manager.addExtensionProvider("item", PubSubNamespace.BASIC.getXmlns(), new Provider());
        manager.addExtensionProvider("item", PubSubNamespace.EVENT.getXmlns(), new Provider());
    }

    public String getType() {
        return type;
    }

    public String getLast() {
        return last;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder("<item");
        appendAttribute(builder, "id", getId());
        appendAttribute(builder, "node", getNode());
        builder.append("><").append(PAYLOAD_ELEMENT).append(" xmlns='").append(PAYLOAD_NAMESPACE).append('\'');
        appendAttribute(builder, "type", type);
        appendAttribute(builder, "last", last);
        appendAttribute(builder, "subject", subject);
        return builder.append("/></item>").toString();
    }

    private static void appendAttribute(StringBuilder builder, String name, String value) {
        if (value != null) {
            builder.append(' ').append(name).append("='").append(StringUtils.escapeForXML(value)).append('\'');
        }
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            String id = parser.getAttributeValue(null, "id");
            String node = parser.getAttributeValue(null, "node");
            String type = parser.getAttributeValue(null, "type");
            String last = parser.getAttributeValue(null, "last");
            String subject = parser.getAttributeValue(null, "subject");
            int depth = parser.getDepth();
            List<PacketExtension> payloads = new ArrayList<PacketExtension>();
            int event = parser.next();
            while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (event == XmlPullParser.START_TAG && PAYLOAD_ELEMENT.equals(parser.getName())
                        && PAYLOAD_NAMESPACE.equals(parser.getNamespace())) {
                    type = valueOr(parser.getAttributeValue(null, "type"), type);
                    last = valueOr(parser.getAttributeValue(null, "last"), last);
                    subject = valueOr(parser.getAttributeValue(null, "subject"), subject);
                } else if (event == XmlPullParser.START_TAG) {
                    payloads.add(PacketParserUtils.parsePacketExtension(parser.getName(), parser.getNamespace(), parser));
                }
                event = parser.next();
            }
            if (!payloads.isEmpty()) {
                return new PayloadItem<PacketExtension>(id, node, payloads.get(0));
            }
            return new ExtendedItem(id, node, type, last, subject);
        }

        private static String valueOr(String value, String fallback) {
            return value != null ? value : fallback;
        }
    }
}
