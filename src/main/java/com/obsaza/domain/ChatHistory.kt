/*
 * Holds the loaded message window of one chat, identified by a query of chat JID and starting
 * timestamp. Messages, their id set and a replacement-id map are public mutable collections that
 * callers fill directly. Paging toward older and newer messages is tracked separately, one state
 * per Direction.
 */
package com.obsaza.domain

import com.obsaza.sdk.ChatMessage
import com.obsaza.util.rx.getValue
import com.obsaza.util.rx.setValue
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import org.joda.time.DateTime

class ChatHistory(val query: Query) {

    val messages: MutableList<ChatMessage> = mutableListOf()

    val messageIds: HashSet<String> = hashSetOf()
    val replacementIds: MutableMap<String, String> = mutableMapOf()

    /**
     * Each paging state starts at INIT and is held in a BehaviorSubject, so a new subscriber gets
     * the current state at once; the property below delegates to it.
     */
    val fetchOlderStateSubject: BehaviorSubject<PaginatedDataSourceState> =
        BehaviorSubject.createDefault(PaginatedDataSourceState.INIT)
    var fetchOlderState: PaginatedDataSourceState by fetchOlderStateSubject

    val fetchNewerStateSubject: BehaviorSubject<PaginatedDataSourceState> =
        BehaviorSubject.createDefault(PaginatedDataSourceState.INIT)
    var fetchNewerState: PaginatedDataSourceState by fetchNewerStateSubject

    data class Query(val chatJid: String, val fromTimestamp: DateTime) : Serializable

    enum class Direction {
        OLDER,
        NEWER,
    }
}
