/*
 * Runs a message search inside one chat, with the screen acting as the view for
 * ChatSearchPresenter. The anonymous view object turns taps, edits and enter keys into Rx subjects
 * that the presenter subscribes to. The presenter calls back into it to show loading, results,
 * errors or a chosen message. A query saved in the instance state is read back in onCreate and
 * handed to the model in onInjectComponent. The presenter is started in onInjectionComplete and
 * stopped in onPause.
 */
package com.obsaza.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.Optional
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import com.obsaza.R
import com.obsaza.adapter.ChatSearchAdapter
import com.obsaza.databinding.ActivityChatSearchBinding
import com.obsaza.di.ComponentModel
import com.obsaza.domain.ChatSearch
import com.obsaza.domain.PaginatedDataSourceState
import com.obsaza.mvp.ChatSearchModel
import com.obsaza.mvp.ChatSearchPresenter
import com.obsaza.mvp.ChatSearchView
import com.obsaza.sdk.ChatMessage
import com.obsaza.sdk.ChatProvider
import com.obsaza.util.InputUtil
import com.obsaza.util.OSUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ChatSearchActivity : OSActivity() {
    /**
     * Created in onInjectComponent; its query is what onSaveInstanceState writes out.
     */
    private var model: ChatSearchModel? = null
    private var presenter: ChatSearchPresenter? = null
    /**
     * Holds the restored query only until onInjectComponent moves it into the model and sets this
     * back to null.
     */
    private var query: ChatSearch.Query? = null

    /**
     * Lets the anonymous view object reach the activity, where `this` would mean the object
     * itself.
     */
    private val self = this

    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) { ActivityChatSearchBinding.inflate(layoutInflater) }
    private val binding by bindingLazy

    /**
     * Each event stream is built lazily on first access, so it binds to its widget only when first
     * asked for.
     */
    private val view = object : ChatSearchView {
        // Edits are reduced to Unit; observers read the content through searchBoxText. The current
        // text that textChanges emits on subscribe reaches the subject before anyone observes it,
        // so only later edits get through.
        private val searchBoxTextChangesLazy = lazy {
            PublishSubject.create<Unit>().apply {
                binding.searchBox.textChanges().map {}.subscribe(this)
            }
        }

        override val searchBoxTextChanges: PublishSubject<Unit>
            get() = searchBoxTextChangesLazy.value

        override var searchBoxText: CharSequence
            get() = binding.searchBox.text
            set(value) {
                binding.searchBox.setText(value)
            }

        fun showKeyboard() {
            binding.searchBox.requestFocus()
            InputUtil.setSoftInputVisible(self, true)
        }

        fun hideKeyboard() {
            InputUtil.setSoftInputVisible(self, false)
        }

        private val clearSearchClicksLazy = lazy {
            PublishSubject.create<Unit>().apply {
                binding.clearSearch.clicks().subscribe(this)
            }
        }

        override val clearSearchClicks: PublishSubject<Unit>
        get() = clearSearchClicksLazy.value

        // Button taps and the keyboard's search or enter actions are merged into one subject, so
        // either one starts a search.
        private val searchButtonClicksLazy = lazy {
            val buttons = PublishSubject.create<Unit>()
            binding.searchButton.let { it.clicks().subscribe(buttons) }

            // The keyboard's search action and a plain enter both start a search
            val enterKeys = arrayOf(EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_UNSPECIFIED)
            binding.searchBox
                    .let { it.editorActions() }
                    .filter { it in enterKeys }
                    .map {}
                    .subscribe(buttons)

            // Only the first event in each one-second window passes. For example, a tap at 0.0s
            // and an enter at 0.4s give one search, and an enter at 1.2s gives a second.
            buttons.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        }

        override val searchButtonClicks: Observable<Unit>
            get() = searchButtonClicksLazy.value

        // Fed by every adapter that showResults creates.
        private val chatMessageClicksLazy = lazy {
            PublishSubject.create<ChatMessage>()
        }

        override val chatMessageClicks: PublishSubject<ChatMessage>
        get() = chatMessageClicksLazy.value

        // Fed by each adapter's load-more clicks, filtered in showResults.
        private val fetchNextPageLazy = lazy {
            PublishSubject.create<Unit>()
        }

        override val fetchNextPage: PublishSubject<Unit>
        get() = fetchNextPageLazy.value

        override fun showResults(search: ChatSearch) {
            hideLoading()
            val adapter = binding.results.adapter as? ChatSearchAdapter
            // Equal searches keep the adapter and only refresh it. A missing adapter gives null,
            // which never equals the search, so a new adapter is built and wired to the subjects.
            if (adapter?.search != search) {
                binding.results.let {
                    it.adapter = ChatSearchAdapter(search).also { newAdapter ->
                        newAdapter.loadNextPageClicks.filter {
                            // Identity check on the state: load-more taps made while a page is
                            // loading or the results are exhausted are dropped.
                            search.state === PaginatedDataSourceState.READY
                        }.map {
                
                        }.subscribe(fetchNextPage)

                        newAdapter.chatMessageClicks.subscribe(chatMessageClicks)
                    }
                }
            } else adapter?.refresh()

            // Exhausted results show the total and the query; otherwise also the count loaded so
            // far, e.g. 20 of 57 for "hello".
            binding.resultsMetadata.text = when (search.state) {
                PaginatedDataSourceState.EXHAUSTED -> getString(R.string.chat_search_results_metadata_format_exhausted, search.total, search.query.query)
                else -> getString(R.string.chat_search_results_metadata_format_ready, search.results.size, search.total, search.query.query)
            }

            binding.resultsGroup.visibility = View.VISIBLE
        }

        override fun showError() {
            Toast.makeText(self, R.string.chat_search_fetch_failure, Toast.LENGTH_LONG).show()
        }

        override fun showLoading() {
            binding.loading.showLoadingText(R.string.chat_search_loading)
            binding.loading.visibility = View.VISIBLE
        }

        fun hideLoading() {
            binding.loading.visibility = View.GONE
        }

        // Dropping the adapter means the next showResults always builds and wires a fresh one.
        override fun clearResults() {
            binding.resultsGroup.visibility = View.GONE
            binding.results.adapter = null
        }

        /**
         * The chat whose title the action bar shows, set by the presenter before refreshTitle.
         */
        private var chat: ChatProvider.ChatInformationDelegate? = null

        override fun setChat(chat: ChatProvider.ChatInformationDelegate) {
            this.chat = chat
        }

        // Does nothing until setChat has been called.
        override fun refreshTitle() {
            chat?.let { supportActionBar?.title = OSUtil.getChatTitle(self, it) }
        }

        /**
         * The first page is still loading and nothing was found yet: no results or count are shown.
         */
        override fun showEmptyState() {
            binding.resultsGroup.visibility = View.GONE
        }

        /**
         * A search is starting: the keyboard goes away so the results can be seen.
         */
        override fun hidePlaceholder() {
            hideKeyboard()
        }

        // Opens the chat history at the chosen message; the timestamp travels as its string form.
        override fun showChatMessage(chatMessage: ChatMessage) {
            Intent(self, ChatHistoryActivity::class.java).run {
                putExtra(ChatHistoryActivity.EXTRA_CHAT_JID, chatMessage.jid)
                putExtra(ChatHistoryActivity.EXTRA_MESSAGE_ID, chatMessage.messageId)
                putExtra(ChatHistoryActivity.EXTRA_MESSAGE_TIMESTAMP, chatMessage.timestamp.toString())
                self.startActivity(this)
            }
        }
    }

    override fun onInjectComponent(components: ComponentModel) {
        val service = components.requireSessionProvisionComponent()
        service.inject(this)

        // Both extras are required; a missing one, or a chat that findChatInformation returns null
        // for, throws IllegalArgumentException.
        val modelChatJid = intent.getStringExtra("chatJid")
                ?: throw IllegalArgumentException("Missing chatJid")
        val modelChatType = intent.getStringExtra("chatType")
                ?: throw IllegalArgumentException("Missing chatType")
        val modelChatInformation = chatProvider.findChatInformation(intent.getStringExtra("chatJid")
                ?: throw IllegalArgumentException("Missing chatJid"), intent.getStringExtra("chatType")
                ?: throw IllegalArgumentException("Missing chatType"))
                ?: throw IllegalArgumentException("JID not found: $modelChatJid")
        val modelOurself = ChatSearchModel(modelChatJid, modelChatType, modelChatInformation)
        service.inject(modelOurself)
        // takeIf { true } returns the query unchanged, and that value is captured before also sets
        // the field to null. Optional wraps a null query as absent.
        modelOurself.query = Optional.fromNullable(query.takeIf { true }.also { query = null })
        model = modelOurself

        // The presenter gets the view object and the injected model.
        presenter = ChatSearchPresenter(view, modelOurself)
    }

    override fun onInjectionComplete() {
        ContextCompat.getDrawable(self, R.drawable.ic_gcloud_magnifying_glass_mdiblack_24dp).let {
            binding.searchButton.setImageDrawable(it)
        }

        // start runs before restoreChatState.
        presenter?.run {
            start()
            restoreChatState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Results are listed top to bottom.
        binding.results.layoutManager = LinearLayoutManager(self).apply {
            orientation = RecyclerView.VERTICAL
        }

        // Null on a fresh start, which becomes an absent query in the model.
        query = savedInstanceState?.getSerializable(extraQuery) as ChatSearch.Query?
    }

    override fun onDestroy() {
        super.onDestroy()
        val adapter = binding.results.adapter as? ChatSearchAdapter
        // Disposes the current adapter's pending page loads; nothing happens when results were
        // cleared.
        adapter?.loadingDisposables?.dispose()
    }

    override fun onPause() {
        super.onPause()
        presenter?.stop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes null when there is no model or its query is absent.
        outState.putSerializable(extraQuery, model?.query?.orNull())
    }

    companion object {
        /**
         * Bundle key for the saved query.
         */
        private const val extraQuery = "query"
    }
}
