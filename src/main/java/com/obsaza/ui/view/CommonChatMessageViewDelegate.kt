/*
 * Renders the parts every chat message view shares: body markdown, a status line, reaction chips,
 * and the container's focus or highlight background. A host view builds it from its own widgets
 * and then sets model, which redraws everything from the message. User taps are forwarded into
 * injected app-wide subjects or into the delegate's own subjects. Injection runs in init, so
 * parser and the subjects are ready before the first model set.
 */
package com.obsaza.ui.view

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.obsaza.OSApp
import com.obsaza.R
import com.obsaza.adapter.ChatMessageAdapter
import com.obsaza.sdk.ChatMessage
import com.obsaza.util.markdown.MarkwonChatMessageBodyParser
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class CommonChatMessageViewDelegate(private val container: LinearLayout, private val bodyText: FrescoImageSpanAwareTextView, private val statusText: TextView, private val reactionGroup: ChipGroup) {
  @Inject lateinit var onChatMessageReactionClickEventPublishSubject: PublishSubject<ChatMessageAdapter.OnChatMessageReactionClickEvent>
  @Inject lateinit var onChatMessageReactionsLongClickEventPublishSubject: PublishSubject<ChatMessageAdapter.OnChatMessageReactionsLongClickEvent>
  @Inject lateinit var onChatMessageLongClickEventPublishSubject: PublishSubject<ChatMessageAdapter.OnChatMessageLongClickEvent>
  @Inject lateinit var parser: MarkwonChatMessageBodyParser

  /**
   * The delegate never pushes to this itself; FullChatMessageView subscribes its merged click
   * stream into it.
   */
  val clickSubject: PublishSubject<ChatMessage>
  val longClickListener : View.OnLongClickListener
  /**
   * Receives the message when the user taps the status line of a message that failed to send.
   */
  val resendFailedMessageSubject: PublishSubject<ChatMessage>
  
  var model: ChatMessageView.Model? = null
    set(value) {
      // A null model throws IllegalStateException, so a view cannot be cleared by setting null.
      field = checkNotNull(value)
      val chatMessage = checkNotNull(value.chatMessage)
      val body = chatMessage.body ?: ""
      parser.render(bodyText, body)
      bodyText.movementMethod = LinkMovementMethod()
      bodyText.setOnLongClickListener(longClickListener)

      statusText.setOnClickListener(null)
      // Cases are tested in this order, so a deleted message that is also edited shows only the
      // deleted text. Body and reactions are hidden only in the two deletion cases.
      if(chatMessage.isMessageDeleted) {
        statusText.setText(R.string.chat_message_deleted)
        statusText.setVisibility(View.VISIBLE)
        bodyText.visibility = View.GONE
        reactionGroup.visibility = View.GONE
      } else if(chatMessage.isFileDeleted) {
        statusText.setText(R.string.chat_file_deleted)
        statusText.setVisibility(View.VISIBLE)
        bodyText.visibility = View.GONE
        reactionGroup.visibility = View.GONE
      } else if (chatMessage.isEdited) {
        statusText.setText(R.string.chat_edited)
        statusText.setVisibility(View.VISIBLE)
        bodyText.setVisibility(View.VISIBLE)
        reactionGroup.visibility = View.VISIBLE
      } else if (chatMessage.isFailedToSend) {
        statusText.setText(R.string.chat_failed_to_send)
        statusText.setVisibility(View.VISIBLE)
        bodyText.setVisibility(View.VISIBLE)
        reactionGroup.visibility = View.VISIBLE
        statusText.setOnClickListener { resendFailedMessageSubject.onNext(chatMessage) }
      } else if (chatMessage.isFromThisClient && !chatMessage.isAcked) {
        statusText.setText(R.string.chat_sending)
        statusText.setVisibility(View.VISIBLE)
        bodyText.setVisibility(View.VISIBLE)
        reactionGroup.visibility = View.VISIBLE
      } else {
        bodyText.setVisibility(View.VISIBLE)
        statusText.setVisibility(View.GONE)
        reactionGroup.visibility = View.VISIBLE
      }


      val reactionMap = chatMessage.reactions
      if (!reactionMap.isNullOrEmpty()) {

        reactionGroup.setOnCheckedChangeListener(null)

        // Add or remove chips so that there is exactly one chip per reaction
        reactionGroup.run {
          // Example: 3 reactions and 5 existing chips give diff -2, so the chips at index 3 and 4
          // are removed. With 1 existing chip, diff is 2 and two checkable chips are appended.
          val diff = reactionMap.size - reactionGroup.childCount
          if (diff > 0) {
            for (i in 0 until diff) {
              val chip = Chip(reactionGroup.context)
              chip.isEnabled = true
              chip.isCheckable = true
              chip.checkedIcon = null
              chip.setChipBackgroundColorResource(com.google.android.material.R.color.mtrl_choice_chip_background_color)
              chip.setRippleColorResource(com.google.android.material.R.color.mtrl_choice_chip_ripple_color)
              reactionGroup.addView(chip)
            }
          } else if (diff < 0){
            reactionGroup.removeViews(reactionMap.size, -diff)
          }
        }

        // Chips are matched to reactions by position, so chip i shows reaction i's emoji, user
        // count and selected state.
        reactionMap.forEachIndexed { index, reaction->
          val chip = reactionGroup[index] as Chip
          chip.tag = reaction.emoji
          chip.text = String.format("%1\$s %2\$s", reaction.emoji, reaction.users.size)
          chip.isChecked = reaction.isSelected
          chip.setOnLongClickListener(ReactionLongClickListener(this, chatMessage, reaction))
        }
        
        // Example: with reaction A selected and B not, checking B's chip yields B. Unchecking A's
        // chip matches nothing and yields null.
        reactionGroup.setOnCheckedStateChangeListener { _, _ ->
          // The reaction whose chip the user has just checked, or null when the user took a
          // reaction of theirs off.
          val selectedReaction = reactionMap.filterIndexed { index, reaction -> !reaction.isSelected && (reactionGroup[index] as Chip).isChecked }.firstOrNull()
          onChatMessageReactionClickEventPublishSubject.onNext(ChatMessageAdapter.OnChatMessageReactionClickEvent(chatMessage, selectedReaction))
        }

        // A long press on the group itself reports the message with no reaction; each chip carries
        // its own ReactionLongClickListener instead.
        reactionGroup.setOnLongClickListener { _ ->
          onChatMessageReactionsLongClickEventPublishSubject.onNext(ChatMessageAdapter.OnChatMessageReactionsLongClickEvent(chatMessage, null))
          true
        }

      } else{
        // With no reactions the group is only hidden; its chips stay attached and are reused by a
        // later model.
        reactionGroup.visibility = View.GONE
      }
      
      value.chatMessage.isFromMe
      chatMessage.let {
        // Kept for longClickListener, which is built once in init and reads the current message
        // when the press happens.
        chatMessage2 = it
      }
      
      val someMessageIsFocused = value.someMessageIsFocused
      // Precedence is: dimmed when another message is focused, then focused colour, important
      // colour, search context highlight, then transparent. Example: someMessageIsFocused true and
      // isTheFocusedMessage false give alpha 0.3 and no background.
      if (someMessageIsFocused && !value.isTheFocusedMessage) {
        container.alpha = 0.3f
        container.setBackgroundColor(Color.TRANSPARENT)
      } else {
        container.alpha = 1f
        if (value.isTheFocusedMessage) {
          container.setBackgroundColor(ContextCompat.getColor(container.context, R.color.chat_message_focused_genesys30))
        } else {
          if (value.chatMessage.isImportant) {
            container.setBackgroundColor(ContextCompat.getColor(container.context, R.color.chat_message_important_genesys30))
          } else {
            if (value.isTheSearchContextMessage) {
              container.setBackgroundResource(com.ralrito.obsaza.android.styles.R.color.searchHighlightCurrent)
            }
            else {
            	container.setBackgroundColor(Color.TRANSPARENT)
            }
          }
        }
      }
    }

  private var chatMessage2: ChatMessage? = null

  init {
    val app = OSApp.getInstance()
    // Must run first, because the lateinit parser and subjects throw if read before injection.
    app.dependencyInjector.componentModel.delegateComponent().inject(this)

    // Overrides any layout params the host set earlier with full width and content height.
    container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    clickSubject = PublishSubject.create()
    // One listener serves the body, sender and time views; returning true consumes the press.
    longClickListener = View.OnLongClickListener { view ->
      onChatMessageLongClickEventPublishSubject.onNext(ChatMessageAdapter.OnChatMessageLongClickEvent(chatMessage2, view))
      true
    }
    resendFailedMessageSubject = PublishSubject.create()
  }
}
