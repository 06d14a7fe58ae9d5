/*
 * Stores contactCenter and enterprise integer pairs per conversation-type string in insertion
 * order, created on demand by getOrCreatePair.
 */
package com.obsaza.sdk.xmpp

class ConversationSummary {

    private val pairs = linkedMapOf<String, Pair?>() // Preserve key insertion order

    companion object {
        val CALL: String = "call"
        val CHAT: String = "chat"
        val EMAIL: String = "email"
        val WORKFLOW: String = "workflow"
        val VIDEO: String = "video"

        val allTypes: List<String> = listOf(CALL, CHAT, EMAIL, WORKFLOW, VIDEO)
    }

    class Pair (
            var contactCenter: Int = 0,
            var enterprise: Int = 0
    )

    fun setPair(conversationType: String, pair: Pair?) {
        pairs[conversationType] = pair
    }

    fun getOrCreatePair(key: String): Pair {
        // A key that is absent or that setPair mapped to null gets a new zero-valued Pair, stored
        // before it is returned.
        return pairs[key] ?: Pair().also { pairs[key] = it }
    }
}
