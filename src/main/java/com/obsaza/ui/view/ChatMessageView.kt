/*
 * Chat message views expose a shared rendering delegate and a model holding the message with its
 * focus and search flags.
 */
package com.obsaza.ui.view

import com.obsaza.sdk.ChatMessage

interface ChatMessageView {
  val commonDelegate: CommonChatMessageViewDelegate

  var model: Model?

  class Model(val chatMessage: ChatMessage, val isTheFocusedMessage: Boolean = false, val someMessageIsFocused: Boolean = false, val isTheSearchContextMessage: Boolean = false)
}
