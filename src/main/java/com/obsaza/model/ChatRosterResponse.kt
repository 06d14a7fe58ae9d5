/*
 * Maps the JSON body of a chat roster page onto immutable Kotlin data classes that Jackson fills
 * through their annotated constructor parameters. Each entry nests its favorite, images, room or
 * user, and the last viewed message as further classes in the same tree. Every class ignores JSON
 * keys it does not declare, so extra fields from the server do not break parsing. Apart from
 * entities and the last viewed message id, every property is nullable and defaults to null, so
 * missing keys leave gaps rather than errors.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Top-level response object for the chat roster.
 *
 * [entities] contains the chat entries, and [nextUri] is the optional URI of the next page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

data class ChatRosterResponse(
    @param:JsonProperty("entities") val entities: List<Entity>,
    @param:JsonProperty("nextUri") val nextUri: String? = null
) {

    /**
     * A single chat entry in the roster response.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)

    data class Entity(
        @param:JsonProperty("dateClosed")    val dateClosed: String? = null,
        @param:JsonProperty("dateLastMessage") val dateLastMessage: String? = null,
        @param:JsonProperty("favorite")      val favorite: Favorite? = null,
        @param:JsonProperty("id")            val id: String? = null,
        @param:JsonProperty("images")        val images: List<Image>? = null,
        @param:JsonProperty("open")          val open: Boolean? = null,
        @param:JsonProperty("room")          val room: Room? = null,
        @param:JsonProperty("user")          val user: User? = null,
        @param:JsonProperty("unreadMessageCount") val unreadMessageCount: Int? = null,
        @param:JsonProperty("lastViewedMessage")  val lastViewedMessage: ChatSendMessageResponse? = null
    ) {

        /**
         * Its id is non-nullable and has no default, unlike the other fields. A lastViewedMessage
         * object with no id, or a null id, makes deserialization of the whole response fail. An
         * absent or null lastViewedMessage is still fine because the Entity property itself is
         * nullable.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)

        data class ChatSendMessageResponse(
            @param:JsonProperty("id") val id: String
        )

        /**
         * Both ids are optional, so a favorite object with neither key still binds to a non-null
         * Favorite(null, null). A non-null favorite therefore does not mean either id is present.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)

        data class Favorite(
            @param:JsonProperty("id")         val id: String? = null,
            @param:JsonProperty("externalId") val externalId: String? = null
        )

        /**
         * The images list can be null when the key is missing and empty when the JSON array is
         * empty. Callers may need to treat both cases the same. resolution stays a raw string and
         * is never parsed.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)

        data class Image(
            @param:JsonProperty("imageUri")   val imageUri: String? = null,
            @param:JsonProperty("resolution") val resolution: String? = null
        )

        /**
         * Room metadata for group chats.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)

        data class Room(
            @param:JsonProperty("dateCreated")     val dateCreated: String? = null,
            @param:JsonProperty("description")     val description: String? = null,
            @param:JsonProperty("id")              val id: String? = null,
            @param:JsonProperty("jid")             val jid: String? = null,
            @param:JsonProperty("name")            val name: String? = null,
            @param:JsonProperty("owners")          val owners: List<Owner>? = null,
            @param:JsonProperty("participantLimit") val participantLimit: Int? = null,
            @param:JsonProperty("pinnedMessages")  val pinnedMessages: List<PinnedMessage>? = null,
            @param:JsonProperty("roomType")        val roomType: String? = null,
            @param:JsonProperty("selfUri")         val selfUri: String? = null,
            @param:JsonProperty("subject")         val subject: String? = null
        ) {

            // An owner carries only an id and a selfUri reference. Any other keys the server sends
            // for an owner are dropped because unknown properties are ignored.
            @JsonIgnoreProperties(ignoreUnknown = true)

            data class Owner(
                @param:JsonProperty("id")      val id: String? = null,
                @param:JsonProperty("selfUri") val selfUri: String? = null
            )

            // It has the same shape as Owner but is a separate type, so changing the fields of one
            // does not alter how the other binds.
            @JsonIgnoreProperties(ignoreUnknown = true)

            data class PinnedMessage(
                @param:JsonProperty("id")      val id: String? = null,
                @param:JsonProperty("selfUri") val selfUri: String? = null
            )
        }

        /**
         * The user on the other end of the chat.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)

        data class User(
            @param:JsonProperty("id")           val id: String? = null,
            @param:JsonProperty("inactive")     val inactive: Boolean? = null,
            @param:JsonProperty("integrations") val integrations: List<Integration>? = null,
            @param:JsonProperty("jid")          val jid: String? = null,
            @param:JsonProperty("name")         val name: String? = null,
            @param:JsonProperty("selfUri")      val selfUri: String? = null,
            @param:JsonProperty("presence")     val presence: Presence? = null
        ) {

            /**
             * Every field is a plain String rather than an enum, so new values for type, mediaType
             * or integration bind without error. They are not checked against any fixed set.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)

            data class Integration(
                @param:JsonProperty("address")     val address: String? = null,
                @param:JsonProperty("countryCode") val countryCode: String? = null,
                @param:JsonProperty("display")     val display: String? = null,
                @param:JsonProperty("extension")   val extension: String? = null,
                @param:JsonProperty("integration") val integration: String? = null,
                @param:JsonProperty("mediaType")   val mediaType: String? = null,
                @param:JsonProperty("type")        val type: String? = null
            )

            /**
             * dateModified is kept as the raw string, as are all dates in this model. Nothing is
             * parsed into a time type, so callers must parse before comparing or ordering values.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)

            data class Presence(
                @param:JsonProperty("source")               val source: String? = null,
                @param:JsonProperty("organizationPresence") val organizationPresence: OrganizationPresence? = null,
                @param:JsonProperty("systemPresence")       val systemPresence: String? = null,
                @param:JsonProperty("message")              val message: String? = null,
                @param:JsonProperty("dateModified")         val dateModified: String? = null,
                @param:JsonProperty("outOfOffice")          val outOfOffice: OutOfOffice? = null
            ) {

                /**
                 * It references the organization presence only by id and selfUri, in the same
                 * shape as Owner and PinnedMessage.
                 */
                @JsonIgnoreProperties(ignoreUnknown = true)

                data class OrganizationPresence(
                    @param:JsonProperty("id")      val id: String? = null,
                    @param:JsonProperty("selfUri") val selfUri: String? = null
                )

                /**
                 * Both flags are Boolean?, so each has three states. Null means the key was absent
                 * or JSON null, which is not the same as false.
                 */
                @JsonIgnoreProperties(ignoreUnknown = true)

                data class OutOfOffice(
                    @param:JsonProperty("active")     val active: Boolean? = null,
                    @param:JsonProperty("indefinite") val indefinite: Boolean? = null
                )
            }
        }
    }
}
