package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * The payload of a user's item in the orgspan:focus node, {@code <focus xmlns="orgspan:focus">}
 * holding the notification topic of the client that has focus, so notifications go elsewhere.
 */
public class FocusExtension implements PacketExtension {

    public static final String ELEMENT = "focus";
    public static final String NAMESPACE = "orgspan:focus";

    private final String focus;

    public FocusExtension(String focus) {
        this.focus = focus;
    }

    public String getFocus() {
        return focus;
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
        return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">"
                + (focus == null ? "" : StringUtils.escapeForXML(focus))
                + "</" + ELEMENT + ">";
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            return new FocusExtension(parser.nextText().trim());
        }
    }
}
