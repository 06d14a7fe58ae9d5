/*
 * Drives a chat history screen. loadChatHistory must run before start, because start subscribes to
 * streams on model.chatHistory. When a direction's fetch state is INIT, a background fetch starts.
 * When it is FETCHING, a spinner shows while no messages exist. Any other state shows the history
 * once both directions are READY or EXHAUSTED. The view's readiness signal triggers a scroll to
 * the context message, and stop clears every subscription held in the model.
 */
package com.obsaza.mvp

import com.obsaza.data.provider.ChatHistoryProvider
import com.obsaza.domain.ChatHistory
import com.obsaza.domain.PaginatedDataSourceState
import com.obsaza.util.rx.plusAssign
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.schedulers.Schedulers

class ChatHistoryPresenter(private val model: ChatHistoryModel,
                           private val view: ChatHistoryView) {
	fun loadChatHistory() {
		model.chatHistory = model.provider.getOrCreateHistory(model.query)
	}

	fun start() {
		// Each state is paired with its direction, so one handler serves both streams and knows
		// which way to fetch on INIT.
		model.disposables += model.chatHistory.fetchOlderStateSubject.observeOn(AndroidSchedulers.mainThread()).map { fetchState -> ChatHistory.Direction.OLDER to fetchState }.subscribe(::onFetchStateChanged)
		model.disposables += model.chatHistory.fetchNewerStateSubject.observeOn(AndroidSchedulers.mainThread()).map { fetchState -> ChatHistory.Direction.NEWER to fetchState }.subscribe(::onFetchStateChanged)
		model.disposables += view.fetchOlder.subscribe { fetchHistory(ChatHistory.Direction.OLDER) }
		model.disposables += view.fetchNewer.subscribe { fetchHistory(ChatHistory.Direction.NEWER) }
		// The filter only stops signals after the view has confirmed a scroll. Signals that reach
		// an early return in scrollToContextMessage can retry later.
		model.disposables += view.readyForScrollToContextMessage.filter { !model.didInitialScrollToContextMessage }.subscribe { scrollToContextMessage() }
	}

	fun stop() {
		model.disposables.clear()
	}

	fun scrollToContextMessage() {
		val history = model.chatHistory

		// No scroll happens while either direction is in any state other than READY or EXHAUSTED.
		if (!arrayOf(PaginatedDataSourceState.READY, PaginatedDataSourceState.EXHAUSTED).contains(history.fetchOlderState)) return
		if (!arrayOf(PaginatedDataSourceState.READY, PaginatedDataSourceState.EXHAUSTED).contains(history.fetchNewerState)) return

		// The context message may be known under a new ID. For example, if replacementIds maps "a"
		// to "b", the scroll targets "b".
		val messageId = history.replacementIds[model.contextMessageId] ?: model.contextMessageId

		if (!history.messageIds.contains(messageId)) return

		// The flag is set only when the view invokes the callback. A scroll the view never
		// completes leaves the filter open.
		view.scrollToMessage(messageId) {
			model.didInitialScrollToContextMessage = true
		}
	}

	fun onFetchStateChanged(args: Pair<ChatHistory.Direction, PaginatedDataSourceState>) {
		val (direction, state) = args
		val history = model.chatHistory

		when (state) {
			PaginatedDataSourceState.INIT -> {
				view.showLoading()

				val provider = model.provider
				// The provider and history are captured here, and the fetch then runs on an io
				// thread.
				model.disposables += CompletableFromAction(Action { ChatHistoryProvider.fetchHistory(direction, history, provider) })
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeOn(Schedulers.io())
						.subscribe()
			}

			PaginatedDataSourceState.FETCHING -> if (history.messages.isEmpty())
				view.showLoading()

			// Show the history once both directions have settled
			else -> if (history.fetchOlderState in arrayOf(PaginatedDataSourceState.READY, PaginatedDataSourceState.EXHAUSTED) && history.fetchNewerState in arrayOf(PaginatedDataSourceState.READY, PaginatedDataSourceState.EXHAUSTED)) {
				view.hideLoading()
				view.showChatHistory(history)
			}
		}
	}

	/**
	 * This handles the view's fetch requests for either direction and runs the provider's fetch on
	 * an io thread.
	 */
	fun fetchHistory(direction: ChatHistory.Direction) {
		val provider = model.provider
		val history = model.chatHistory
		model.disposables += CompletableFromAction(Action { ChatHistoryProvider.fetchHistory(direction, history, provider) })
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe()
	}
}
