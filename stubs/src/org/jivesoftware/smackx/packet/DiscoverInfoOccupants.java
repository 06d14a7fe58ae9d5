// Stands in for DiscoverInfo.Occupant and DiscoverInfo.getOccupants(), members only the
// Android-only Smack 3 build's DiscoverInfo had: the occupants a chat server lists in a room's
// disco#info answer, one <occupant jid="..." nick="..." role="..."/> element each, in the
// disco#info namespace. Built on stock Smack 3.2.1: stock DiscoverInfoProvider hands unknown child
// elements to the registered extension providers, and the occupants are read back from the
// packet's extensions.
package org.jivesoftware.smackx.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public final class DiscoverInfoOccupants {

    public static final String ELEMENT = "occupant";
    public static final String NAMESPACE = "http://jabber.org/protocol/disco#info";

    private DiscoverInfoOccupants() {
    }

    public static void registerProvider() {
        ProviderManager.getInstance().addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
    }

    /**
     * The occupants listed in a room's disco#info answer, in the order the server sent them.
     */
    public static List<Occupant> getOccupants(DiscoverInfo info) {
        List<Occupant> occupants = new ArrayList<Occupant>();
        for (PacketExtension extension : info.getExtensions()) {
            if (extension instanceof Occupant) {
                occupants.add((Occupant) extension);
            }
        }
        return occupants;
    }

    public static class Occupant implements PacketExtension {
        private final String jid;
        private final String nick;
        private final String role;

        public Occupant(String jid, String nick, String role) {
            this.jid = jid;
            this.nick = nick;
            this.role = role;
        }

        public String getJid() {
            return jid;
        }

        public String getNick() {
            return nick;
        }

        public String getRole() {
            return role;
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
            StringBuilder buf = new StringBuilder("<").append(ELEMENT);
            if (jid != null) buf.append(" jid=\"").append(StringUtils.escapeForXML(jid)).append('"');
            if (nick != null) buf.append(" nick=\"").append(StringUtils.escapeForXML(nick)).append('"');
            if (role != null) buf.append(" role=\"").append(StringUtils.escapeForXML(role)).append('"');
            return buf.append("/>").toString();
        }
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            Occupant occupant = new Occupant(parser.getAttributeValue(null, "jid"),
                    parser.getAttributeValue(null, "nick"), parser.getAttributeValue(null, "role"));
            int depth = parser.getDepth();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                // skip anything inside the element
            }
            return occupant;
        }
    }
}
