package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.Item;

/**
 * The second payload of a focus item, {@code <focusV2 xmlns="orgspan:focusV2">}: with an item it
 * names the conversation open on the focused client, empty it says none is open.
 */
public class FocusV2Extension implements PacketExtension {

    public static final String ELEMENT = "focusV2";
    public static final String NAMESPACE = "orgspan:focusV2";

    private final FocusElementType type;
    private final Item item;

    public FocusV2Extension() {
        this(null, null);
    }

    public FocusV2Extension(FocusElementType type, Item item) {
        this.type = type;
        this.item = item;
    }

    public FocusElementType getType() {
        return type;
    }

    public Item getItem() {
        return item;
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
        if (item == null) {
            return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\"/>";
        }
        return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">" + item.toXML() + "</" + ELEMENT + ">";
    }
}
