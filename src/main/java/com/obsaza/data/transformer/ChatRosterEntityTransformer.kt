/*
 * Converts chat roster response entries into the app's Group, Person and pubsub Item models.
 * Groups and persons are built by deserializing a small Jackson ObjectNode holding ids (and, for
 * persons, presence data), then filling fieldMap with name, chat and image fields whose values are
 * JSON strings. The feature toggle read in toItem decides whether items carry unread-count data.
 */
package com.obsaza.data.transformer

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode
import com.obsaza.data.provider.FeatureTogglesProvider
import com.obsaza.model.ChatRosterResponse
import com.obsaza.model.Field
import com.obsaza.model.Group
import com.obsaza.model.Person
import com.obsaza.sdk.xmpp.JidReader
import org.jivesoftware.smackx.pubsub.ExtendedItem
import org.jivesoftware.smackx.pubsub.Item
import java.util.UUID

class ChatRosterEntityTransformer(
    private val jidReader: JidReader,
    private val objectMapper: ObjectMapper,
    private val featureTogglesProvider: FeatureTogglesProvider
) {

    /**
     * Packs all image variants into one JSON object keyed by resolution, stored as the Field's
     * reference string; a repeated resolution keeps the last URI, so two entries for one key leave
     * only the second.
     */
    private fun toImageField(images: List<ChatRosterResponse.Entity.Image>) =
        Field().apply {
            reference = objectMapper.createObjectNode().apply {
                images.forEach {
                    put(it.resolution, it.imageUri)
                }
            }.toString()
        }

    fun toGroup(room: ChatRosterResponse.Entity.Room, images: List<ChatRosterResponse.Entity.Image>?): Group? {
        return try {
            // requireNotNull and UUID.fromString both throw IllegalArgumentException for a missing
            // or malformed id, which the catch below turns into a null Group.
            val id = UUID.fromString(requireNotNull(room.id))
            Group().apply {
                deserialize(objectMapper.createObjectNode().apply {
                    // _id is only set when a jid exists; the id field holds the UUID in its
                    // canonical lowercase form.
                    room.jid?.let { put("_id", jidReader.getId(it)) }
                    put("id", id.toString())
                })

                fieldMap.apply {
                    room.subject?.let {
                        put("general", mapOf("name" to listOf(Field().apply {
                            value = it
                        })))
                    }
                    // A null or empty image list adds no images entry at all.
                    images?.takeIf { it.isNotEmpty() }?.let {
                        put("images", mapOf("activeProfilePicture" to listOf(toImageField(it))))
                    }
                }
            }
        } catch (ex: IllegalArgumentException) {
            return null
        }
    }

    fun toItem(entity: ChatRosterResponse.Entity): Item {
        // With the toggle on, the item also carries the last viewed message id and the unread
        // count; otherwise only jid, type, date and subject are kept.
        return if (featureTogglesProvider.androidUnreadCountSync) {
            com.obsaza.sdk.xmpp.Item(
                entity.room?.jid ?: entity.user?.jid,
                null,
                when {
                    // A room takes precedence over a user, both for the jid above and for the
                    // type.
                    entity.room != null -> "room"
                    entity.user != null -> "person"
                    else -> null
                },
                entity.dateLastMessage,
                entity.room?.subject,
                entity.lastViewedMessage?.id,
                entity.unreadMessageCount
            )
        } else {
            ExtendedItem(
                entity.room?.jid ?: entity.user?.jid,
                null,
                when {
                    entity.room != null -> "room"
                    entity.user != null -> "person"
                    else -> null
                },
                entity.dateLastMessage,
                entity.room?.subject
            )
        }
    }

    fun toPerson(user: ChatRosterResponse.Entity.User, images: List<ChatRosterResponse.Entity.Image>?) =
        Person().apply {
            // Without a user id nothing is deserialized, but the fieldMap entries below are still
            // filled.
            user.id?.let {
                val userNode = objectMapper.createObjectNode().put("id", it)
                if (user.presence != null) {
                    // presenceDefinition is created only when an organization presence id or a
                    // system presence exists.
                    if (null != user.presence?.organizationPresence?.id || null != user.presence?.systemPresence) {
                        userNode.putObject("expands").putObject("presence").putObject("presenceDefinition").let {
                            it.putIfAbsent("id", user.presence?.organizationPresence?.id?.let { TextNode.valueOf(it) })
                            it.putIfAbsent("systemPresence", user.presence?.systemPresence?.let { TextNode.valueOf(it) })
                        }
                    }
                    if (user.presence?.outOfOffice?.active != null) {
                        // Reuses the expands node made above if present, since putObject would
                        // replace it and drop presenceDefinition.
                        val presence: ObjectNode = if (!userNode.has("expands")) {
                            userNode.putObject("expands")
                        } else {
                            userNode.path("expands") as ObjectNode
                        }
                        presence.putObject("outOfOffice").put("active", user.presence!!.outOfOffice!!.active!!)
                    }
                }
                deserialize(userNode)
            }

            fieldMap.apply {
                user.jid?.let {
                    put("contactInfo", mapOf("chat" to listOf(Field().apply {
                        value = objectMapper.createObjectNode().put("jid", it).toString()
                    })))
                }
                user.name?.let {
                    put("general", mapOf("name" to listOf(Field().apply {
                        value = it
                    })))
                }
                images?.takeIf { it.isNotEmpty() }?.let {
                    put("images", mapOf("profile" to listOf(toImageField(it))))
                }
            }
        }
}
