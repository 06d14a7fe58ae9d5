/*
 * Holds the state of one chat history screen: the query, the context message ID, a provider
 * assigned after construction, the screen's subscriptions, and the current history.
 */
package com.obsaza.mvp

import com.obsaza.data.provider.ChatHistoryProvider
import com.obsaza.domain.ChatHistory
import com.obsaza.util.rx.getValue
import com.obsaza.util.rx.setValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class ChatHistoryModel(val query: ChatHistory.Query,
                       val contextMessageId: String) {
	/**
	 * This must be assigned before any load or fetch; reading a lateinit property before that
	 * throws.
	 */
	lateinit var provider: ChatHistoryProvider

	val disposables = CompositeDisposable()

	var didInitialScrollToContextMessage = false

	val chatHistorySubject = BehaviorSubject.create<ChatHistory>()

	/**
	 * Reads and writes go through chatHistorySubject by way of the imported rx getValue/setValue
	 * delegate extensions.
	 */
	var chatHistory by chatHistorySubject
}
