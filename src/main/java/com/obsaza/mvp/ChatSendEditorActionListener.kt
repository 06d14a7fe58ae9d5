package com.obsaza.mvp

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Sends the message when the keyboard's send action is pressed.
 */
internal class ChatSendEditorActionListener(val view: ChatSendView) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Hardware Enter arrives with a different action id and is not sent.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            view.onSendClicked()
            // Returning true consumes the action. False leaves it to default handling.
            return true
        }
        return false
    }

}
