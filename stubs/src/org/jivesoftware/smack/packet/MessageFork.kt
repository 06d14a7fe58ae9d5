// Stands in for the message members that only the Android-only Smack 3 build's Message had: the
// original message id (oid), the id of the message an edit replaces (replaceId), the original
// sender of a room message (ofrom), and the server's edited and deleted-attachment flags. Stock
// Smack 3.2.1 keeps unknown <message> attributes out of its parser, so these travel as stock
// packet properties (<properties xmlns="http://www.jivesoftware.com/xmlns/xmpp/properties">),
// which stock Smack writes and reads: "oid", "replaceId" and "ofrom" (string), "edited" and
// "deletedAttachment" (boolean). Java callers reach them as MessageFork.getOid(message) and so on.
@file:JvmName("MessageFork")

package org.jivesoftware.smack.packet

import java.util.Optional

private fun Message.putOrDelete(name: String, value: String?) {
    if (value == null) deleteProperty(name) else setProperty(name, value)
}

var Message.oid: String?
    get() = getProperty("oid") as String?
    set(value) = putOrDelete("oid", value)

var Message.replaceId: String?
    get() = getProperty("replaceId") as String?
    set(value) = putOrDelete("replaceId", value)

val Message.ofrom: String?
    get() = getProperty("ofrom") as String?

val Message.isEdited: Optional<Boolean>
    get() = Optional.ofNullable(getProperty("edited") as Boolean?)

val Message.isDeletedAttachment: Optional<Boolean>
    get() = Optional.ofNullable(getProperty("deletedAttachment") as Boolean?)
