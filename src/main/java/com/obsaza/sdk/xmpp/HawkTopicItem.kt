/*
 * Identifies one wanted subscription: a person guid, a topic type and a priority. Equality and
 * hashing cover all three fields.
 */
package com.obsaza.sdk.xmpp

import java.util.UUID

class HawkTopicItem(
    val personGuid: UUID,
    val type: HawkTopicType,
    var priority: HawkTopicPriority
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is HawkTopicItem) {
            return false
        }

        if (this.personGuid != other.personGuid) {
            return false
        }

        if (this.type != other.type) {
            return false
        }

        // Priority is a var and also feeds hashCode. Changing it while the item is in a hashed set
        // leaves the item under its old hash.
        if (this.priority != other.priority) {
            return false
        }

        return true
    }

    /**
     * Folds the same three fields as equals using the usual 31 multiplier, so equal items get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = this.personGuid.hashCode()
        result = 31 * result + this.type.hashCode()
        result = 31 * result + this.priority.hashCode()
        return result
    }

    override fun toString(): String {
        return "$personGuid $type $priority"
    }
}
