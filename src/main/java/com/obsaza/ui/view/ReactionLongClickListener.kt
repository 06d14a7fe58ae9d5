/*
 * Turns a long press on a reaction into an event carrying its message and reaction, which is
 * pushed to the delegate's subject.
 */
package com.obsaza.ui.view

import android.view.View

import com.obsaza.adapter.ChatMessageAdapter
import com.obsaza.sdk.ChatMessage

class ReactionLongClickListener(private val viewDelegate: CommonChatMessageViewDelegate,
                                private val message: ChatMessage,
                                private val reaction: ChatMessage.Reaction) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        viewDelegate.onChatMessageReactionsLongClickEventPublishSubject
                .onNext(ChatMessageAdapter.OnChatMessageReactionsLongClickEvent(message, reaction))
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true
    }
}
