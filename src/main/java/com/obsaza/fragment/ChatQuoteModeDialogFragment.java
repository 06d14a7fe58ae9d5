package com.obsaza.fragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.OSApp;
import com.obsaza.mvp.ChatSendModel;
import com.obsaza.mvp.ChatSendView;
import com.obsaza.mvp.ChatSendWithQuoteModel;
import com.obsaza.mvp.ChatSendWithQuoteView;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.ChatProvider;

public class ChatQuoteModeDialogFragment extends ChatAlternateModeDialogFragment {
    @Override
    protected final ChatSendModel createSendModel(ChatMessage messageBeingQuoted) {
        // getArguments() must not be null here. The title is null if KEY_SCREEN_LABEL was never
        // put into the arguments.
        final String title = getArguments().getString(ChatAlternateModeDialogFragment.KEY_SCREEN_LABEL);

        /*
         * Here we set the reference to the message being quoted, and the label to header the screen.
         */
        ChatSendWithQuoteModel model = new ChatSendWithQuoteModel(title);
        // The model is injected before it is returned, so the language provision component must
        // already exist when the quote dialog builds its model.
        OSApp.getInstance().getDependencyInjector()
                .getComponentModel()
                .requireLanguageProvisionComponent()
                .inject(model);

        model.setMessageBeingQuoted(messageBeingQuoted);

        return model;
    }

    @Override
    protected final ChatSendView createSendView(ChatMessage messageBeingQuoted, ChatProvider.ChatInformationDelegate entity) {
        ChatSendView view;

        /*
         * Here we set the reference to the message being quoted so we can provide its information
         * to the quote editor UI.
         */
        view = new ChatSendWithQuoteView();
        ((ChatSendWithQuoteView) view).setMessageBeingQuoted(messageBeingQuoted);

        return view;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
