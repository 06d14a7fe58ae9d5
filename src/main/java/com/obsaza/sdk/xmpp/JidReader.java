package com.obsaza.sdk.xmpp;

/**
 * Reads the parts of a JID ({@code localpart@domain/resource}). In this app the local part of a
 * person's or group room's JID is the entity's id, so the id readers return the local part.
 * A missing part reads as null.
 */
public class JidReader {

    public String getLocalPart(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/');
        if (at <= 0 || (slash >= 0 && slash < at)) {
            return null;
        }
        return jid.substring(0, at);
    }

    public String getDomain(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        String bare = slash >= 0 ? jid.substring(0, slash) : jid;
        String domain = bare.substring(bare.indexOf('@') + 1);
        return domain.isEmpty() ? null : domain;
    }

    public String localPart(String jid) {
        return getLocalPart(jid);
    }

    public String domain(String jid) {
        return getDomain(jid);
    }

    /**
     * The entity id of a person's or group room's JID.
     */
    public String getId(String jid) {
        return getLocalPart(jid);
    }

    public String getIdFromJid(String jid) {
        return getLocalPart(jid);
    }

    public String idFromJid(String jid) {
        return getLocalPart(jid);
    }

    /**
     * The person id used in person links such as {@code #/person/<id>}.
     */
    public String userIdFromJid(String jid) {
        return getLocalPart(jid);
    }

    /**
     * The JID as it is written in quoted messages: the person's id.
     */
    public String formatJid(String jid) {
        String id = getLocalPart(jid);
        return id != null ? id : jid;
    }
}
