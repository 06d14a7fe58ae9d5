/*
 * Builds an available presence that carries a presenceDefinition child element. The constructor
 * keeps the id for reading back and attaches a private extension, whose toXML writes the
 * self-closing element that Smack includes when the presence is serialized.
 */
package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * An available presence that also names the user's presence definition,
 * {@code <presenceDefinition xmlns="obsaza:presence" id=".."/>}.
 */
public class ExtendedPresence extends Presence {

    public static final String ELEMENT = "presenceDefinition";
    public static final String NAMESPACE = "obsaza:presence";

    private final String presenceDefinitionId;

    public ExtendedPresence(String presenceDefinitionId) {
        super(Presence.Type.available);
        this.presenceDefinitionId = presenceDefinitionId;
        addExtension(new PresenceDefinitionExtension(presenceDefinitionId));
    }

    public String getPresenceDefinitionId() {
        return presenceDefinitionId;
    }

    private static final class PresenceDefinitionExtension implements PacketExtension {
        private final String id;

        PresenceDefinitionExtension(String id) {
            this.id = id;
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
            // A null id drops the id attribute, giving <presenceDefinition
            // xmlns="obsaza:presence"/>. Any other id is XML-escaped so quotes or ampersands
            // cannot break the attribute.
            return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\""
                    + (id == null ? "" : " id=\"" + StringUtils.escapeForXML(id) + "\"") + "/>";
        }
    }
}
