package com.obsaza.ui.view.reactions

/**
 * Declares no members, so implementing it adds no behavior.
 */
interface EmojiPickerListener
