/*
 * Drives the presence picker. init chooses primary or secondary mode, then shows the offered
 * presences and the selection. Each presence or status edit updates the model and, while the model
 * is dirty, is pushed to the chat provider, with analytics reported against the values captured at
 * open time. Out-of-office state passes straight through to the chat provider.
 */
package com.obsaza.mvp;

import com.obsaza.activity.PresencePicker;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.domain.OutOfOfficeState;

import java.util.List;
import java.util.Optional;

public class PresencePickerPresenter extends com.ralrito.android.mvp.easy.BasePresenter<PresencePickerModel, PresencePickerView> {

    /**
     * True for a picker that lists the secondaries of one primary presence; init uses it to choose
     * the mode.
     */
    private final boolean secondary;

    public PresencePickerPresenter(final PresencePicker presenceView, final PrimaryPresencePickerModelImpl model,
            boolean secondary) {
        super(model, presenceView);
        this.secondary = secondary;
    }

    public final void init() {
        // Secondary mode titles the screen with the parent presence; primary mode shows the
        // editable status text instead.
        if (secondary) {
            getView().showSecondaryMode();
            ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition parent = getModel().getParentChatPresenceDefinition();
            getView().setSecondaryTitle(parent);
        } else {
            getView().showPrimaryMode();
            getView().setStatus(getModel().getStatus());
        }
        List<ChatPresenceDefinitionProvider.ChatPresenceDefinition> chatPresenceDefinitions = getModel().getChatPresenceDefinitions();
        getView().showPresences(chatPresenceDefinitions);

        ChatPresenceDefinitionProvider.ChatPresenceDefinition selectedChatPresenceDefinition = getModel().getSelectedChatPresenceDefinition();
        getView().showSelectedPresence(selectedChatPresenceDefinition);
    }

    public final void onStatusChanged(final String status) {
        getModel().setStatus(status);
        // Saves on every status change that leaves the model dirty, so restoring both opening
        // values saves nothing.
        if (getModel().isDirty()) {
            savePresence();
        }
    }

    public final void savePresence() {
        ChatPresenceDefinitionProvider.ChatPresenceDefinition selectedChatPresenceDefinition = model.getSelectedChatPresenceDefinition();
        ChatPresenceDefinitionProvider.ChatPresenceDefinition currentChatPresenceDefinition = model.getCurrentChatPresenceDefinition();
        // A null status is sent as an empty string.
        String status = Optional.ofNullable(model.getStatus()).orElse("");

        // The current definition is what gets sent; a direct pick in onPresenceSelected sets
        // current and selected to the same value.
        model.getChatProvider().updatePresence(currentChatPresenceDefinition, status);

        Analytics analytics = model.getAnalytics();
        ChatPresenceDefinitionProvider.ChatPresenceDefinition initialChatPresenceDefinition = model.getInitialChatPresenceDefinition();
        String initialStatus = Optional.ofNullable(model.getInitialStatus()).orElse("");

        // This is a reference comparison. A change is reported as primary or secondary only when
        // the selection is a different object from the one at open time, and other definition
        // types report nothing.
        if (initialChatPresenceDefinition != selectedChatPresenceDefinition) {
            if (selectedChatPresenceDefinition instanceof ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition) {
                analytics.setPresencePrimary();
            } else if (selectedChatPresenceDefinition instanceof ChatPresenceDefinitionProvider.SecondaryChatPresenceDefinition) {
                analytics.setPresenceSecondary();
            }
        }

        // Example: opened with a null status (treated as "") and now holding "in a meeting", so
        // setStatus is recorded; unchanged text records nothing.
        if (!initialStatus.equals(status)) {
            analytics.setStatus();
        }
    }

    public final void onPresenceSelected(final ChatPresenceDefinitionProvider.ChatPresenceDefinition selected, Boolean skipSave) {
        // A primary presence with an active secondary opens the secondary picker instead of being
        // selected, which leaves current and selected unchanged.
        if (selected instanceof ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition
                && ((ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition) selected).hasActiveSecondary()) {
            ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition primarySelected = (ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition) selected;
            ChatPresenceDefinitionProvider.ChatPresenceDefinition currentChatPresenceDefinition = getModel().getCurrentChatPresenceDefinition();
            getView().showSecondaryPicker(primarySelected, currentChatPresenceDefinition);
        } else {
            getModel().setCurrentChatPresenceDefinition(selected);
            getModel().setSelectedChatPresenceDefinition(selected);
            getView().showSelectedPresence(selected);
        }
        // skipSave is unboxed, so it must be non-null; when it is true, the change stays only in
        // the model.
        if (!skipSave && getModel().isDirty()) {
            savePresence();
        }

    }

    public OutOfOfficeState getOutOfOfficeState() {
        return model.getChatProvider().getOutOfOfficeState();
    }

    public void setOutOfOfficeState(final OutOfOfficeState state) {
        model.getChatProvider().setOutOfOffice(state);
    }
}
