/*
 * Listens for text field changes and forwards them to the input method manager in a, either as a
 * restart or as a selection and composition update.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.foundation.text.input.TextFieldCharSequence
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.text.TextRange

class b(
    @JvmField val a: ComposeInputMethodManager
) : TextFieldState.NotifyImeListener {

    override fun a(
        oldText: TextFieldCharSequence,
        newText: TextFieldCharSequence,
        restartIfNeeded: Boolean
    ) {
        val oldSelection = oldText.d()
        val newSelection = newText.d()
        val oldComposition = oldText.b()
        val newComposition = newText.b()

        // The restart branch is checked first, so when it runs no update is sent; a missing new
        // composition is reported as -1 for both ends, e.g. no composition gives (-1, -1).
        if (restartIfNeeded && oldText.b() != null && !oldText.a(newText)) {
            // internal representation of text has changed, notify InputMethodManager.
            a.b()
        } else if (!TextRange.d(oldSelection, newSelection) || oldComposition != newComposition) {
            // selection or composition has changed, notify InputMethodManager with the
            // updated state.
            a.a(
                TextRange.h(newSelection),
                TextRange.g(newSelection),
                newComposition?.let { TextRange.h(it.k()) } ?: -1,
                newComposition?.let { TextRange.g(it.k()) } ?: -1
            )
        }
    }
}
