/*
 * Handles the keyboard action key for two kinds of editor. Mode 0 finishes a group rename and
 * always reports the action as handled. Any other mode starts an entity search on the IME search
 * action or the Enter key, and otherwise returns false so the default handling goes on.
 */
package com.obsaza.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class FragmentEditorActionListener(
    val provider: Any,
    val mode: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        return when (mode) {
            0 -> {
                ChatParticipantsFragment.RenameGroupActions.finishEditFromEditor(
                    provider as ChatParticipantsFragment.RenameGroupActions
                )
                true
            }
            else -> {
                var handled = false

                // `event` can be null for IME actions. The fallback to KEYCODE_UNKNOWN then leaves
                // the decision to `actionId` alone.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event?.keyCode ?: KeyEvent.KEYCODE_UNKNOWN) == KeyEvent.KEYCODE_ENTER) {
                    (provider as EntitySearchFragment<*, *, *>).performSearch()

                    handled = true
                }

                handled
            }
        }
    }
}
