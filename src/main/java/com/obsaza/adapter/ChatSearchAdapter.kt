/*
 * Lists a chat search's results as message rows, plus one trailing loading row whose presence
 * follows the search state. Rows read chatSearch directly, so after the search changes, refresh
 * redraws every row. Taps go out through loadNextPageClicks and chatMessageClicks. A loading row
 * follows stateSubject only while it is attached to the window.
 */
package com.obsaza.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obsaza.R
import com.obsaza.domain.ChatSearch
import com.obsaza.domain.PaginatedDataSourceState
import com.obsaza.domain.payload.ChatSearchMessagePayload
import com.obsaza.sdk.ChatMessage
import com.obsaza.ui.view.ChatMessageView
import com.obsaza.ui.view.FancyLoadingItem
import com.obsaza.ui.view.FullChatMessageView
import com.obsaza.util.rx.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal class ChatSearchAdapter(private val chatSearch: ChatSearch) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_NONE = 0
        private const val TYPE_RESULT = 1
        private const val TYPE_LOADING = 2
    }

    val search: ChatSearch
        get() = chatSearch

    /**
     * The same search has new state or results: every row is drawn again.
     */
    fun refresh() = notifyDataSetChanged()

    val loadNextPageClicks = PublishSubject.create<Unit>()
    val chatMessageClicks = PublishSubject.create<ChatMessage>()

    val loadingDisposables = CompositeDisposable()

    /**
     * Any position past the last result is the trailing loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position <= chatSearch.results.lastIndex -> TYPE_RESULT
            else -> TYPE_LOADING
        }
    }

    /**
     * Examples: INIT gives 0; FETCHING with no results gives 0, so no loading row is shown yet;
     * EXHAUSTED with 5 results gives 5; READY with 5 results gives 6, with the loading row at
     * position 5.
     */
    override fun getItemCount(): Int {
        return when {
            chatSearch.state == PaginatedDataSourceState.INIT -> 0
            chatSearch.state == PaginatedDataSourceState.FETCHING && chatSearch.results.isEmpty() -> 0
            chatSearch.state == PaginatedDataSourceState.EXHAUSTED -> chatSearch.results.size
            else -> chatSearch.results.size + 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        when(viewType) {
            TYPE_RESULT -> {
                val messageView = holder.itemView as FullChatMessageView
                // Each result is cast to ChatSearchMessagePayload, so a result of any other
                // payload type throws here.
                val messagePayload = chatSearch.results[position]

                messageView.model = ChatMessageView.Model((messagePayload as ChatSearchMessagePayload).message)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_RESULT -> {
                FullChatMessageView(parent.context, null).let { itemView ->
                    itemView.commonDelegate.clickSubject.subscribe(chatMessageClicks)

                    ViewHolder(itemView)
                }
            }
            TYPE_LOADING -> FancyLoadingItem(parent.context, null).let { itemView ->
                itemView.buttonClicks.subscribe(loadNextPageClicks)
                ViewHolder(itemView)
            }
            else -> throw IllegalStateException("Unknown view type: $viewType")
        }
    }

    /**
     * Each attached loading row subscribes to the search state, showing loading text while
     * FETCHING, a next-page button while READY, and hiding itself otherwise.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder.itemView is FancyLoadingItem) {
            chatSearch.stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
                (holder.itemView as FancyLoadingItem).apply {
                    visibility = View.VISIBLE

                    when (state) {
                        PaginatedDataSourceState.FETCHING -> showLoadingText(R.string.chat_search_loading)
                        PaginatedDataSourceState.READY -> showButtonText(R.string.chat_search_pagination_next_page)
                        else -> visibility = View.GONE
                    }
                }
            }.let { loadingDisposables.addTo(it) }
        }
    }

    /**
     * Clearing disposes every subscription in the set; since only loading rows add to it,
     * detaching one loading row stops all of them.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder.itemView is FancyLoadingItem) {
            loadingDisposables.clear()
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
