/*
 * Builds and reads the mention element that marks a character range of a message body as naming a
 * chat user. toXML writes the range and, when a JID is set, a uri attribute carrying the "xmpp:"
 * prefix. The Provider reads the same three attributes back, strips that prefix and returns a new
 * extension.
 */
package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * A mention in a message body (XEP-0372 references): the characters from begin to end name the
 * person with the given chat JID, written
 * {@code <reference xmlns="urn:xmpp:reference:0" type="mention" begin=".." end=".." uri="xmpp:jid"/>}.
 */
public class ReferenceExtension implements PacketExtension {

    public static final String ELEMENT = "reference";
    public static final String NAMESPACE = "urn:xmpp:reference:0";
    private static final String URI_SCHEME = "xmpp:";

    private final int begin;
    private final int end;
    private final String jid;

    public ReferenceExtension(int begin, int end, String jid) {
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
        StringBuilder builder = new StringBuilder();
        // begin and end are written exactly as given; nothing checks that begin is not after end
        // or that both fall inside the body.
        builder.append('<').append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\" type=\"mention\"")
                .append(" begin=\"").append(begin).append("\" end=\"").append(end).append('"');
        if (jid != null) {
            // Only the uri value needs escaping, since the other values are fixed text or numbers;
            // for example a JID a&b@host is written as uri="xmpp:a&amp;b@host".
            builder.append(" uri=\"").append(StringUtils.escapeForXML(URI_SCHEME + jid)).append('"');
        }
        return builder.append("/>").toString();
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // A missing or non-numeric begin or end makes Integer.parseInt throw
            // NumberFormatException, which leaves parseExtension and fails the parse of this
            // element.
            int begin = Integer.parseInt(parser.getAttributeValue(null, "begin"));
            int end = Integer.parseInt(parser.getAttributeValue(null, "end"));
            String uri = parser.getAttributeValue(null, "uri");
            // For example "xmpp:ann@host" gives "ann@host"; a uri without the scheme is kept
            // whole, and a missing uri gives a null JID.
            String jid = uri != null && uri.startsWith(URI_SCHEME) ? uri.substring(URI_SCHEME.length()) : uri;
            int depth = parser.getDepth();
            // Reads on to this element's own end tag, passing over any children, so the parser is
            // left where the caller expects it.
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                // nothing inside a reference is read
            }
            return new ReferenceExtension(begin, end, jid);
        }
    }
}
