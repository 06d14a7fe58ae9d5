/*
 * Tracks the typing state reported to a chat delegate and turns edited input text into outgoing
 * chat messages. onTextChanged moves the state to composing and schedules stateResetTask on a
 * main-thread handler, which falls back five seconds after the last edit. Every state change is
 * pushed to the delegate. sendMessage asks the delegate for a message, and buildMessageBody
 * rewrites emoji spans as :alias: text and UsernameSpan spans as link-style handles. Whether a
 * name becomes an @-mention depends on participantsInRoom, which background ParticipantRoomCheck
 * runs fill; names that fail the check land in usersToBeAdded.
 */
package com.obsaza.mvp

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

import com.google.common.base.Strings
import com.ralrito.android.mvp.easy.BaseModel
import com.obsaza.analytics.Analytics
import com.obsaza.data.provider.ChatAutoCompleteAtMentionSuggestionProvider
import com.obsaza.data.provider.FeatureTogglesProvider
import com.obsaza.emojiparser.EmojiSpan
import com.obsaza.model.Person
import com.obsaza.sdk.ChatMessage
import com.obsaza.sdk.ChatProvider
import com.obsaza.sdk.xmpp.JidReader

import io.reactivex.subjects.PublishSubject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The model is its own coroutine scope, delegating to a Main-dispatcher scope, so launch runs on
 * the main thread unless another dispatcher is passed.
 */
open class ChatSendModel (val screenLabel: String): BaseModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    lateinit var analytics: Analytics
    lateinit var jidReader: JidReader
    lateinit var atMentionSuggestionProvider: ChatAutoCompleteAtMentionSuggestionProvider
    lateinit var featureTogglesProvider: FeatureTogglesProvider
    /**
     * When true, every UsernameSpan becomes a mention whether or not the person was found in the
     * room.
     */
    private var allowUnknownMentions: Boolean = false

    /**
     * Set before a send; ParticipantRoomCheck skips publishing its event while this is set and
     * then clears it.
     */
    private var messageSendPending: Boolean = false
    fun markMessageSendPending() {
        messageSendPending = true
    }

    /**
     * Marks a person's name inside the input text; clicking it does nothing, and buildMessageBody
     * and retainMentionedUsers find these spans by type.
     */
    class UsernameSpan(val person: Person, val original: String?) : ClickableSpan() {
        override fun onClick(view: View) {
        }
    }

    /**
     * Assigning a delegate immediately pushes the current chatState, so a new delegate starts in
     * sync.
     */
    var chatInformationDelegate: ChatProvider.ChatInformationDelegate? = null
        set(chatInformationDelegate) {
            field = chatInformationDelegate!!
            chatInformationDelegate.setChatStatus(chatState)
        }
    /**
     * Length seen by the last onTextChanged call; stateResetTask reads it to pick paused or
     * active.
     */
    private var textLength: Int = 0

    private val scope = CoroutineScope(Dispatchers.Main)

    class OnChatApiCallbackReceivedEvent {
        val allApiCallsFinished: Boolean get() = true
    }
    private val usersToBeAdded = arrayListOf<Person>()
    /**
     * Names joined by newlines, e.g. two people Ann and Bo give "Ann\nBo".
     */
    val listOfUsersToBeAddedAsString
        get() = usersToBeAdded.joinToString("\n", transform = {person -> person.getName().toString()})

    private val participantsInRoom = LinkedHashSet<Person>()
    /**
     * Maps each checked person to false while their check runs and true once it is done.
     */
    private val roomCheckResults = LinkedHashMap<Person, Boolean>()
    fun clearParticipants() {
        participantsInRoom.clear()
        usersToBeAdded.clear()
    }

    private var chatState: ChatProvider.ChatState
    
    val mOnChatApiCallbackReceivedEventPublishSubject: PublishSubject<OnChatApiCallbackReceivedEvent> =
            PublishSubject.create<OnChatApiCallbackReceivedEvent>()
    
    var waitingForCallback = false

    /**
     * Bound to the main looper, so stateResetTask always runs on the main thread.
     */
    private val handler: Handler

    init {
        chatState = ChatProvider.ChatState.active
        handler = Handler(Looper.getMainLooper())
    }

    // Once typing stops, fall back to paused while text remains, otherwise to active
    private val stateResetTask = Runnable {
        chatState = if (textLength > 0) ChatProvider.ChatState.paused else ChatProvider.ChatState.active
        chatInformationDelegate?.setChatStatus(chatState)
    }

    fun allParticipantsChecked(): Boolean {
        // Kotlin's all returns true on an empty map, so with no checks started this reports
        // everything as checked.
        return roomCheckResults.values.all { it }
    }

    final override fun restoreState(bundle: Bundle) {
    }

    final override fun saveState(bundle: Bundle) {

    }

    /**
     * Example: typing "hi" sends composing, and 5000 ms without edits then sends paused because
     * textLength is 2. Clearing the field sends active at once. Without a delegate, only
     * textLength is updated.
     */
    fun onTextChanged(text: Spanned) {
        // This allows us to know if a user is starting/stopping typing so we can update the chat state indicator
        handler.removeCallbacks(stateResetTask)
        textLength = text.length
        if (chatInformationDelegate != null) {
            if (textLength > 0) {
                // Composing is sent only once per typing burst, not on every keystroke.
                if (chatState !== ChatProvider.ChatState.composing) {
                    chatState = ChatProvider.ChatState.composing
                    chatInformationDelegate!!.setChatStatus(chatState)
                }
                handler.removeCallbacks(stateResetTask)
                handler.postDelayed(stateResetTask, 5000L)
            } else {
                chatState = ChatProvider.ChatState.active
                chatInformationDelegate!!.setChatStatus(chatState)
            }
        }
    }

    fun setChatStatePaused() {
        chatState = ChatProvider.ChatState.paused
        if (chatInformationDelegate != null) {
            chatInformationDelegate!!.setChatStatus(chatState)
        }
    }

    fun resendChatState() {
        chatInformationDelegate?.setChatStatus(chatState)
    }

    protected fun buildMessageBody(message: ChatMessage, input: Spanned?) {
        val body = SpannableStringBuilder(input)

        // Each emoji span becomes its first alias wrapped in colons, e.g. aliases [smile] give
        // ":smile:".
        val emojiSpans = body.getSpans(0, body.length - 1, EmojiSpan::class.java)
        for (span in emojiSpans) {
            body.replace(
                    body.getSpanStart(span), body.getSpanEnd(span),
                    ":" + span.emoji.aliases[0] + ":"
            )
        }

        val simpleSpans = body.getSpans(0, body.length - 1, UsernameSpan::class.java)
        for (span in simpleSpans) {
            val start = body.getSpanStart(span)
            val end = body.getSpanEnd(span)
            val person = span.person
            val jid = person.chatJid
            val mention = ChatMessage.Mention(start, end, jid)

            // Add the mention if the user has specified unknown at mentions are OK or if they actually exist
            val addMention = allowUnknownMentions || participantsInRoom.contains(person)
            // The mention records the span offsets as they stand at this point in the rewritten
            // body.
            if (addMention) {
                message.addMention(mention)
            }

            // We only add @ ahead of the name if it is a valid mention
            val atOrNoAt = if (addMention) "@" else ""
            // For a person named Ann found in the room, the span becomes "[@Ann](#/person/<id>)",
            // where id is what jidReader derives from the jid; otherwise it becomes "[Ann](...)".
            val userNameHandle = "[$atOrNoAt${person.name}](#/person/${jidReader.userIdFromJid(jid)})"
            body.replace(start, end, userNameHandle)
        }

        message.body = body.toString()
    }

    open fun sendMessage(message: Spanned?) {
        // The pending flag is cleared even when no message ends up being sent.
        messageSendPending = false
        val queuedMessage = chatInformationDelegate?.createMessage()

        // A message can only be sent when the delegate created one
        if (queuedMessage != null) {
            buildMessageBody(queuedMessage, message)

            // We don't send message unless we did actually have a valid message
            if (!Strings.isNullOrEmpty(queuedMessage.body)) {
                chatInformationDelegate?.sendMessage(queuedMessage)
                analytics.sendChatMessage()
            }
        }
    }

    /**
     * Keeps in usersToBeAdded only the people whose UsernameSpan is still in the text. This drops
     * names the user deleted, orders the survivors by span, and removes duplicates.
     */
    fun retainMentionedUsers(spannableString: Spanned?) {
        val input = SpannableStringBuilder(spannableString)
        val persistedPeople: MutableList<Person> = arrayListOf()
        // This refers to the same list as usersToBeAdded, not a copy; all lookups finish before
        // the clear below.
        val tempUserList: List<Person> = usersToBeAdded
        val simpleSpans = input.getSpans(0, input.length - 1, UsernameSpan::class.java)
        for (span in simpleSpans) {
            val name = span.person
            if (tempUserList.contains(name)) {
                if(!persistedPeople.contains(name)) {
                    persistedPeople.add(name)
                }
            }
        }
        usersToBeAdded.clear()
        usersToBeAdded.addAll(persistedPeople)
    }

    /**
     * Asks the server in the background whether [person] takes part in the chat [roomId]; the
     * outcome decides whether the name becomes a mention or an invitation.
     */
    fun checkIfParticipantIsInRoom(person: Person, roomId: String) {
        // The check runs on the IO dispatcher, so the model's maps and flags are updated from a
        // background thread.
        launch(Dispatchers.IO) {
            ParticipantRoomCheck(this@ChatSendModel, person, roomId).run()
        }
    }

    fun addUserToBeAdded(person: Person) {
        if (!usersToBeAdded.contains(person)) usersToBeAdded.add(person)
    }
    fun addParticipantInRoom(person: Person) {
        participantsInRoom.add(person)
    }
    fun getRoomCheckResults() = roomCheckResults
    fun isMessageSendPending() = messageSendPending
    fun clearMessageSendPending() {
        messageSendPending = false
    }

    fun setAllowUnknownMentions(allowUnknownMentions: Boolean) {
        this.allowUnknownMentions = allowUnknownMentions
    }

    companion object {
        /**
         * Falls back from composing to paused or active, as when the typing pause runs out.
         */
        @JvmStatic
        fun resetChatState(model: ChatSendModel) = model.stateResetTask.run()
    }
}
