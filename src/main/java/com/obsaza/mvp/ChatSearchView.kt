package com.obsaza.mvp

import com.obsaza.domain.ChatSearch
import com.obsaza.sdk.ChatMessage
import com.obsaza.sdk.ChatProvider
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * View APIs used by the chat search presenter
 */
interface ChatSearchView {
    // Methods to switch the UI state
    fun showLoading()
    fun showError()
    fun showEmptyState()

    // Search box text APIs
    val searchBoxTextChanges: PublishSubject<Unit>
    fun hidePlaceholder()

    // Event binds
    val searchButtonClicks: Observable<Unit>
    val clearSearchClicks: PublishSubject<Unit>

    // Mutators from presenter
    var searchBoxText: CharSequence
    /**
     * Always preceded by clearResults, so implementations draw every result of the search.
     */
    fun showResults(entries: ChatSearch)
    fun clearResults()

    // Clicks & navigation
    val fetchNextPage: PublishSubject<Unit>
    fun setChat(chat: ChatProvider.ChatInformationDelegate)
    val chatMessageClicks: PublishSubject<ChatMessage>
    fun showChatMessage(message: ChatMessage)
    fun refreshTitle()
}
