/*
 * Wraps a field-map entity that describes a group and reads its name, type, description, member
 * count, privacy flag, images and membership query from sections such as "general", "membership",
 * "privacy" and "images". Jackson builds it through GroupDeserializer, which marks the result as
 * full. The constructor asks the application's injector to fill members such as objectMapper.
 * Accessors return null, false or -1 when a section or key is absent.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.obsaza.OSApp
import org.json.JSONObject
import java.io.IOException
import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = Group.GroupDeserializer::class)
open class Group : FieldConfigBasedEntity() {

    /**
     * Fills a new Group through the inherited streaming deserialize and then flags it as full, so
     * only JSON-built groups can report isFullGroup.
     */
    class GroupDeserializer : JsonDeserializer<Group>() {

        @Throws(IOException::class, JsonProcessingException::class)
        override fun deserialize(parser: JsonParser, context: DeserializationContext): Group? {
            val group = Group()
            group.deserialize(parser, context)
            group.isFullGroup = true
            return group
        }
    }

    lateinit var objectMapper: ObjectMapper

    /**
     * Reads true only when the flag was set and fieldMap holds at least one section, so an empty
     * deserialized group still counts as not full.
     */
    @JsonIgnore
    var isFullGroup: Boolean = false
        get() = field && fieldMap.isNotEmpty()
        set

    var mongoId: String? = null
        private set

    init {
        // Dependency injection is only possible once the application instance exists
        OSApp.getInstance()?.let {
            it.dependencyInjector.componentModel.modelComponent().inject(this)
        }
    }

    override fun deserialize(mapper: JsonNode?) {
        // Reads the raw "_id" before the inherited parsing runs; it stays null when the key is
        // missing.
        mongoId = mapper?.get("_id")?.asText()
        super.deserialize(mapper)
    }

    /**
     * Prefers "id" over "guid". It throws when neither key is present, and UUID.fromString throws
     * on malformed text.
     */
    override fun deserializeGuid(fieldsNode: JsonNode?): UUID {
        return (fieldsNode?.get("id")?.asText() ?: fieldsNode?.get("guid")?.asText())?.let {
            UUID.fromString(it)
        } ?: throw IllegalArgumentException("Unable to locate id or guid in node")
    }

    fun getDescription(): String? {
        return fieldMap["general"]?.get("description")?.get(0)?.value
    }

    @Throws(JsonProcessingException::class)
    fun getGroupQuery(): String? {
        // compiledQuery holds JSON text. The query comes from q[0].value, so {"q":[{"value":"x"}]}
        // yields "x". Missing paths yield an empty string, not null. This throws if the lateinit
        // objectMapper was never assigned.
        return fieldMap["membership"]?.get("compiledQuery")?.get(0)?.value?.let {
            val queryString = objectMapper.readTree(it)
            queryString?.path("q")?.path(0)?.path("value")?.asText()
        }
    }

    fun getMemberCount(): Int {
        // Returns -1 when the count is absent, and throws NumberFormatException on non-numeric
        // text.
        return fieldMap["general"]?.get("memberCount")?.get(0)?.value?.toInt() ?: -1
    }

    fun getName(): String? {
        return fieldMap["general"]?.get("name")?.get(0)?.value
    }

    fun getType(): String? {
        return fieldMap["general"]?.get("groupType")?.get(0)?.value
    }

    fun isCanChat(): Boolean {
        return true
    }

    fun isGroupMembershipVisible(): Boolean {
        // toBoolean gives true only for "true" in any letter case, so any other text reads as
        // hidden.
        return fieldMap["privacy"]?.get("membershipVisible")?.get(0)?.value?.toBoolean() ?: false
    }

    fun getProfileImageUrl(sizeKey: String): String? {
        // The reference is a JSON object keyed by size. getString throws JSONException when
        // sizeKey is not among its keys.
        return fieldMap["images"]?.get("activeProfilePicture")?.get(0)?.reference?.let {
            val imagesMap = JSONObject(it)
            imagesMap.getString(sizeKey)
        }
    }

    override fun getProfileImageUrls(): String? {
        return fieldMap["images"]?.get("activeProfilePicture")?.get(0)?.reference
    }

    fun isPersonHasMembership(person: Person): Boolean {
        // Returns false at once when the person has no "groups" section. Otherwise it returns true
        // on the first value that parses to this group's guid. A value that is not a UUID throws.
        person.fieldMap.getOrElse("groups") { return false }.forEach {
            it.value?.forEach { field ->
                if (guid == UUID.fromString(field.value)) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        /**
         * Creating this instance also runs the injecting init block, which does nothing if no
         * application instance exists yet.
         */
        val EMPTY: Group = Group()
    }
}
