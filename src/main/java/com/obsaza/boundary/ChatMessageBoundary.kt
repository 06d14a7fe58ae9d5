/*
 * Converts chat messages from four sources into the app's ChatMessage model: stored realtime
 * history records, REST message responses, XMPP packets and search-index JSON nodes. The first
 * three mark the message acknowledged and derive the edited, deleted and file-deleted flags from
 * the body and the edit markers. A deleted file is recognized by an edited message whose body
 * equals a fixed placeholder. Reactions from responses and packets become reaction entries that
 * are flagged when the person resolved at construction is among the reacting users, while search
 * nodes resolve the sender through a lazily created Jackson reader.
 */
package com.obsaza.boundary

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.base.Strings
import com.calsanex.sdk.v2.api.UsersApi
import com.calsanex.sdk.v2.model.User
import com.obsaza.data.provider.SignedInPerson
import com.obsaza.model.ChatMessageResponse
import com.obsaza.model.LightweightPerson
import com.obsaza.sdk.ChatMessage
import com.obsaza.sdk.ChatProvider
import com.obsaza.sdk.xmpp.JidReader
import com.obsaza.sdk.xmpp.ReactionsExtension
import com.obsaza.sdk.xmpp.TimestampExtension
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.isDeletedAttachment
import org.jivesoftware.smack.packet.isEdited
import org.jivesoftware.smack.packet.ofrom
import org.jivesoftware.smack.packet.oid
import org.jivesoftware.smack.packet.replaceId
import org.joda.time.DateTime
import org.joda.time.Instant
import java.util.UUID

class ChatMessageBoundary(
        signedInPerson: SignedInPerson,
        private val objectMapper: ObjectMapper,
        usersApi: UsersApi,
        jidReader: JidReader,
        private val lightweightPersonBoundary: UserBoundary.LightweightPersonBoundary)
{
    companion object {
        /**
         * Packet bodies longer than this many characters are cut to this length in fromPacket.
         */
        private val maxBodyLength = 4096
        /**
         * This placeholder body, together with the edited flag, marks a message whose attachment
         * was removed.
         */
        private val fileDeletedBody = "[file deleted]"

        fun fromRealtimeHistory(record: ChatProvider.RealtimeHistoryRecord): ChatMessage {
            val message = ChatMessage()
            message.setIsAcked(true)
            message.setMessageId(record.id)
            message.setJid(record.from)
            message.setBody(record.body)

            // An explicit edited flag wins; otherwise a non-empty original message id marks the
            // record as an edit and is stored as its replace id. When neither holds, the edited
            // flag is left unset.
            when {
                record.isEdited.isPresent -> message.setIsEdited(record.isEdited.get())
                !Strings.isNullOrEmpty(record.originalMessage) -> {
                    message.setIsEdited(true)
                    message.setReplaceId(record.originalMessage)
                }
            }

            // A null or empty body marks the record deleted whether or not it was edited.
            message.setIsMessageDeleted(Strings.isNullOrEmpty(record.body))
            message.setIsFileDeleted(message.isEdited() && record.body == fileDeletedBody)
            message.setTimestamp(record.utc)
            return message
        }
    }

    /**
     * This is resolved once at construction, so reaction ownership is compared against the person
     * signed in when this boundary was created.
     */
    private val selfPerson = lightweightPersonBoundary.fromPerson(signedInPerson.get())
    /**
     * The lazy delegate defers building the reader until the first search node is read.
     */
    private val userReader = lazy { objectMapper.readerFor(User::class.java) }

    fun fromResponse(response: ChatMessageResponse): ChatMessage {
        val message = ChatMessage()
        message.setIsAcked(true)
        message.setMessageId(response.id)
        message.setJid(response.jid)
        message.setBody(response.body)
        // A null edited value counts as not edited.
        message.setIsEdited(response.edited == true)
        message.setIsMessageDeleted(Strings.isNullOrEmpty(response.body))
        message.setIsFileDeleted(message.isEdited() && response.body == fileDeletedBody)
        message.setTimestamp(response.dateCreated)
        // A null reactions list stays null, and reacting users carry only a UUID parsed from their
        // id, which throws if an id is not a valid UUID.
        message.setReactions(response.reactions?.map { r ->
            val reactedUsers: List<ChatMessage.Reaction.User>? = r.users?.map { u ->
                ChatMessage.Reaction.User(UUID.fromString(u.id), null)
            }
            // For example, users [A, B] where B is the signed-in person give true, while a null
            // user list gives false through the == true comparison.
            val isReactedBySelf = reactedUsers?.any { it.guid == selfPerson.guid } == true
            ChatMessage.Reaction(r.emoji, reactedUsers?.let { ArrayList(it) }, isReactedBySelf)
        })
        return message
    }

    fun fromPacket(message: Message): ChatMessage {
        // This holds the packet body, read with a null language argument.
        val from = message.getBody(null)
        val message1 = ChatMessage()
        message1.setIsAcked(true)
        message1.setMessageId(message.packetID)
        message1.setOid(message.oid)
        // A non-empty ofrom value takes priority over the packet's sender.
        message1.setJid(if (Strings.isNullOrEmpty(message.ofrom)) message.from else message.ofrom)

        if (!Strings.isNullOrEmpty(from)) {
            val bodyLength = from.length

            // For example, a 5000-character body is stored as its first 4096 characters, while a
            // null or empty body leaves the body unset.
            val body = if (bodyLength > maxBodyLength) {
                from.substring(0, maxBodyLength)
            } else {
                from
            }

            message1.setBody(body)
        }

        val replaceId = message.replaceId

        // The precedence matches history records, but when no edit marker is present the flag is
        // set to false explicitly.
        if (message.isEdited.isPresent) {
            message1.setIsEdited(message.isEdited.get())
        } else if (replaceId != null && replaceId.length > 0) {
            message1.setIsEdited(true)
            message1.setReplaceId(replaceId)
        } else {
            message1.setIsEdited(false)
        }

        // An explicit deleted-attachment marker takes precedence; otherwise the placeholder body
        // on an edited message implies a deleted file.
        if (message.isDeletedAttachment.isPresent) {
            message1.setIsFileDeleted(message.isDeletedAttachment.get())
        } else if (from != null && from.equals(fileDeletedBody) && message1.isEdited()) {
            message1.setIsFileDeleted(true)
        }

        // A missing body, or an emptied body of an edited message, means the message was deleted
        if (from == null || from.length == 0) {
            if (from == null || message1.isEdited()) {
                message1.setIsMessageDeleted(true)
            } else {
                message1.setIsMessageDeleted(false)
            }
        } else {
            message1.setIsMessageDeleted(false)
        }

        // Without the timestamp extension, the message is stamped with the current time at
        // conversion.
        val timestampExtension = message.getExtension(null, "orgspan:timestamp") as TimestampExtension?

        if (timestampExtension != null) {
            message1.setTimestamp(timestampExtension.timestamp)
        } else {
            message1.setTimestamp(DateTime())
        }

        val reactionExtension = message.getExtension("reactions", "jabber:client") as? ReactionsExtension
        if (reactionExtension != null) {
            // The reactions payload carries its own message id, which replaces the packet id set
            // above.
            message1.setMessageId(reactionExtension.reactions.messageId)
            message1.setReactions(reactionExtension.reactions.items?.map { r ->
                val reactedUsers: List<ChatMessage.Reaction.User>? = r.users?.map { u ->
                    ChatMessage.Reaction.User(u.id, u.jid)
                }
                val isReactedBySelf = reactedUsers?.any { it.guid == selfPerson.guid } == true
                ChatMessage.Reaction(r.emoji, reactedUsers?.let { ArrayList(it) }, isReactedBySelf)
            })
        }

        return message1
    }

    fun fromSearchNode(jid: String, node: JsonNode): ChatMessage {
        val message = ChatMessage()

        // The "from" subtree is read as a User, and a user without an id maps to the
        // deleted-person placeholder.
        val from = userReader.value.readValue<User>(node.get("from"))
        message.setFrom(if (from.id != null) lightweightPersonBoundary.toLightweightPerson(from) else LightweightPerson.DELETED)
        message.setBody(node.get("body").asText())
        message.setMessageId(node.get("_id").asText())
        message.setJid(jid)

        // "created" holds epoch milliseconds as text, and parseLong throws if that text is not
        // numeric.
        val timestamp = java.lang.Long.parseLong(node.get("created").asText())
        message.setTimestamp(Instant(timestamp).toDateTime())

        return message
    }
}
