package com.obsaza.mvp

import android.view.View

/**
 * Click handler for the chat send view; [kind] selects send, select picture or take picture.
 */
internal class ChatSendClickListener(private val view: ChatSendView, val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Any kind other than 0 or 1 takes a picture.
        when (kind) {
            0 -> view.onSendClicked()
            1 -> view.onSelectPictureClick()
            else -> view.onTakePictureClick()
        }
    }
}
