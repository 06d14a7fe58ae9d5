/*
 * Models a person whose data arrives as field-config JSON, reading each property from the
 * inherited fieldMap by section and key and using the first Field in the list found there. The
 * JSON helper and JID reader are transient, so they are injected when the object is constructed
 * while an app instance exists, and again after Java deserialization. PersonDeserializer builds a
 * Person from a JSON stream, lets an optional HawkDataManager attach realtime data, then marks the
 * person as full. Primary-contact helpers either parse the JSON text held in a field's value or
 * read its reference and label key directly.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.obsaza.OSApp
import com.obsaza.di.DependencyInjector
import com.obsaza.domain.ImageScaleVariants
import com.obsaza.domain.RealtimePersonData
import com.obsaza.sdk.xmpp.HawkDataManager
import com.obsaza.sdk.xmpp.JidReader
import com.obsaza.util.ImageUtil

import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
open class Person : FieldConfigBasedEntity(), Serializable, PersonInterface {

    /**
     * serverId of the first "sms" entry under "primaryContactInfo"; null when the section or key
     * is absent.
     */
    val pcSMSId: String?
        get() {
            val fields = fieldMap["primaryContactInfo"]
            val smsField: Field? = fields?.get("sms")?.get(0)
            return smsField?.serverId
        }

    /**
     * Same lookup as pcSMSId but for the "voice" key.
     */
    val pcVoiceId: String?
        get() {
            val fields = fieldMap["primaryContactInfo"]
            val smsField: Field? = fields?.get("voice")?.get(0)
            return smsField?.serverId
        }

    val pcEmailId: String?
        get() {
            val fields = fieldMap["primaryContactInfo"]
            val smsField: Field? = fields?.get("email")?.get(0)
            return smsField?.serverId
        }

    override fun getTitle(): String? {
            val fields = fieldMap["general"]
            val nameField: Field? = fields?.get("title")?.get(0)
            return nameField?.value
        }

    override fun getName(): String? {
            val fields = fieldMap["general"]
            val nameField: Field? = fields?.get("name")?.get(0)
            return nameField?.value
        }

    /**
     * Reads from the "contactInfo" section, unlike the primary-contact email helpers below.
     */
    val email: String?
        get() {
            val fields = fieldMap["contactInfo"]
            val nameField: Field? = fields?.get("email_main")?.get(0)
            return nameField?.value
        }

    override fun getDepartment(): String? {
            val fields = fieldMap["general"]
            val departmentField: Field? = fields?.get("department")?.get(0)
            return departmentField?.value
        }

    /**
     * Starts as RealtimePersonData.EMPTY and is replaced only when the parsed node has an
     * "expands" child.
     */
    @JsonIgnore
    var realtimePersonDataReference: RealtimePersonData = RealtimePersonData.EMPTY
        private set

    /**
     * Set only by injection, so reading it on an instance built with no app instance throws
     * UninitializedPropertyAccessException.
     */
    @JsonIgnore
    @Transient
    internal lateinit var objectMapper: ObjectMapper
    @JsonIgnore
    @Transient
    internal lateinit var jidReader: JidReader

    @JsonIgnore
    private var jid: String? = null

    /**
     * Injection is skipped when no app instance exists, leaving the lateinit fields unset.
     */
    init {
        if (OSApp.getInstance() != null) {
            OSApp.getInstance().dependencyInjector.componentModel.modelComponent().inject(this)
        }
    }

    /**
     * Called on de-serialize from JSON
     */
    override fun deserialize(node: JsonNode) {
        // The superclass runs first so fieldMap is filled before the realtime data is read.
        super.deserialize(node)
        if (node.has("expands")) {
            realtimePersonDataReference = RealtimePersonData.fromJson(node.path("expands"))
        }
    }

    /**
     * Prefers "id" and falls back to "guid"; with neither it throws, and UUID.fromString also
     * throws on malformed text.
     */
    override fun deserializeGuid(fieldsNode: JsonNode?): UUID {
        val idText = (fieldsNode?.get("id")?.asText()
                ?: fieldsNode?.get("guid")?.asText()) ?: throw IllegalArgumentException("Unable to locate id or guid in node")
        return UUID.fromString(idText)
    }

    //TODO: handle null scenario
    override fun getChatJid(): String? {
            // Yields "" when there is no chat entry; otherwise the first chat value is parsed as
            // JSON and its "jid" is rebuilt from only the local part and domain that jidReader
            // returns.
            var jid: String? = "" //TODO: handle null scenario
            val contactInfo = fieldMap["contactInfo"]
            contactInfo?.let {
                if (it.containsKey("chat")) {
                    val chatJson = it["chat"]?.get(0)?.value ?: ""
                    val chatObject = objectMapper.readTree(chatJson)
                    val jidValue = chatObject?.get("jid")
                    jid = jidValue?.asText() ?: ""
                    jid = jidReader.localPart(jid) + "@" + jidReader.domain(jid)
                }
            }
            return jid
        }

    /**
     * Checks only that the key exists, not that the stored JSON holds a usable jid.
     */
    val hasChatJid: Boolean get() = fieldMap["contactInfo"]?.containsKey("chat") ?: false

    /**
     * The getter ANDs the stored flag with a non-empty fieldMap, so setting true on a person with
     * no fields still reads false.
     */
    @JsonIgnore
    var isFullPerson: Boolean = false
        get() = field && fieldMap.isNotEmpty()

    override fun getImageScaleVariants(): ImageScaleVariants {
        throw UnsupportedOperationException("No intention to support this for Person")
    }

    /**
     * Hands the profile image reference and the number 48 to ImageUtil; an IOException gives null.
     */
    override fun getIconUrl(): String? = try {
            ImageUtil.selectImageUrlFromJson(OSApp.getInstance(), objectMapper, profileImageUrls, 48)
        } catch (e: IOException) {
            null
        }

    override fun getProfileImageUrls(): String? {
            return fieldMap["images"]?.get("profile")?.get(0)?.reference
        }

    val managerId: UUID?
        get() = fieldMap["relationships"]?.get("manager")?.get(0)?.guid

    /**
     * Non-numeric or missing values fall back to 0, e.g. "12" gives 12 and "n/a" gives 0.
     */
    val directReportCount: Int
        get() =
            fieldMap["relationships"]?.get("directReportCount")?.get(0)?.value?.toIntOrNull() ?: 0

    /**
     * Transient dependencies are not serialized, so they are re-injected after the default read;
     * unlike init, this assumes an app instance exists.
     */
    @Throws(ClassNotFoundException::class, IOException::class)
    private fun readObject(`in`: ObjectInputStream) {
        `in`.defaultReadObject()
        OSApp.getInstance().dependencyInjector.componentModel.modelComponent().inject(this)
    }

    /**
     * Captures the PRIMARY part of the 'primaryContactInfo' expand sub-properties
     */

    fun getPcSMSFieldId(): String? {
        // The field's value holds JSON text; Jackson's path(...).asText() returns "" when
        // "fieldId" is missing, while a missing field gives null.
        val contactInfo = fieldMap["primaryContactInfo"]?.get("sms")?.get(0)?.value ?: return null
        return objectMapper.readTree(contactInfo)?.path("fieldId")?.asText()
    }

    fun getPcSMSFieldPath(): String? {
        val contactInfo = fieldMap["primaryContactInfo"]?.get("sms")?.get(0)?.value ?: return null
        return objectMapper.readTree(contactInfo)?.path("fieldPath")?.asText()
    }

    /**
     * Returns the reference, not the value, which holds JSON metadata.
     */
    fun getPcSMSValue(): String? {
        return fieldMap["primaryContactInfo"]?.get("sms")?.get(0)?.reference
    }

    fun getPcSMSLabelKey(): String? {
        return fieldMap["primaryContactInfo"]?.get("sms")?.get(0)?.labelKey
    }

    /**
     * Same JSON-parsing pattern as the SMS helpers, on the "email" key.
     */
    fun getPcEmailFieldId(): String? {
        val contactInfo = fieldMap["primaryContactInfo"]?.get("email")?.get(0)?.value ?: return null
        return objectMapper.readTree(contactInfo)?.path("fieldId")?.asText()
    }

    fun getPcEmailFieldPath(): String? {
        val contactInfo = fieldMap["primaryContactInfo"]?.get("email")?.get(0)?.value ?: return null
        return objectMapper.readTree(contactInfo)?.path("fieldPath")?.asText()
    }

    fun getPcEmailValue(): String? {
        return fieldMap["primaryContactInfo"]?.get("email")?.get(0)?.reference
    }

    fun getPcEmailLabelKey(): String? {
        return fieldMap["primaryContactInfo"]?.get("email")?.get(0)?.labelKey
    }

    /**
     * Same pattern again, on the "voice" key.
     */
    fun getPcVoiceFieldId(): String? {
        val contactInfo = fieldMap["primaryContactInfo"]?.get("voice")?.get(0)?.value ?: return null
        return objectMapper.readTree(contactInfo)?.path("fieldId")?.asText()
    }

    fun getPcVoiceFieldPath(): String? {
        val contactInfo = fieldMap["primaryContactInfo"]?.get("voice")?.get(0)?.value ?: return null
        return objectMapper.readTree(contactInfo)?.path("fieldPath")?.asText()
    }

    fun getPcVoiceValue(): String? {
        return fieldMap["primaryContactInfo"]?.get("voice")?.get(0)?.reference
    }

    fun getPcVoiceLabelKey(): String? {
        return fieldMap["primaryContactInfo"]?.get("voice")?.get(0)?.labelKey
    }

    /**
     * A single shared instance created with the companion; it gets injection only if an app
     * instance exists at that moment.
     */
    companion object {
        @JvmField
        @Transient
        val EMPTY = Person()
        @JsonIgnore private val TAG = Person::class.java.simpleName
    }

    /**
     * Registers itself with the DependencyInjector at construction, so it needs an app instance
     * then.
     */
    class PersonDeserializer : JsonDeserializer<Person>(), DependencyInjector.ReleaseableComponent {

        private var hawkDataManager: HawkDataManager? = null

        init {
            OSApp.getInstance().dependencyInjector.registerReleaseable(this)
        }

        /**
         * If this is never called, or after onRelease, deserialization skips the realtime update.
         */
        fun setHawkDataManager(hawk: HawkDataManager) {
            hawkDataManager = hawk
        }

        @Throws(IOException::class)
        override fun deserialize(parser: JsonParser, context: DeserializationContext): Person {
            val person = Person()
            person.deserialize(parser, context)

            // Realtime data is attached before the person is flagged full.
            hawkDataManager?.updatePersonRealtimeData(person)
            person.isFullPerson = true

            return person
        }

        /**
         * Dropping the manager makes later deserializations produce persons without realtime
         * updates.
         */
        override fun onRelease() {
            hawkDataManager = null
        }
    }
}
