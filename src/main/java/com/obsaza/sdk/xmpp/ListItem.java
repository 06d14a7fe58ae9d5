/*
 * A pubsub item whose body is a list of payload elements instead of a single one. Callers add
 * payloads after construction, and toXML writes them in the order they were added. It writes the
 * id and node attributes only when they are set.
 */
package com.obsaza.sdk.xmpp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.pubsub.Item;

/**
 * A pubsub item carrying a list of payloads, such as the focus item with its focus and focus v2
 * elements.
 */
public class ListItem extends Item {

    private final List<PacketExtension> extensions = new ArrayList<PacketExtension>();

    public ListItem(String id) {
        super(id);
    }

    public void addExtension(PacketExtension extension) {
        extensions.add(extension);
    }

    public List<PacketExtension> getExtensions() {
        // This is a read-only view of the live list, so payloads can only be added through
        // addExtension, and later additions show through the view.
        return Collections.unmodifiableList(extensions);
    }

    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder("<item");
        if (getId() != null) {
            // Attribute values are escaped so that a quote in an id or node cannot close the
            // single-quoted attribute.
            builder.append(" id='").append(StringUtils.escapeForXML(getId())).append('\'');
        }
        if (getNode() != null) {
            builder.append(" node='").append(StringUtils.escapeForXML(getNode())).append('\'');
        }
        // With no payloads the item serializes as a self-closing tag, e.g. <item id='x'/>.
        if (extensions.isEmpty()) {
            return builder.append("/>").toString();
        }
        builder.append('>');
        for (PacketExtension extension : extensions) {
            builder.append(extension.toXML());
        }
        return builder.append("</item>").toString();
    }
}
