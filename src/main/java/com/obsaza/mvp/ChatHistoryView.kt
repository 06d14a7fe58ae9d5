/*
 * The contract the presenter drives: the view emits fetch-older, fetch-newer and ready-to-scroll
 * signals, and it receives loading, display and scroll commands.
 */
package com.obsaza.mvp

import com.obsaza.domain.ChatHistory
import io.reactivex.subjects.PublishSubject

interface ChatHistoryView {
	val fetchOlder: PublishSubject<Unit>
	val fetchNewer: PublishSubject<Unit>
	val readyForScrollToContextMessage: PublishSubject<Unit>

	fun showLoading()
	fun hideLoading()
	fun showChatHistory(chatHistory: ChatHistory)

	/**
	 * Scroll to the message with the given ID.
	 */
	fun scrollToMessage(messageId: String, callback: () -> Unit)
}
