/*
 * Holds a small, serializable snapshot of a person for PersonInterface, exposing its fields
 * unchanged. The state string drives isDeleted and isInactive through a case-insensitive match.
 * Equality and hashing use only guid, so two instances with a null guid are equal. For example,
 * EMPTY equals DELETED even though their states differ.
 */
package com.obsaza.model

import com.obsaza.domain.ImageScaleVariants
import java.io.Serializable
import java.util.UUID

data class LightweightPerson(
    private val guid: UUID? = null,
    private val name: String? = null,
    private val department: String? = null,
    private val title: String? = null,
    private val iconUrl: String? = null,
    private val imageScaleVariants: ImageScaleVariants? = null,

    private val jid: String? = null,
    private val state: String? = null
) : PersonInterface, Serializable {

    override fun getGuid(): UUID? = guid
    override fun getName(): String? = name
    override fun getDepartment(): String? = department
    override fun getTitle(): String? = title
    override fun getIconUrl(): String? = iconUrl
    override fun getImageScaleVariants(): ImageScaleVariants? = imageScaleVariants
    override fun getChatJid(): String? = jid
    /**
     * A null state matches neither "deleted" nor "inactive", so both checks return false.
     */
    override fun isDeleted(): Boolean = "deleted".equals(state, ignoreCase = true)
    override fun isInactive(): Boolean = "inactive".equals(state, ignoreCase = true)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Compares exact classes, so a subclass instance is never equal even with the same guid.
        if (other == null || other.javaClass != LightweightPerson::class.java) {
            return false
        }
        val that = other as LightweightPerson?

        return guid == that!!.guid
    }

    override fun hashCode(): Int {
        return guid?.hashCode() ?: 0
    }

    companion object {

        @JvmField
        val EMPTY = LightweightPerson()

        val DELETED = LightweightPerson(state = "deleted")

    }
}
