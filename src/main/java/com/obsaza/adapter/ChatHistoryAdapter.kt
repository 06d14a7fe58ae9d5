/*
 * Shows a chat history in a RecyclerView as message rows, optionally framed by a loading row
 * before them for older pages and one after them for newer pages. Each loading row is present
 * while its direction's fetch state is FETCHING or READY. Every position conversion here (item
 * type, count, binding, indexOfMessage and the diff dispatch in update) shifts message indices by
 * one when the older row is present. Taps are forwarded through the public subjects. Loading rows
 * follow their state subjects only while attached to the window.
 */
package com.obsaza.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.obsaza.R
import com.obsaza.domain.ChatHistory
import com.obsaza.domain.PaginatedDataSourceState
import com.obsaza.sdk.ChatMessage
import com.obsaza.ui.view.ChatMessageView
import com.obsaza.ui.view.FancyLoadingItem
import com.obsaza.ui.view.FullChatMessageView
import com.obsaza.util.rx.addTo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

internal class ChatHistoryAdapter(chatHistory: ChatHistory) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_NONE = 0
        private const val TYPE_MESSAGE = 1
        private const val TYPE_LOADING_NEWER = 2
        private const val TYPE_LOADING_OLDER = 3

        // A loading item is shown while a page is being fetched or while more pages can be requested.
        private fun PaginatedDataSourceState.isLoadingState(): Boolean {
            return when (this) {
                PaginatedDataSourceState.FETCHING, PaginatedDataSourceState.READY -> true
                else -> false
            }
        }
    }

    /**
     * Supplies the fetch states that decide which loading rows exist; update never replaces it, so
     * those states always come from the history given at construction.
     */
    private val chatHistory = chatHistory
    /**
     * The adapter's own copy of the messages; positions and counts are read from it, and it
     * changes only on the main thread inside update.
     */
    private val messages = ArrayList(chatHistory.messages)

    /**
     * Emits when the older-page loading button is tapped; each loading item created for that
     * direction feeds it.
     */
    val loadOlderClicks = PublishSubject.create<Unit>()
    val loadNewerClicks = PublishSubject.create<Unit>()
    val chatMessageClicks = PublishSubject.create<ChatMessage>()

    /**
     * Holds the pending diff subscription and is cleared when the adapter leaves its RecyclerView.
     */
    val adapterDisposables = CompositeDisposable()
    /**
     * Holds the state subscriptions of loading rows currently attached.
     */
    val loadingDisposables = CompositeDisposable()

    /**
     * The id of the message to highlight; onBindViewHolder compares each bound message against it.
     */
    var contextMessageId: String? = null

    fun getChatHistory(): ChatHistory {
        return chatHistory
    }

    /**
     * The most recent diff subscription, so a later update can cancel it.
     */
    private var pendingUpdate: Disposable? = null

    /**
     * The diff runs off the main thread, between copies of both lists. The list is swapped and the
     * changes dispatched together on the main thread, so the item count agrees with the announced
     * changes; an update that has not been delivered yet is dropped for the newer one. Only the
     * messages of the given history are taken.
     */
    fun update(chatHistory: ChatHistory) {
        val newMessages = ArrayList(chatHistory.messages)
        // The old list is copied so the background diff reads a fixed snapshot, even if an earlier
        // result is applied to messages meanwhile.
        val diffCallback = ChatHistoryDiffCallback(ArrayList(messages), newMessages)

        // Removing from a CompositeDisposable also disposes it, so an earlier diff still running
        // is never applied.
        pendingUpdate?.let { adapterDisposables.remove(it) }
        Single.fromCallable { DiffUtil.calculateDiff(diffCallback) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    messages.clear()
                    // The list is swapped before the changes are dispatched, so getItemCount
                    // already reflects the new messages when RecyclerView handles each
                    // notification.
                    messages.addAll(newMessages)
                    // Diff positions count messages only; the older loading item comes before them.
                    val offset = if (this.chatHistory.fetchOlderState.isLoadingState()) 1 else 0
                    // For example, if the older row is present, a diff insertion of 2 messages at
                    // index 0 is announced as notifyItemRangeInserted(1, 2).
                    result.dispatchUpdatesTo(object : ListUpdateCallback {
                        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
                        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
                        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
                        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
                    })
                }, { })
                .let { pendingUpdate = it; adapterDisposables.addTo(it) }
    }

    /**
     * Example with both loading rows and 3 messages: position 0 is the older row, positions 1 to 3
     * are messages, and at position 4, 4 - 1 = 3 >= 3, so it is the newer row.
     */
    override fun getItemViewType(position: Int): Int {
        val hasOlderLoading = chatHistory.fetchOlderState.isLoadingState()
        val hasNewerLoading = chatHistory.fetchNewerState.isLoadingState()

        val loadingNewerPosition = messages.size
        val loadingOlderPosition = 0
        val messageOffset = if (hasOlderLoading) 1 else 0

        return when {
            position == loadingOlderPosition && hasOlderLoading -> TYPE_LOADING_OLDER
            position - messageOffset >= loadingNewerPosition && hasNewerLoading -> TYPE_LOADING_NEWER
            else -> TYPE_MESSAGE
        }
    }

    /**
     * The total is the message count plus one for each loading row whose state is FETCHING or
     * READY, e.g. 3 messages with both rows give 5.
     */
    override fun getItemCount(): Int {
        var count = messages.size
        val hasOlderLoading = chatHistory.fetchOlderState.isLoadingState()
        val hasNewerLoading = chatHistory.fetchNewerState.isLoadingState()

        if (hasOlderLoading) count++
        if (hasNewerLoading) count++

        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        when (viewType) {
            TYPE_MESSAGE -> {
                val hasOlderLoading = chatHistory.fetchOlderState.isLoadingState()

                // The older loading row takes position 0, so message positions are shifted back by
                // one to index messages.
                val messagePosition = if (hasOlderLoading) position - 1 else position
                val messageView = holder.itemView as FullChatMessageView
                val message = messages[messagePosition]

                // Only the row whose messageId equals contextMessageId is drawn as the search
                // context message.
                val someMessageFocused = contextMessageId == message.messageId
                messageView.model = ChatMessageView.Model(message, isTheSearchContextMessage = someMessageFocused)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MESSAGE -> {
                // A tap emits the message of the model currently bound; checkNotNull throws if the
                // view is tapped before any model is set.
                FullChatMessageView(parent.context, null).let { itemView ->
                    itemView.clicks().map { checkNotNull(itemView.model).chatMessage }.subscribe(chatMessageClicks)

                    ViewHolder(itemView)
                }
            }
            // Both loading directions use the same view, and its button taps go to the subject
            // matching the view type.
            TYPE_LOADING_OLDER, TYPE_LOADING_NEWER -> FancyLoadingItem(parent.context, null).let { itemView ->
                itemView.buttonClicks.subscribe(when (viewType) {
                    TYPE_LOADING_OLDER -> loadOlderClicks
                    TYPE_LOADING_NEWER -> loadNewerClicks
                    else -> throw IllegalStateException()
                })

                ViewHolder(itemView)
            }
            else -> throw IllegalStateException("Unknown view type: $viewType")
        }
    }

    /**
     * Disposes any diff still in flight, so its result is not applied after the adapter leaves the
     * RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        adapterDisposables.clear()
    }

    /**
     * A loading row is shown with loading text while FETCHING and with a next-page button while
     * READY, and is hidden in any other state. Message rows get no subscription.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val viewType = holder.itemViewType

        val stateSubject = when (viewType) {
            TYPE_LOADING_OLDER -> chatHistory.fetchOlderStateSubject
            TYPE_LOADING_NEWER -> chatHistory.fetchNewerStateSubject
            else -> null
        }

        stateSubject?.observeOn(AndroidSchedulers.mainThread())?.subscribe { state ->
            (holder.itemView as FancyLoadingItem).apply {
                visibility = View.VISIBLE

                when (state) {
                    PaginatedDataSourceState.FETCHING -> showLoadingText(R.string.chat_search_loading)
                    PaginatedDataSourceState.READY -> showButtonText(R.string.chat_search_pagination_next_page)
                    else -> visibility = View.GONE
                }
            }
        }?.let { (holder as ViewHolder).loadingSubscription = it; loadingDisposables.addTo(it) }
    }

    /**
     * Removing from the composite disposes the row's state subscription, so a detached loading row
     * stops reacting to state changes.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder.itemView is FancyLoadingItem) {
            (holder as ViewHolder).loadingSubscription?.let { loadingDisposables.remove(it) }
        }
    }

    /**
     * Returns the adapter position of the first message with this id, shifted past the older
     * loading row; the result can be passed to flashCellByPosition.
     */
    fun indexOfMessage(messageId: String): Int {
        val messageIndex = messages.indexOfFirst { it.messageId == messageId }

        val hasOlderLoading = chatHistory.fetchOlderState.isLoadingState()
        return if (hasOlderLoading) messageIndex + 1 else messageIndex
    }

    /**
     * Rebinds the row at the adapter position, so it shows the context message highlight that
     * onBindViewHolder reads from contextMessageId.
     */
    fun flashCellByPosition(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Items are matched by messageId and counted as unchanged when their body is equal, so a
     * change to any other field of a message does not rebind its row.
     */
    private class ChatHistoryDiffCallback(
            private val oldList: ArrayList<ChatMessage>,
            private val newList: List<ChatMessage>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return oldItem.messageId == newItem.messageId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return oldItem.body == newItem.body
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // A loading item's state subscription, disposed when this item leaves the window.
        var loadingSubscription: Disposable? = null
    }
}
