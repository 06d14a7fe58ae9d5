/*
 * Presenter for creating a personal group chat. It copies the model's name and invitation list
 * into the view, marks the model dirty on every edit, and enables the create button only for a
 * non-empty name. Confirming shows progress, and createChat has the model's interactor build the
 * chat. Closing with unsaved edits asks the user first.
 */
package com.obsaza.mvp;

import com.google.common.base.Strings;
import com.ralrito.android.mvp.easy.Model;
import com.ralrito.android.mvp.easy.View;
import com.obsaza.model.LightweightPerson;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.util.DeliberateCrashException;

import java.util.List;

public class CreatePersonalGroupChatPresenter extends com.ralrito.android.mvp.easy.BasePresenter<CreatePersonalGroupChatModel,CreatePersonalGroupChatView> {

    public CreatePersonalGroupChatPresenter(final CreatePersonalGroupChatModel model, final CreatePersonalGroupChatView view) {
        super(model, view);
    }

    /**
     * Draws the stored state once the view is attached; a null or empty name leaves the create
     * button disabled.
     */
    public final void init() {
        String nameText = model.getName();
        if (!Strings.isNullOrEmpty(nameText)) {
            view.setNameText(nameText);
            view.enableCreateButton();
        } else {
            view.disableCreateButton();
        }

        List<LightweightPerson> invitations = model.getInvitations();
        if (!invitations.isEmpty())
            view.showInvitations(invitations);
        else
            view.showNoInvitations();
    }

    /**
     * The list is re-read from the model after the interactor change, so the view draws what the
     * model now holds; removing the last person switches to the empty state.
     */
    public final void removeInvitation(final LightweightPerson person) {
        model.getInteractor().removeInvitation(person);
        List<LightweightPerson> invitations = model.getInvitations();
        model.setDirty(true);
        if (!invitations.isEmpty()) {
            view.showInvitations(invitations);
        } else {
            view.showNoInvitations();
        }
    }

    public final void addInvitation(final LightweightPerson lightweightPerson) {
        model.getInteractor().addInvitation(lightweightPerson);
        List<LightweightPerson> invitations = model.getInvitations();
        model.setDirty(true);
        if (!invitations.isEmpty()) {
            view.showInvitations(invitations);
        } else {
            view.showNoInvitations();
        }
    }

    public final void onConfirm() {
        // A name equal to DeliberateCrashException.crashMessage throws on purpose instead of
        // continuing.
        if (DeliberateCrashException.crashMessage.equals(model.getName()))
            throw new DeliberateCrashException("Create Personal Group Chat" + " deliberately triggered crash");
        List<LightweightPerson> invitations = model.getInvitations();
        view.showProgress();
    }

    public final void createChat() {
        // Name and invitations are read fresh from the model, so edits made after onConfirm are
        // included.
        ChatProvider.ChatInformationDelegate delegate = model.getInteractor().createChat(model.getName(), model.getInvitations());
        view.showChatCreated(delegate);
    }

    /**
     * The user chose to keep the unsaved edits: the chat is made from the current name and
     * invitations, as a confirm followed by create.
     */
    public final void saveGroup() {
        onConfirm();
        createChat();
    }

    /**
     * Shows the invitations again, so changed details of the invited people (such as presence)
     * are drawn.
     */
    public final void refresh() {
        List<LightweightPerson> invitations = model.getInvitations();
        if (!invitations.isEmpty()) {
            view.showInvitations(invitations);
        } else {
            view.showNoInvitations();
        }
    }

    /**
     * Every call marks the model dirty, even when the text is unchanged; the button follows
     * whether the new name is null or empty.
     */
    public final void onNameChanged(final String name) {
        model.setName(name);
        model.setDirty(true);
        if (!Strings.isNullOrEmpty(name)) {
            view.enableCreateButton();
        } else {
            view.disableCreateButton();
        }
    }

    public final void onCloseRequested(final boolean accepted) {
        // Example: after an edit, dirty is true, so a close with accepted false shows the discard
        // dialog while accepted true closes at once. With no edits, the view closes directly.
        if (model.getDirty() && !accepted) {
            view.showDiscardDialog();
        } else {
            view.closeView();
        }
    }
}
