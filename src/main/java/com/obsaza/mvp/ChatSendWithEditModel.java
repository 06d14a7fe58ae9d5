/*
 * Send model for editing an existing chat message. Instead of sending new text, sendMessage builds
 * a replacement message from the typed text. It then asks the chat delegate to swap that in for
 * the message given to setMessageBeingEdited, and records the edit in analytics.
 */
package com.obsaza.mvp;

import android.text.Spanned;

import com.obsaza.sdk.ChatMessage;

public class ChatSendWithEditModel extends ChatSendModel {
    private ChatMessage messageBeingEdited;

    @Override
    public final void sendMessage(final Spanned chatText) {
        final ChatMessage replacementMessage = getChatInformationDelegate().createChatMessage();
        buildMessageBody(replacementMessage, chatText);
        // setMessageBeingEdited must run before sending, otherwise a null original is passed to
        // the delegate.
        getChatInformationDelegate().editMessage(messageBeingEdited, replacementMessage);
        getAnalytics().modifyChatMessage();
    }

    public void setMessageBeingEdited(final ChatMessage messageBeingEdited) {
        this.messageBeingEdited = messageBeingEdited;
    }

    public ChatSendWithEditModel(String jid) {
        super(jid);
    }
}
