package com.obsaza.ui.widget

import android.content.ClipData
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat

/**
 * A class for providing a Multi-Auto complete text view that can listen to selection changes
 *
 */
class SelectionAwareMultiAutoCompleteTextView : AppCompatMultiAutoCompleteTextView {

    constructor(context: Context) : super(context) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.init()
    }

    private var onSelectionChangedListener: ((selStart: Int, selEnd: Int) -> Unit)? = null
    private var keyboardImageListener: ((ClipData) -> Unit)? = null

    private fun init() {
        // xor flips the flag rather than clearing it. It ends up unset only if the superclass
        // already set it, and calling init again would turn it back on.
        inputType = inputType xor InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
    }

    /**
     * A function that maps the on selection changed events from a multi-auto complete
     * text view to a lambda
     * @param listener (selStart: Int, selEnd: Int)
     */
    fun setOnSelectionChangedListener(listener: ((selStart: Int, selEnd: Int) -> Unit)?) {
        onSelectionChangedListener = listener
    }

    /**
     * A listener that receives images inserted from the keyboard
     */
    fun setOnKeyboardImageInputListener(listener: ((ClipData) -> Unit)?) {
        keyboardImageListener = listener
        // A receiver is registered on every call, even with a null listener. In that case it hands
        // all content back to the default handling.
        ViewCompat.setOnReceiveContentListener(
            this,
            imageMimeTypes
        ) { _, contentInfoCompat ->
            // Items with a URI go to the listener, the rest is left to the default handling
            if (keyboardImageListener != null) {
                // Either part is null when empty. Returning a null remainder tells the framework
                // that everything was consumed.
                val (imageContent, remaining) = contentInfoCompat.partition { clipDataItem -> clipDataItem.uri != null }
                imageContent?.let {
                    keyboardImageListener!!.invoke((imageContent.clip))
                }
                remaining
            } else {
                contentInfoCompat
            }
        }
    }

    /**
     * Makes sure that we do not bind to the autocompletions
     */
    override fun replaceText(text: CharSequence) {
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        onSelectionChangedListener?.invoke(selStart, selEnd)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        var connection = super.onCreateInputConnection(outAttrs)
        // Advertises the image types to the keyboard. These are replaced by the registered
        // receiver's types when there is one.
        outAttrs.contentMimeTypes = imageMimeTypes
        val editorInfoListener = ViewCompat.getOnReceiveContentMimeTypes(this)
        if (editorInfoListener != null) {
            outAttrs.contentMimeTypes = editorInfoListener
            // The wrapper routes the keyboard's committed content to the OnReceiveContentListener
            // set above.
            connection = InputConnectionCompat.createWrapper(
                this,
                connection,
                outAttrs
            )
        }
        return connection
    }

    private val imageMimeTypes = arrayOf("image/gif", "image/png", "image/jpeg")
}
