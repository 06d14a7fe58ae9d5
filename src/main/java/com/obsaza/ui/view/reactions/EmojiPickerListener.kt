package com.obsaza.ui.view.reactions

/**
 * Receives the emoji picked in the emoji picker.
 */
interface EmojiPickerListener {
    fun sendReaction(name: String)
}
