package com.obsaza.model

import com.obsaza.domain.ImageScaleVariants
import java.io.Serializable
import java.util.UUID

data class LightweightPerson(
    override val guid: UUID? = null,
    override val name: String? = null,
    override val department: String? = null,
    override val title: String? = null,
    override val iconUrl: String? = null,
    override val imageScaleVariants: ImageScaleVariants? = null,

    private val jid: String? = null,
    private val state: String? = null
) : PersonInterface, Serializable {

    override val chatJid: String?
        get() = jid
    override val isDeleted: Boolean
        get() = "deleted".equals(state, ignoreCase = true)
    override val isInactive: Boolean
        get() = "inactive".equals(state, ignoreCase = true)

    /**
     * Identity is the guid alone, so every instance with a null guid, including EMPTY and DELETED,
     * is equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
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
