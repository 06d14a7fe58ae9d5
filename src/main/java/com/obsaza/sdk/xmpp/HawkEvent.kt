/*
 * Defines a closed set of per-user event kinds, each tied to a user UUID and carrying one kind of
 * payload, so a `when` over HawkEvent can cover every subclass without an else branch.
 */
package com.obsaza.sdk.xmpp

import com.obsaza.domain.OutOfOfficeState
import java.util.UUID

sealed class HawkEvent(val userGuid: UUID) {
    class HawkChatBadgeEvent(uuid: UUID, val summary: ChatBadgeSummary) : HawkEvent(uuid) {

        companion object
    }

    class HawkConversationSummaryEvent(uuid: UUID, val summary: ConversationSummary): HawkEvent(uuid) {

        companion object
    }

    class HawkGeolocationEvent(uuid: UUID, val country: String, val region: String, val city: String) : HawkEvent(uuid) {

        companion object
    }

    class HawkOutOfOfficeEvent(uuid: UUID, val state: OutOfOfficeState) : HawkEvent(uuid) {

        companion object
    }

    class HawkRoutingStatusEvent(uuid: UUID, val routingStatus: String) : HawkEvent(uuid) {

        companion object
    }

    class HawkStatusEvent(uuid: UUID, val statusId: String, val systemPresence: String, val message: String) : HawkEvent(uuid) {

        companion object
    }

    /**
     * Carries only the user UUID, with no payload fields.
     */
    class HawkTokenRevocationEvent(uuid: UUID) : HawkEvent(uuid)

    companion object {
        val TAG = "HawkEvent"
        /**
         * Matches a hyphenated 8-4-4-4-12 hex GUID with an optional brace on each side; the braces
         * are optional independently, and the pattern is unanchored, so it also finds a GUID
         * inside a longer string.
         */
        val GUID_REGEX = Regex("(\\{){0,1}[0-9a-fA-F]{8}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{12}(\\}){0,1}")
    }
}
