/*
 * Model for the primary presence picker. It holds the presence at open time, the selected presence
 * and the current one sent to the chat provider, plus the opening and edited status text. isDirty
 * compares the opening values with the selected presence and edited status. The offered presences
 * come from a fixed list of status names looked up in the definition provider, and subclasses
 * reach this state through the protected fields.
 */
package com.obsaza.mvp;

import android.os.Bundle;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.model.Person;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.xmpp.RealtimeDataManager;

import java.util.ArrayList;
import java.util.List;

public class PrimaryPresencePickerModelImpl extends com.ralrito.android.mvp.easy.BaseModel implements PresencePickerModel {

    private final ChatPresenceDefinitionProvider presenceProvider;

    private final RealtimeDataManager realtimeDataManager;

    private final ChatProvider chatProvider;

    private final Analytics analytics;

    protected ChatPresenceDefinitionProvider.ChatPresenceDefinition currentPresence;

    protected ChatPresenceDefinitionProvider.ChatPresenceDefinition selectedPresence;

    protected ChatPresenceDefinitionProvider.ChatPresenceDefinition initialPresence;

    /**
     * The constructor stores "" here in place of null, since isDirty calls equals on this field.
     */
    private String initialStatus;

    private String status;

    /**
     * Static initializers run in text order, so this declaration must stay above the static block
     * that fills it.
     */
    private final static ArrayList<String> defaultStatuses = new ArrayList<>();

    public PrimaryPresencePickerModelImpl(
                                           final ChatPresenceDefinitionProvider presenceProvider,
                                           final RealtimeDataManager realtimeDataManager,
                                           final ChatProvider chatProvider,
                                           final Analytics analytics,
                                           final ChatPresenceDefinitionProvider.ChatPresenceDefinition selectedPresence,
                                           final ChatPresenceDefinitionProvider.ChatPresenceDefinition currentPresence,
                                           final String status) {
        this.presenceProvider = presenceProvider;
        this.realtimeDataManager = realtimeDataManager;
        this.chatProvider = chatProvider;
        this.analytics = analytics;
        this.currentPresence = currentPresence;
        this.selectedPresence = selectedPresence;
        // The opening presence starts as the selected one, so a fresh model compares equal on
        // presence whenever that selection is non-null.
        this.initialPresence = selectedPresence;
        this.initialStatus = status == null ? "" : status;
        this.status = status;
    }

    /**
     * Resets the opening and selected presence to the person's resolved definition, and both
     * status values to the person's presence message; currentPresence keeps its earlier value.
     */
    public final void loadPersonPresence(final Person person) {
        this.selectedPresence = this.initialPresence = presenceProvider.resolvePersonDefinition(person);
        final String personStatus = realtimeDataManager.getPresenceMessage(person);
        this.status = this.initialStatus = personStatus;
    }

    /**
     * Nothing is written to or read from the bundle, so the model holds only what its constructor
     * or loadPersonPresence supplied.
     */
    @Override
    public final void saveState(final Bundle bundle) {
        // no-op
    }

    @Override
    public final void restoreState(final Bundle bundle) {
        // no-op
    }

    static {
        defaultStatuses.add("available");
        defaultStatuses.add("busy");
        defaultStatuses.add("away");
        defaultStatuses.add("break");
        defaultStatuses.add("meal");
        defaultStatuses.add("meeting");
        defaultStatuses.add("training");
        defaultStatuses.add("ooo");
    }

    @Override
    public List<ChatPresenceDefinitionProvider.ChatPresenceDefinition> getChatPresenceDefinitions() {
        // Looks up each status name case-insensitively in list order and drops names the provider
        // does not know, so the result has at most eight entries in this fixed order. Example: if
        // only busy and ooo resolve, the list is [busy, ooo].
        ArrayList<ChatPresenceDefinitionProvider.ChatPresenceDefinition> primaries = new ArrayList<>();
        for (final String status : defaultStatuses) {
            ChatPresenceDefinitionProvider.ChatPresenceDefinition definition = presenceProvider.getDefinitionIgnoringCase(status);
            if (definition != null)
                primaries.add(definition);
        }
        return primaries;
    }

    @Override
    public ChatProvider getChatProvider() {
        return chatProvider;
    }

    @Override
    public Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public ChatPresenceDefinitionProvider.ChatPresenceDefinition getCurrentChatPresenceDefinition() {
        return currentPresence;
    }

    @Override
    public void setCurrentChatPresenceDefinition(final ChatPresenceDefinitionProvider.ChatPresenceDefinition currentChatPresenceDefinition) {
        this.currentPresence = currentChatPresenceDefinition;
    }

    @Override
    public ChatPresenceDefinitionProvider.ChatPresenceDefinition getSelectedChatPresenceDefinition() {
        return selectedPresence;
    }

    @Override
    public void setSelectedChatPresenceDefinition(final ChatPresenceDefinitionProvider.ChatPresenceDefinition selectedChatPresenceDefinition) {
        this.selectedPresence = selectedChatPresenceDefinition;
    }

    @Override
    public ChatPresenceDefinitionProvider.ChatPresenceDefinition getInitialChatPresenceDefinition() {
        return initialPresence;
    }

    @Override
    public String getInitialStatus() {
        return initialStatus;
    }

    @Override
    public ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition getParentChatPresenceDefinition() {
        // A primary picker has no parent; SecondaryPresencePickerModelImpl returns its parent here
        // instead.
        return null;
    }

    @Override
    public boolean isDirty() {
        // Dirty when either part changed, and initialPresence must be non-null since equals is
        // called on it. Example: opened with status "lunch", if the status is set to "lunch" again
        // and the presence is unchanged, the result is false; picking a different definition makes
        // it true.
        return !(initialPresence.equals(selectedPresence)) || !(initialStatus.equals(status));
    }

    @Override
    public String getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(final String status) {
        this.status = status;
    }
}
