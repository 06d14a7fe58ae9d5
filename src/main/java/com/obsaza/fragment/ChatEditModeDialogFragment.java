/*
 * Supplies the edit-mode pieces for the alternate chat dialog: a send view preloaded with the
 * edited message and its current text, and a model that carries the screen label and the message.
 */
package com.obsaza.fragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.mvp.ChatSendModel;
import com.obsaza.mvp.ChatSendView;
import com.obsaza.mvp.ChatSendWithEditModel;
import com.obsaza.mvp.ChatSendWithEditView;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.ChatProvider;

public class ChatEditModeDialogFragment extends ChatAlternateModeDialogFragment {

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected final ChatSendView createSendView(ChatMessage messageBeingEdited, ChatProvider.ChatInformationDelegate chatDelegate) {
        ChatSendWithEditView view = new ChatSendWithEditView();
        // The text is taken from the chat delegate rather than from the message object, so it
        // reflects how the chat resolves that message.
        view.setEditedMessage(messageBeingEdited, chatDelegate.getMessageText(messageBeingEdited));
        return view;
    }

    @Override
    protected final ChatSendModel createSendModel(ChatMessage messageBeingEdited) {
        // The label is guaranteed to exist because the parent's onCreate rejects arguments without
        // it.
        ChatSendWithEditModel model = new ChatSendWithEditModel(getArguments().getString(KEY_SCREEN_LABEL));
        model.setMessageBeingEdited(messageBeingEdited);
        return model;
    }
}
