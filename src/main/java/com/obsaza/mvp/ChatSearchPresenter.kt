/*
 * Connects a chat search screen's view events to searches from a provider and mirrors each
 * search's state onto the view. start subscribes to the view's streams and keeps those
 * subscriptions in model.disposables. initSearch and fetchNextPage fetch pages on the io scheduler
 * and report back on the main thread, keeping their subscriptions in model.searchDisposables so
 * that starting a new search cancels the old one. Typed text is only staged as model.pendingQuery
 * and runs when the search button fires or restoreChatState replays the saved query. stop clears
 * both disposable sets.
 */
package com.obsaza.mvp

import android.util.Log
import com.google.common.base.Optional
import com.obsaza.data.provider.ChatSearchProvider
import com.obsaza.domain.ChatSearch
import com.obsaza.domain.PaginatedDataSourceState
import com.obsaza.sdk.ChatMessage
import com.obsaza.util.rx.addDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.schedulers.Schedulers

class ChatSearchPresenter(val view: ChatSearchView, val model: ChatSearchModel) {
    private val onSearchDone = Action { }
    /**
     * Shared by both fetch paths: it logs the failure and switches the view to its error state.
     */
    private val onSearchError = Consumer<Throwable> { Log.e(TAG, "onSearchFetchFailure", it); view.showError() }

    fun start() = with (model.disposables) {
        val searchBoxTextChanges = view.searchBoxTextChanges
            .subscribe(::onSearchBoxTextChanged)

        val searchButtonClicks = view.searchButtonClicks
            .subscribe(::initSearch)

        val clearSearchClicks = view.clearSearchClicks
            .subscribe { clearSearch() }

        val nextPageClicks = view.fetchNextPage
            .subscribe { fetchNextPage() }

        val chatMessageClicks = view.chatMessageClicks
            .subscribe(::onChatMessageClicked)

        addAll(searchBoxTextChanges, searchButtonClicks, clearSearchClicks, nextPageClicks, chatMessageClicks)
        // Makes start return Unit instead of the Boolean result of addAll.
        Unit
    }

    fun stop() = with (model) {
        disposables.clear()
        searchDisposables.clear()
    }

    fun restoreChatState() {
        model.chat.apply {
            view.setChat(this)
            view.refreshTitle()
        }
        if (model.query.isPresent) {
            // Stages the saved query so initSearch reuses it rather than reading the box, whose
            // text may differ.
            model.pendingQuery = model.query.get()
            initSearch(Unit) // Start pending query, if any
        }
    }

    fun initSearch(unit: Unit) {
        // A pending query is used once and then cleared. For example, typing "hi" stages
        // Query(jid, "hi") and the first button press consumes it, while a second press builds a
        // new query from the box text.
        val query = (
            model.pendingQuery?.also { model.pendingQuery = null } ?:
            ChatSearch.Query(model.jid, view.searchBoxText.toString())
        ).also { model.query = Optional.of(it) }


        // Destroy previous search
        model.searchDisposables.clear()

        val search = model.provider.getOrCreateSearch(query)
        model.search = Optional.of(search)
        model.searchDisposables.addDisposable(
            search.stateSubject.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchStateChanged)
        )

        // Only a search still in INIT gets a first fetch. A search already past INIT is shown
        // through its state stream alone.
        if (search.state == PaginatedDataSourceState.INIT) {
            val provider = model.provider
            val completable = CompletableFromAction(Action { ChatSearchProvider.fetchPage(search, provider) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val observer = CallbackCompletableObserver(onSearchError, onSearchDone)
            completable.subscribe(observer)
            model.searchDisposables.addDisposable(observer)

            view.hidePlaceholder()
            view.showLoading()
        }
    }

    fun onChatMessageClicked(chatMessage: ChatMessage) = view.showChatMessage(chatMessage)

    fun onSearchBoxTextChanged(unit: Unit) = with (model) {
        searchText = view.searchBoxText.toString()
        pendingQuery = ChatSearch.Query(jid, searchText!!)
    }

    fun onSearchStateChanged(state: PaginatedDataSourceState) {
        state.toString().apply {  }
        // State events are ignored while no search is set.
        val search = model.search.orNull() ?: return
        when (state) {
            PaginatedDataSourceState.INIT -> {
                view.clearResults()
                view.hidePlaceholder()
            }
            PaginatedDataSourceState.FETCHING -> {
                // The loading state appears only before any results exist, so fetching later pages
                // keeps the current results on screen.
                if (search.results.isEmpty()) view.showLoading()
            }
            PaginatedDataSourceState.READY,
            PaginatedDataSourceState.EXHAUSTED -> {
                // Each READY or EXHAUSTED state redraws the whole result list from the search.
                view.clearResults()
                view.showResults(search)
            }
        }
    }

    fun clearSearch() {
        // Only the box text and title change; the current search and its subscriptions stay as
        // they are.
        view.searchBoxText = ""
        view.refreshTitle()
    }

    fun fetchNextPage() {
        // Does nothing before the first search has been created.
        val search: ChatSearch = model.search.orNull() ?: return
        val provider = model.provider
        val completable = CompletableFromAction(Action { ChatSearchProvider.fetchPage(search, provider) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = CallbackCompletableObserver(onSearchError, onSearchDone)
        completable.subscribe(observer)
        // Adding the fetch to searchDisposables lets the next initSearch or stop cancel it while
        // it is still running.
        model.searchDisposables.addDisposable(observer)
    }
    companion object {
        private val TAG = ChatSearchPresenter::class.simpleName
        const val UNSET_ID = 0
    }
}
