package com.obsaza.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsaza.R
import com.obsaza.adapter.ChatHistoryAdapter
import com.obsaza.databinding.ActivityChatHistoryBinding
import com.obsaza.di.ComponentModel
import com.obsaza.domain.ChatHistory
import com.obsaza.domain.PaginatedDataSourceState
import com.obsaza.mvp.ChatHistoryModel
import com.obsaza.mvp.ChatHistoryPresenter
import com.obsaza.mvp.ChatHistoryView
import io.reactivex.subjects.PublishSubject
import kotlin.LazyThreadSafetyMode
import org.joda.time.format.ISODateTimeFormat

/**
 * Displays a scrollable window of a chat's history around a given message.
 * The chat, the message and its timestamp are passed as intent extras.
 */
internal class ChatHistoryActivity : OSActivity() {
  /**
   * NONE is used because the binding is only touched on the main thread. Its first access in
   * `onCreate` inflates the layout.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    ActivityChatHistoryBinding.inflate(layoutInflater)
  }

  private var presenter: ChatHistoryPresenter? = null

  /**
   * This is the [LinearLayoutManager] used by this screen's Recyclerview.
   * Each completed layout pass emits on the view's `readyForScrollToContextMessage`
   * Subject.
   */
  private val recyclerLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this@ChatHistoryActivity, RecyclerView.VERTICAL, false) {
    init {
      orientation = RecyclerView.VERTICAL
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
      super.onLayoutCompleted(state)
      // Fires after every completed layout pass, not just the first, so subscribers can receive
      // many emissions. It is only called once layout runs, by which point `view` has been
      // initialised.
      view.readyForScrollToContextMessage.onNext(Unit)
    }
  }

  private val view: ChatHistoryView = object : ChatHistoryView {
    // Subjects are created lazily on first access, which happens when an adapter subscribes to
    // them or the presenter reads them.
    private val fetchOlderSubject = lazy { PublishSubject.create<Unit>() }
    override val fetchOlder: PublishSubject<Unit> by fetchOlderSubject
    private val fetchNewerSubject = lazy { PublishSubject.create<Unit>() }
    override val fetchNewer: PublishSubject<Unit> by fetchNewerSubject

    override fun showLoading() {
      binding.loading.showLoadingText(R.string.chat_search_loading)
      binding.loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
      binding.loading.visibility = View.GONE
    }

    override fun showChatHistory(chatHistory: ChatHistory) {
      val currentAdapter: ChatHistoryAdapter? = binding.recyclerView.adapter as ChatHistoryAdapter?
      if (currentAdapter?.getChatHistory() != chatHistory) {
        binding.recyclerView.adapter = ChatHistoryAdapter(chatHistory).also { adapter ->
          // Ignore clicks on the button if we aren't READY to fetch more data.
          adapter.loadNewerClicks.filter {
            chatHistory.fetchNewerState == PaginatedDataSourceState.READY
          }.map { Unit }.subscribe(fetchNewer)
          adapter.loadOlderClicks.filter {
            chatHistory.fetchOlderState == PaginatedDataSourceState.READY
          }.map { Unit }.subscribe(fetchOlder)
        }
      } else {
        // Rebind the ChatHistory to the adapter
        currentAdapter.update(chatHistory)
      }
    }

    private val readyForScrollSubject = lazy { PublishSubject.create<Unit>() }
    override val readyForScrollToContextMessage: PublishSubject<Unit> by readyForScrollSubject

    override fun scrollToMessage(contextMessageId: String, function: () -> Unit) {
      // Tell the adapter the ID of the context message.
      val adapter = binding.recyclerView.adapter as ChatHistoryAdapter
      adapter.contextMessageId = contextMessageId

      // Determine the position of the context message in the adapter.
      val targetMessageRotelPosition = adapter.indexOfMessage(contextMessageId)
      // If the message is not found the method returns early, so nothing is scrolled or flashed
      // and `function` is never called.
      if (targetMessageRotelPosition < 0) {
        return
      }

      // Scroll to this ChatMessage, offset by a third of the list height so that it's a
      // little bit above the vertical center of the screen.
      recyclerLayoutManager.scrollToPositionWithOffset(
        targetMessageRotelPosition,
        binding.recyclerView.height / 3,
      )

      // Flash the message once the scroll has been applied.
      binding.recyclerView.post {
        // Posting defers the flash until after the layout pass that applies the pending scroll, so
        // the position refers to a laid-out cell.
        adapter.flashCellByPosition(targetMessageRotelPosition)
      }

      // Inform the presenter that the context message is displayed.
      function()
    }
  }

  override fun onInjectComponent(components: ComponentModel) {
    val component = components.requireSessionProvisionComponent()
    component.injectChatHistoryActivity(this)
    val chatJid = intent.getStringExtra(EXTRA_CHAT_JID)
      ?: throw IllegalArgumentException("Missing $EXTRA_CHAT_JID")
    // A missing extra and a timestamp that cannot be parsed both abort injection with an
    // exception.
    val messageTimestamp = intent.getStringExtra(EXTRA_MESSAGE_TIMESTAMP)
      ?.let(ISODateTimeFormat.dateTimeParser().withOffsetParsed()::parseDateTime)
      ?: throw IllegalArgumentException("Missing $EXTRA_MESSAGE_TIMESTAMP")
    val query = ChatHistory.Query(chatJid, messageTimestamp)
    val messageId = intent.getStringExtra(EXTRA_MESSAGE_ID)
      ?: throw IllegalArgumentException("Missing $EXTRA_MESSAGE_ID")
    // The model must be built and injected before the presenter is created around it.
    val model = ChatHistoryModel(query, messageId)
    component.injectChatHistoryModel(model)
    presenter = ChatHistoryPresenter(model, view)
  }

  override fun onInjectionComplete() {
    // Loading is requested before `start()`, so that call is never skipped by the start path.
    presenter?.loadChatHistory()
    presenter?.start()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    binding.recyclerView.layoutManager = recyclerLayoutManager
  }

  override fun onPause() {
    super.onPause()
    presenter?.stop()
  }

  companion object {
    val EXTRA_CHAT_JID = "chat.jid"
    val EXTRA_MESSAGE_TIMESTAMP = "message.timestamp"
    val EXTRA_MESSAGE_ID = "message.id"
  }
}
