/*
 * Holds one message search within a chat: the query of JID and text, the accumulated result
 * payloads, and a paging state kept in a BehaviorSubject.
 */
package com.obsaza.domain

import com.obsaza.domain.payload.ChatSearchMessagePayload
import com.obsaza.util.rx.getValue
import com.obsaza.util.rx.setValue
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable

class ChatSearch(val query: Query) {

    /**
     * Long.MIN_VALUE is the starting value until a total is assigned.
     */
    var total = Long.MIN_VALUE
    val results: MutableList<ChatSearchMessagePayload> = mutableListOf()

    val stateSubject: BehaviorSubject<PaginatedDataSourceState> =
        BehaviorSubject.createDefault(PaginatedDataSourceState.INIT)
    var state: PaginatedDataSourceState by stateSubject

    /**
     * Null until a value is assigned.
     */
    var nextQ64: String? = null

    data class Query(val jid: String, val query: String) : Serializable
    enum class Type {
        USER,
        GROUP
    }
}
