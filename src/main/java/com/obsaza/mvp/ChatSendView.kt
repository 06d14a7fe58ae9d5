/*
 * Binds a chat input bar (gallery, camera and send buttons plus an autocompleting text field) and
 * turns what the user does into events on public RxJava PublishSubjects for an observer to act on.
 * A custom tokenizer finds '@' and ':' triggers so the adapter can suggest people or emoji.
 * Picking a suggestion replaces the token with a UsernameSpan or EmojiSpan, and a TextWatcher plus
 * a selection listener treat those spans as single units when text is deleted or the cursor moves.
 * Sending is two-phase: until markChatSendReady is called, send only emits an
 * UpdateBeforeSendEvent, and after that it emits OnSendChatEvent and clears the field. The order
 * of calls is inject, bindView, then setupAdapter and setupListeners, since the lateinit views and
 * activity are set only in bindView.
 */
package com.obsaza.mvp

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralrito.android.mvp.easy.View
import com.obsaza.R
import com.obsaza.adapter.ChatAutoCompletionAdapter
import com.obsaza.analytics.Analytics
import com.obsaza.data.provider.ChatAutoCompleteAtMentionSuggestionProvider
import com.obsaza.di.ComponentModel
import com.obsaza.emojiparser.EmojiSpan
import com.obsaza.emojiparser.EmojiSuggestion
import com.obsaza.model.Person
import com.obsaza.ui.widget.SelectionAwareMultiAutoCompleteTextView
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

open class ChatSendView : View {

    private lateinit var send : ImageButton
    private lateinit var picture : ImageButton
    private lateinit var camera : ImageButton
    private lateinit var chatField: SelectionAwareMultiAutoCompleteTextView
    /**
     * Set in bindView and used for dialogs, strings and drawables, so no other method may run
     * before bindView.
     */
    protected lateinit var activity: FragmentActivity

    /**
     * The event keeps the Editable it is given, exposed as Spanned, so username and emoji spans
     * travel with the text.
     */
    val onSendChatEventPublishSubject = PublishSubject.create<OnSendChatEvent>()
    class OnSendChatEvent(text: Editable) {
        val text: Spanned = text
    }

    val onSelectPictureClickedEventPublishSubject = PublishSubject.create<OnSelectPictureClickedEvent>()
    class OnSelectPictureClickedEvent

    val onTakePictureClickedEventPublishSubject = PublishSubject.create<OnTakePictureClickedEvent>()
    class OnTakePictureClickedEvent

    /**
     * Emitted on every afterTextChanged, before that callback cleans up any span the edit broke.
     */
    val onChatTextChangedEventPublishSubject = PublishSubject.create<OnChatTextChangedEvent>()
    class OnChatTextChangedEvent(text : Editable) {
        val text: Spanned = text
    }

    /**
     * Emitted when a Person suggestion is picked, before the token in the field is replaced.
     */
    val onSelectAtMentionEventPublishSubject = PublishSubject.create<OnSelectAtMentionEvent>()
    class OnSelectAtMentionEvent(val person : Person)

    /**
     * shouldAddMentions is true only from the mention dialog's positive button; the negative
     * button and the no-pending-mention path send false.
     */
    val onDialogButtonClickEventPublishSubject = PublishSubject.create<OnDialogButtonClickEvent>()
    class OnDialogButtonClickEvent(val shouldAddMentions : Boolean)

    /**
     * Emitted in place of a send while chatSendReady is still false.
     */
    val updateBeforeSendEventPublishSubject = PublishSubject.create<UpdateBeforeSendEvent>()
    class UpdateBeforeSendEvent(text: Editable) {
        val text: Spanned = text
    }

    /**
     * Emitted only by the loading dialog's negative button.
     */
    val onSendAbandonedEventPublishSubject = PublishSubject.create<AbandonedSendEvent>()
    class AbandonedSendEvent

    /**
     * Carries the URI of the first item in the keyboard's image clip.
     */
    val onImageInputEventPublishSubject = PublishSubject.create<OnImageInputEvent>()
    class OnImageInputEvent(val imageUri : Uri)

    /**
     * Null until setupAdapter and again after clearAdapter; the item click listener reads it with
     * a safe call, so a click without an adapter matches neither branch and changes nothing.
     */
    private var autoCompleteAdapter: ChatAutoCompletionAdapter? = null
    /**
     * Holds the last dialog shown so showLoadingDialog(false) can dismiss it; showing again
     * replaces the reference.
     */
    private var loadingDialog: AlertDialog? = null

    // Whether a send goes out directly instead of requesting an update first
    private var chatSendReady = false
    /**
     * Set through setPendingMention and cleared by sendMessage; null or empty makes
     * showMentionDialog send at once without mentions.
     */
    private var pendingMention: String? = null

    /**
     * Null until inject runs; setupAdapter hands whatever value it holds to the adapter.
     */
    @Inject
    @JvmField
    var atMentionSuggestionProvider : ChatAutoCompleteAtMentionSuggestionProvider? = null

    /**
     * Every use goes through a safe call, so a null value just skips tracking.
     */
    @Inject
    @JvmField
    var analytics : Analytics? = null

    open fun inject(components: ComponentModel) {
        components.requireLanguageProvisionComponent().inject(this)
    }

    /**
     * Stores the activity and views, then installs the tokenizer, the suggestion click listener
     * and the span-aware text watcher; button listeners are attached later in setupListeners.
     */
    open fun bindView(root: ViewGroup, activity: FragmentActivity) {
        this.activity = activity

        picture = root.findViewById(R.id.attach_picture) as ImageButton
        camera = root.findViewById(R.id.attach_camera) as ImageButton
        send = root.findViewById(R.id.send) as ImageButton
        chatField = root.findViewById(R.id.chat_field) as SelectionAwareMultiAutoCompleteTextView
        // findTokenStart returns where the current token starts, or the cursor itself to mean
        // there is no token. Example: in "hi @jo" with the cursor at 6 it walks back past 'o' and
        // 'j', stops at '@' with i = 4, sees a space before the '@' and returns 3.
        val tokenizer: MultiAutoCompleteTextView.Tokenizer =
            object : MultiAutoCompleteTextView.Tokenizer {
                override fun findTokenStart(text: CharSequence, cursor: Int): Int {
                    // skip past usernames that are already tagged before the cursor
                    var searchStart = 0
                    if (text is Spanned) {
                        val spans = text.getSpans(
                            0, cursor,
                            ChatSendModel.UsernameSpan::class.java
                        )
                        for (span in spans) {
                            val end = text.getSpanEnd(span)
                            val start = text.getSpanStart(span)
                            // A span ending before the cursor moves searchStart one past its end,
                            // past the space that follows a mention, so the search never reaches
                            // back into it. Example: a span over "@Ann" at 0..4 sets searchStart
                            // to 5. The searchStart + 1 <= end test only lets searchStart move
                            // forward.
                            if (searchStart + 1 <= end && end < cursor) {
                                searchStart = text.getSpanEnd(span) + 1
                            } else if (start + 1 <= cursor && cursor < end) {
                                // cursor is inside an already tagged contact
                                return cursor
                            }
                        }
                    }

                    // walk back over at most two words looking for an '@' or ':' trigger
                    var i = cursor
                    // wordCount goes up at each word's left edge, so the query may hold one space.
                    // Example: in "@ann le" the walk counts "le", then stops at '@', allowing a
                    // first and last name.
                    var isPrevCharSpace = true
                    var wordCount = 0
                    while (i > searchStart && wordCount < 2) {
                        val prevChar = text[i - 1]
                        if (prevChar == '@') {
                            break
                        } else if (prevChar == ':') {
                            // an emoji trigger after a word boundary gives no suggestions
                            if (wordCount != 0)
                                return cursor
                            break
                        }
                        if (prevChar == ' ' && !isPrevCharSpace) {
                            wordCount++
                            isPrevCharSpace = true
                        } else if (prevChar != ' ') {
                            isPrevCharSpace = false
                        }
                        i--
                    }

                    // the trigger must start the text or follow a space
                    if (i > searchStart) {
                        val trigger = text[i - 1]
                        // i <= searchStart + 1 means the trigger sits right at searchStart.
                        // Example: in "a@b" the '@' follows 'a', so the cursor is returned and
                        // nothing is suggested.
                        if ((trigger == '@' || trigger == ':') && (i <= searchStart + 1 || text[i - 2] == ' ')) {
                            return i - 1
                        }
                    }

                    return cursor
                }

                // The token ends at the first space at or after the cursor, or at the end of the
                // text if there is none.
                override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
                    val len = text.length
                    var i = cursor
                    while (i < len) {
                        if (text[i] == ' ') {
                            return i
                        } else {
                            i++
                        }
                    }
                    return len
                }

                // Returns the chosen text unchanged, except that Spanned input is rebuilt as a
                // SpannableString with all its spans copied over; no separator is appended here.
                override fun terminateToken(text: CharSequence): CharSequence {
                    var i = text.length
                    while (i > 0 && text[i - 1] == ' ') {
                        i--
                    }
                    return if (text is Spanned) {
                        val sp = SpannableString(text)
                        TextUtils.copySpansFrom(
                            text, 0, text.length,
                            Any::class.java, sp, 0
                        )
                        sp
                    } else {
                        text
                    }
                }
            }
        chatField.setTokenizer(tokenizer)

        // The listener gets the same tokenizer so it can recompute the token it replaces from the
        // current selection end.
        chatField.setOnItemClickListener(ChatSendItemClickListener(this, tokenizer))

        // beforeTextChanged records the spans a deletion is about to cut into, and
        // afterTextChanged repairs them once the edit is done.
        chatField.addTextChangedListener(object : TextWatcher {
            // Username spans hit by the current deletion; null or empty means there is nothing to
            // restore.
            var affected: Array<ChatSendModel.UsernameSpan>? = null
            private var affectedEmojiSpans: Array<EmojiSpan>? = null
            // True when the deletion began at an emoji span's start, so only the span is dropped
            // and its text stays.
            private var keepEmojiSpan = false

            private val outerView = this@ChatSendView


            // getSpans(start, start) finds spans touching the deletion point. Example: for "@Ann"
            // spanning 0..4, a backspace at its end gives start 3, count 1, after 0; 3 is neither
            // the span start nor past its end, so the span is kept for restoring.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (after < count) { // deleting a character
                    val text = outerView.chatField.text
                    affected = text.getSpans(
                        start, start,
                        ChatSendModel.UsernameSpan::class.java
                    )

                    if (affected != null && affected!!.isNotEmpty()) {
                        // Deleting at the start of a span or past its end leaves the span intact
                        val firstSpan = affected!![0]
                        if (start == text.getSpanStart(firstSpan) || start >= text.getSpanEnd(
                                firstSpan
                            )
                        ) {
                            affected = null
                        }
                    }

                    // Three cases: a deletion at the span start keeps the emoji text, one inside
                    // the span removes all of it, and one at or past its end leaves it alone.
                    affectedEmojiSpans = text.getSpans(start, start, EmojiSpan::class.java)
                    if (affectedEmojiSpans != null && affectedEmojiSpans!!.isNotEmpty()) {
                        // Deleting at the start of an emoji span keeps its text, deleting past its end leaves it alone
                        val firstSpan = affectedEmojiSpans!![0]
                        if (start == text.getSpanStart(firstSpan)) {
                            keepEmojiSpan = true
                        } else if (start >= text.getSpanEnd(firstSpan)) {
                            keepEmojiSpan = false
                            affectedEmojiSpans = null
                        } else {
                            keepEmojiSpan = false
                        }
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                outerView.chatField = root.findViewById(R.id.chat_field) as SelectionAwareMultiAutoCompleteTextView

                val currentText = outerView.chatField.text.toString()

                /*
                 *  Show the default send icon for an empty field, otherwise the highlighted one.
                 *  ChatSendWithEditView always shows the highlighted icon.
                 */
                if (!(outerView is ChatSendWithEditView) && currentText.isEmpty()) {
                    outerView.send.setImageDrawable(
                        ContextCompat.getDrawable(activity, R.drawable.ic_material_send_iconcolor_24dp)
                    )
                } else {
                    outerView.send.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_material_send_blue_24dp))
                }
            }

            // Changes made here to the field's text fire this watcher again, which is why the
            // recorded arrays are cleared before the text is edited.
            override fun afterTextChanged(s: Editable) {
                outerView.onChatTextChangedEventPublishSubject.onNext(
                    OnChatTextChangedEvent(s)
                )
                if (affected != null && !affected!!.isEmpty()) {

                    val currentText = outerView.chatField.text
                    val span = if (affected != null) affected!![0] else null
                    // Cleared before replace so the nested callback that replace fires does not
                    // handle the same span again.
                    affected = null

                    val textStart: Int = currentText.getSpanStart(span)
                    val textEnd: Int = currentText.getSpanEnd(span)
                    currentText.removeSpan(span)
                    // original is the token text saved when the mention was picked. Example:
                    // backspacing into "@Ann Lee" turns what is left of it back into the typed
                    // "@an".
                    currentText.replace(textStart, textEnd, span?.original)
                    outerView.analytics?.deleteChatMessageMention()
                }

                if (affectedEmojiSpans != null && !affectedEmojiSpans!!.isEmpty()) {

                    val currentText = outerView.chatField.text
                    val span = if (affectedEmojiSpans != null) affectedEmojiSpans!![0] else null
                    // Cleared before replace for the same reason as the username spans above.
                    affectedEmojiSpans = null

                    val textStart: Int = currentText.getSpanStart(span)
                    val textEnd: Int = currentText.getSpanEnd(span)
                    currentText.removeSpan(span)
                    if (!keepEmojiSpan) {
                        // Deletes what is left of a partly deleted emoji so no broken character
                        // sequence remains.
                        currentText.replace(textStart, textEnd, "")
                    }
                }
            }
        })
    }

    /**
     * Detaches suggestions; setupAdapter can attach a fresh adapter later.
     */
    open fun clearAdapter() {
        chatField.setAdapter(null)
        autoCompleteAdapter = null
    }

    /**
     * Also installs the keyboard Send handler, and builds a new adapter on each call from the
     * provider set by inject.
     */
    open fun setupAdapter() {
        chatField.setOnEditorActionListener(ChatSendEditorActionListener(this))
        autoCompleteAdapter = ChatAutoCompletionAdapter(activity, atMentionSuggestionProvider)

        chatField.setAdapter(autoCompleteAdapter)
    }

    /**
     * Example: the first press emits UpdateBeforeSendEvent; once the observer calls
     * markChatSendReady, each later press emits OnSendChatEvent and empties the field.
     * chatSendReady is private and only ever set to true.
     */
    protected open fun onSendClicked() {
        if (chatSendReady) {
            onSendChatEventPublishSubject.onNext(OnSendChatEvent(chatText))
            chatField.setText(null)
        } else {
            emitUpdateBeforeSend()
        }
    }

    // Try to show the explicit mention dialog if appropriate, or just send it
    fun showMentionDialog() {
        // A non-empty pendingMention opens a dialog naming it, whose buttons call
        // sendMessage(true) or sendMessage(false); cancelling the dialog sends nothing and leaves
        // the text in place. Otherwise the message goes out at once without mentions.
        pendingMention?.takeIf { it.isNotEmpty() }?.let {
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.chat_add_mention_dialog_message, pendingMention))
                .setTitle(activity.getString(R.string.chat_add_mention_dialog_title))
                .setPositiveButton(activity.getString(R.string.chat_add_mention_dialog_positive_button), ChatSendDialogClickListener(this, 0))
                .setNegativeButton(activity.getString(R.string.chat_add_mention_dialog_negative_button), ChatSendDialogClickListener(this, 1))
                .setCancelable(true)
                .create().show()
        } ?: sendMessage(false)
    }

    /**
     * The dialog cannot be cancelled, so the user can leave it only through its negative button,
     * which emits AbandonedSendEvent; otherwise showLoadingDialog(false) must dismiss it.
     */
    fun showLoadingDialog(show: Boolean) {
        if (show) {
            val dialog = activity.layoutInflater.inflate(R.layout.dialog_loading, null)

            loadingDialog = AlertDialog.Builder(activity).setView(dialog)
                .setNegativeButton(activity.getString(R.string.chat_network_call_negative_button), ChatSendDialogClickListener(this, 2))
                .setCancelable(false)
                .create()
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    /**
     * The dialog choice is emitted before the send event, so subscribers have it by the time the
     * text arrives; the field and pendingMention are reset afterwards.
     */
    private fun sendMessage(shouldAddMentions: Boolean) {
        onDialogButtonClickEventPublishSubject.onNext(OnDialogButtonClickEvent(shouldAddMentions))
        onSendChatEventPublishSubject.onNext(OnSendChatEvent(chatText))
        chatField.setText(null)
        pendingMention = null
    }

    fun emitUpdateBeforeSend() {
        updateBeforeSendEventPublishSubject.onNext(UpdateBeforeSendEvent(chatText))
    }

    fun markChatSendReady() {
        chatSendReady = true
    }

    fun setPendingMention(mention: String?) {
        pendingMention = mention
    }

    fun dismissSuggestions() {
        chatField.dismissDropDown()
    }

    /**
     * setText fires the text watcher and its change event; the caret is then placed after the last
     * character.
     */
    fun setChatText(text: String) {
        chatField.setText(text)
        chatField.setSelection(text.length)
    }

    /**
     * Only the send button gets a description, built from the screen label and the send button's
     * own label.
     */
    fun setupContentDescriptionsWith(screenLabel: String) {
        send.contentDescription = activity.getString(R.string.chat_contentdescription_format, screenLabel, activity.getString(R.string.chat_button_send_contentdescription))
    }

    /**
     * Reads the field's current Editable each time it is accessed.
     */
    protected val chatText: Editable
        get() = chatField.text

    /**
     * Must follow bindView, which sets the lateinit buttons and field; the send button is also
     * made visible here.
     */
    fun setupListeners() {
        picture.setOnClickListener {
            onSelectPictureClickedEventPublishSubject.onNext(OnSelectPictureClickedEvent())
        }

        camera.setOnClickListener {
            onTakePictureClickedEventPublishSubject.onNext(OnTakePictureClickedEvent())
        }

        send.visibility = android.view.View.VISIBLE
        send.setOnClickListener {
            onSendClicked()
        }

        // Keeps the caret out of mentions. Example: for a span over 4..9 (length 5), a caret at 7
        // is past 4 + 2 and jumps to 9, while a caret at 6 goes to 4. A range selection is widened
        // to cover the whole span. Only the first span found is considered.
        chatField.setOnSelectionChangedListener { start, end ->
            var startOfSelection = start
            var endOfSelection = end
            val chatEditText = chatField.text
            val spans = chatField.text.getSpans(startOfSelection, endOfSelection, ChatSendModel.UsernameSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                // Use the first username span in the selected range
                val span = spans[0]
                val spanStart = chatEditText.getSpanStart(span)
                val spanEnd = chatEditText.getSpanEnd(span)
                val spanLength = spanEnd - spanStart
                if (startOfSelection == endOfSelection) {
                    if (startOfSelection > spanStart + spanLength / 2) {
                        chatField.setSelection(spanEnd, spanEnd)
                    } else {
                        chatField.setSelection(spanStart, spanStart)
                    }
                } else {
                    var updated = false
                    if (startOfSelection > spanStart) {
                        startOfSelection = spanStart
                        updated = true
                    }
                    if (endOfSelection < spanEnd) {
                        endOfSelection = spanEnd
                        updated = true
                    }
                    if (updated) {
                        chatField.setSelection(startOfSelection, endOfSelection)
                    }
                }
            }
        }

        chatField.setOnKeyboardImageInputListener { clipData ->
            val imageUri = clipData.getItemAt(0).uri
            onImageInputEventPublishSubject.onNext(
                OnImageInputEvent(imageUri)
            )
        }
    }

    /**
     * The private object's invoke lets it be called like a constructor, and being nested gives it
     * the view's private fields. The token is recomputed from selectionEnd with the shared
     * tokenizer.
     */
    private object ChatSendItemClickListener {
        operator fun invoke(view : ChatSendView, tokenizer: MultiAutoCompleteTextView.Tokenizer): AdapterView.OnItemClickListener {
            return AdapterView.OnItemClickListener { _, _, position, _ ->
                val chatEditText = view.chatField.text
                val textSelectionEnd = view.chatField.selectionEnd
                val textSelectionStart = tokenizer.findTokenStart(chatEditText, textSelectionEnd)
                val selectedItem = view.autoCompleteAdapter?.getItem(position)

                if (selectedItem is Person) {

                    view.onSelectAtMentionEventPublishSubject.onNext(OnSelectAtMentionEvent(selectedItem))
                    // Example: a token "@an" at 3..6 with a Person named Ann becomes "@Ann" at
                    // 3..7, and "@an" is stored in the span for restoring on deletion.
                    val selectionText = "@${selectedItem.name}"
                    val originalText = TextUtils.substring(chatEditText, textSelectionStart, textSelectionEnd)
                    val textSelectionTerminatedAt = textSelectionStart + selectionText.length
                    chatEditText.replace(textSelectionStart, textSelectionEnd, selectionText)

                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
                    // mention.
                    chatEditText.setSpan(
                        ChatSendModel.UsernameSpan(
                            selectedItem,
                            originalText
                        ), textSelectionStart, textSelectionTerminatedAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Add a space after the mention unless one already follows it
                    if (textSelectionTerminatedAt == chatEditText.length || chatEditText[textSelectionTerminatedAt] != ' ')
                        chatEditText.insert(textSelectionTerminatedAt, " ")

                    view.analytics?.addChatMessageMention()
                } else if (selectedItem is EmojiSuggestion) {
                    // The replacement adds a trailing space, but the EmojiSpan covers only the
                    // emoji's own characters.
                    chatEditText.replace(textSelectionStart, textSelectionEnd,
                        selectedItem.emoji.emoji + " ")
                    chatEditText.setSpan(
                        EmojiSpan(selectedItem.emoji),
                        textSelectionStart,
                        textSelectionStart +
                            selectedItem.emoji.emoji.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * Returning true for every action keeps the editor's default handling from running; only
     * IME_ACTION_SEND leads to a send.
     */
    private object ChatSendEditorActionListener {
        operator fun invoke(view : ChatSendView) : TextView.OnEditorActionListener {
            return TextView.OnEditorActionListener { _, actionId, _ ->
                // Handle the keyboard's Send action
                if (actionId == EditorInfo.IME_ACTION_SEND) { view.onSendClicked() }
                // Consume every editor action
                true
            }
        }
    }

    /**
     * Button ids: 0 is the mention dialog's positive button, 1 its negative button, 2 the loading
     * dialog's negative button; any other id does nothing.
     */
    private object ChatSendDialogClickListener {
        operator fun invoke(view : ChatSendView, buttonId : Int): DialogInterface.OnClickListener {
            return DialogInterface.OnClickListener { _, _ ->
                when (buttonId) {
                    0 -> view.sendMessage(true)
                    1 -> view.sendMessage(false)
                    2 -> view.onSendAbandonedEventPublishSubject.onNext(AbandonedSendEvent())
                }
            }
        }
    }
}
