package com.obsaza.sdk.xmpp

import java.util.UUID

/**
 * The topics the notification channel is subscribed to. Each item names a person and a kind of
 * data; a channel takes a limited number of topics, so when there are more, the items of the
 * highest priority (the lowest value, Persistent first) are kept and the rest wait.
 */
internal class HawkTopics {

    private val items = mutableListOf<HawkTopicItem>()

    fun addItem(item: HawkTopicItem) {
        synchronized(items) {
            if (!items.contains(item)) {
                items.add(item)
            }
        }
    }

    fun addItems(list: List<HawkTopicItem>) {
        synchronized(items) {
            list.forEach { item ->
                if (!items.contains(item)) {
                    items.add(item)
                }
            }
        }
    }

    /**
     * Drops the person's items of this type at this priority; the same person at other
     * priorities stays subscribed.
     */
    fun removeTopic(personGuid: UUID, type: HawkTopicType, priority: HawkTopicPriority) {
        synchronized(items) {
            items.remove(HawkTopicItem(personGuid, type, priority))
        }
    }

    /**
     * Clears every item of the given priority, so that priority's set can be replaced without
     * touching the others.
     */
    fun prioritize(priority: HawkTopicPriority) {
        synchronized(items) {
            items.removeAll { it.priority == priority }
        }
    }

    fun isEmpty(): Boolean = synchronized(items) { items.isEmpty() }

    /**
     * The topic names to subscribe, highest priority first, without repeats and at most
     * [MAX_TOPICS].
     */
    val list: List<String>
        get() = subscribedItems().flatMap { topicsOf(it) }.distinct().take(MAX_TOPICS)

    /**
     * The people whose topics are in [list].
     */
    val allPersonGuids: MutableSet<UUID>
        get() {
            val topics = list.toSet()
            return subscribedItems()
                .filter { item -> topicsOf(item).any { it in topics } }
                .mapTo(mutableSetOf()) { it.personGuid }
        }

    private fun subscribedItems(): List<HawkTopicItem> =
        synchronized(items) { items.sortedBy { it.priority.priority } }

    companion object {
        const val MAX_TOPICS = 1000

        private val PRESENCE_SUFFIXES = listOf("presence", "outofoffice", "routingStatus", "conversationsummary", "geolocation")
        private val BADGING_SUFFIXES = listOf("badges.chats")

        /**
         * The person's topic names for the item's type, e.g. "v2.users.<guid>.presence". Each name
         * holds the person's GUID and ends with the suffix its events are told apart by.
         */
        fun topicsOf(item: HawkTopicItem): List<String> {
            val suffixes = when (item.type) {
                HawkTopicType.Presence -> PRESENCE_SUFFIXES
                HawkTopicType.Badging -> BADGING_SUFFIXES
            }
            return suffixes.map { "v2.users.${item.personGuid}.$it" }
        }
    }
}
