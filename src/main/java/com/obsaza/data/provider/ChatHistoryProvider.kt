/*
 * Keeps a two-entry cache of chat histories keyed by query and pages messages into them from one
 * of two backends. The companion's fetchHistory picks a cursor from the oldest or newest loaded
 * message and publishes FETCHING on that direction's state subject. It then blocks on either the
 * chat API (when reactions are enabled) or the realtime API, and attaches prefetched sender
 * profiles. Next it merges the new messages into history.messages under a lock and folds
 * replacement messages into their targets. Finally it publishes READY or EXHAUSTED; every network
 * step blocks the calling thread.
 */
package com.obsaza.data.provider

import androidx.collection.LruCache
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.obsaza.boundary.ChatMessageBoundary
import com.obsaza.boundary.UserBoundary
import com.obsaza.domain.ChatHistory
import com.obsaza.domain.ChatHistory.Direction
import com.obsaza.domain.ChatHistory.Direction.NEWER
import com.obsaza.domain.ChatHistory.Direction.OLDER
import com.obsaza.domain.PaginatedDataSourceState.EXHAUSTED
import com.obsaza.domain.PaginatedDataSourceState.FETCHING
import com.obsaza.domain.PaginatedDataSourceState.INIT
import com.obsaza.domain.PaginatedDataSourceState.READY
import com.obsaza.sdk.ChatMessage
import com.obsaza.sdk.ChatProvider
import com.obsaza.sdk.RealtimeApi
import com.obsaza.util.FeatureEnablementInformation

/**
 * Provides access to chat history.
 */
class ChatHistoryProvider(
        private val accountInfo: AccountInfo,
        private val realtimeApi: RealtimeApi,
        private val chatApi: ChatApi,
        private val networkPersonProfileProvider: NetworkPersonProfileProvider,
        private val chatMessageBoundary: ChatMessageBoundary,
        private val lightweightPersonBoundary: UserBoundary.LightweightPersonBoundary,
        private val chatProvider: ChatProvider,
        private val featureEnablementInformation: FeatureEnablementInformation) {

    /**
     * Holds at most two histories, so asking for a third query evicts the least recently used one,
     * which is later rebuilt empty and refetched.
     */
    private val historyCache = LruCache<ChatHistory.Query, ChatHistory>(2)

    /**
     * Retrieves a [ChatHistory] instance from cache if it exists, else creates a new one.
     *
     * @return A [ChatHistory] instance for the given [query].
     */
    fun getOrCreateHistory(query: ChatHistory.Query): ChatHistory =
            historyCache.get(query) ?: ChatHistory(query).apply { historyCache.put(query, this) }

    companion object {

        const val ZERO = 0

        /**
         * Fetches [ChatMessage] information for the given [history] instance and updates its
         * object state.
         *
         * @param direction This [Direction] for the query. It must either be [Direction.OLDER] to pull
         * older history entries or [Direction.NEWER] to pull newer history entries.
         * @param history The [ChatHistory] instance to query.
         */
        @JvmStatic
        fun fetchHistory(direction: Direction, history: ChatHistory, provider: ChatHistoryProvider) {

            // Each direction has its own state subject, so older and newer paging are tracked
            // independently.
            val fetchStateSubject = when (direction) {
                OLDER -> history.fetchOlderStateSubject
                NEWER -> history.fetchNewerStateSubject
            }

            // Any state other than INIT or READY (FETCHING or EXHAUSTED) returns without fetching.
            // For OLDER the cursor is the oldest loaded message's timestamp. For NEWER it is the
            // newest plus one millisecond, so a newest message at 12:00:00.000 gives 12:00:00.001.
            // An empty history falls back to query.fromTimestamp.
            val timestamp = when (direction) {
                OLDER -> when (history.fetchOlderState) {
                    INIT, READY -> history.messages.firstOrNull()?.timestamp?.toDateTimeISO()
                    else -> return
                }

                NEWER -> when (history.fetchNewerState) {
                    INIT, READY -> history.messages.lastOrNull()?.timestamp?.let { last ->
                        // Shift the newest message's timestamp by one millisecond.
                        last.withMillis(last.getChronology().millis().add(last.getMillis(), 1))
                    }
                    else -> return
                }
            }
                    ?: history.query.fromTimestamp.toDateTimeISO()
            // The ISO string becomes the before or after parameter of the request.
            val fromTimestamp = timestamp.toString()

            // Fetch status BLOCKING. Can be sitting at FETCHING for a while
            fetchStateSubject.onNext(FETCHING)

            // Without chat information the state is set back to READY, so it does not stay at
            // FETCHING and block later calls.
            val chat = provider.chatProvider.getChatInformationDelegate(history.query.chatJid)
                    ?: run { fetchStateSubject.onNext(READY); return }
            var messages = listOf<ChatMessage>()
            var jids = listOf<String>()
            // The reactions flag chooses the backend: with it, single-user chats query by
            // participant guid and rooms by chat jid; without it, the realtime API is asked for 25
            // messages.
            if (provider.featureEnablementInformation.isChatReactionsEnabled()) {
                val request = if (chat.isSingleUserChat) {
                    val userId = chat.chatParticipant.guid ?: run { fetchStateSubject.onNext(READY); return }
                    when (direction) {
                        OLDER -> provider.chatApi.getUserChatHistory(userId, before = fromTimestamp)
                        NEWER -> provider.chatApi.getUserChatHistory(userId, after = fromTimestamp)
                    }
                } else {
                    when (direction) {
                        OLDER -> provider.chatApi.getRoomChatHistory(history.query.chatJid, before = fromTimestamp)
                        NEWER -> provider.chatApi.getRoomChatHistory(history.query.chatJid, after = fromTimestamp)
                    }
                }
                val response = request.blockingGet()
                // Entities are reversed before mapping, but both branches then sort by timestamp,
                // so the list is oldest first.
                val chatMessageResponses = response.entities.reversed()
                jids = chatMessageResponses.map { it.jid }.distinct()
                messages = chatMessageResponses.map { provider.chatMessageBoundary.fromResponse(it) }.sortedBy { it.timestamp }
            } else {
                val request = when (direction) {
                    OLDER -> provider.realtimeApi.getChatHistoryForJidOlder(provider.accountInfo.organizationShortName, history.query.chatJid, 25, fromTimestamp)
                    NEWER -> provider.realtimeApi.getChatHistoryForJidNewer(provider.accountInfo.organizationShortName, history.query.chatJid, 25, fromTimestamp)
                }
                val response = request.blockingGet()
                jids = response.map { it.from }.distinct()
                messages = response.map { ChatMessageBoundary.fromRealtimeHistory(it) }.sortedBy { it.timestamp }
            }
            // Despite its name this holds messages: the fetched ones whose IDs are not yet in
            // history.messageIds, dropping overlaps between pages.
            val messageIds = messages.filter { !history.messageIds.contains(it.getMessageId()) }

            // Prefetch people
            val prefetch = provider.networkPersonProfileProvider.getPersonsByJids(jids).toObservable()
            // The profile lookup is awaited here; a message whose jid maps to a profile gets it as
            // from, others are left unchanged.
            prefetch.blockingForEach({
                val people = it.map { it.chatJid to provider.lightweightPersonBoundary.fromPerson(it) }.toMap()
                messageIds.forEach {
                        message ->
                    people[message.jid]?.let {
                        person -> message.from = person
                    }
                }
            })

            // Insert the new messages and apply edits carried by replacement messages
            synchronized(history.messages) {
                // OLDER inserts at the front; NEWER appends at lastIndex + 1, which equals the
                // size, so with 10 loaded messages the offset is 10.
                val offset = when (direction) {
                    OLDER -> ZERO
                    NEWER -> if (history.messages.isNotEmpty()) history.messages.lastIndex + 1 else ZERO
                }
                history.messages.addAll(offset, messageIds)
                history.messageIds.addAll(messageIds.map { it.messageId })
                // All replacement messages in the whole list are rescanned, not only new ones.
                // Each copies its body onto the message whose messageId equals its replaceId,
                // marks it edited, removes itself and records the mapping. If the target is not
                // loaded, the replacement stays in the list.
                history.messages.filter { it.replaceId != null }.forEach replacement@ {
                    val replaceMessage = history.messages.firstOrNull { msg -> msg.messageId == it.replaceId }
                            ?: return@replacement
                    replaceMessage.body = it.body
                    replaceMessage.setIsEdited(true)
                    history.messages.removeAll { msg -> msg.messageId == it.messageId }
                    history.replacementIds[it.messageId] = it.replaceId
                }
            }

            // The count is taken before de-duplication and compared with the page size of 25; a
            // short page marks this direction EXHAUSTED, so later calls return early.
            fetchStateSubject.onNext(when (messages.size < 25) {
                true -> EXHAUSTED
                false -> READY
            })
        }
    }
}
