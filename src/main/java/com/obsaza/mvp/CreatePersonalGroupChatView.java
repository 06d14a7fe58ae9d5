/*
 * Calls the group chat presenter makes to draw the name, create button, invitation list or its
 * empty state, progress, discard prompt and created chat, and to close the screen.
 */
package com.obsaza.mvp;

import com.ralrito.android.mvp.easy.View;
import com.obsaza.model.LightweightPerson;
import com.obsaza.sdk.ChatProvider;

import java.util.List;

public interface CreatePersonalGroupChatView extends View {
    void enableCreateButton();
    void setNameText(String nameText);
    void showInvitations(List<LightweightPerson> invitations);
    void showNoInvitations();
    void showProgress();
    void showDiscardDialog();
    void closeView();
    void showChatCreated(ChatProvider.ChatInformationDelegate delegate);
    void disableCreateButton();
}
