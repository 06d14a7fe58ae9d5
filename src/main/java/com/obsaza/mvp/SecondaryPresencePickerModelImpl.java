/*
 * Model for the secondary presence picker, which lists the active secondaries of one parent
 * primary presence. It reuses the primary model's state and dirty check, starting with no status.
 * It differs only in the offered list and in reporting its parent.
 */
package com.obsaza.mvp;

import com.obsaza.OSApp;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.xmpp.RealtimeDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SecondaryPresencePickerModelImpl extends PrimaryPresencePickerModelImpl {

    public final static int NONE = 0;

    private final ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition parentPresence;

    public SecondaryPresencePickerModelImpl(final ChatPresenceDefinitionProvider presenceProvider,
                                            final RealtimeDataManager realtimeDataManager,
                                            final ChatProvider chatProvider,
                                            final Analytics analytics,
                                            final ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition parentPresence,
                                            final ChatPresenceDefinitionProvider.ChatPresenceDefinition selectedPresence,
                                            final ChatPresenceDefinitionProvider.ChatPresenceDefinition currentPresence) {
        // Passing a null status makes the superclass store "" as the opening status, and the
        // selected definition also becomes the opening one.
        super(presenceProvider, realtimeDataManager, chatProvider, analytics, selectedPresence, currentPresence, null);
        this.parentPresence = parentPresence;
    }

    @Override
    public List<ChatPresenceDefinitionProvider.ChatPresenceDefinition> getChatPresenceDefinitions() {
        ArrayList<ChatPresenceDefinitionProvider.ChatPresenceDefinition> definitions = new ArrayList<>();
        // parentPresence must be non-null here; deactivated secondaries are left out of the list.
        for (final ChatPresenceDefinitionProvider.SecondaryChatPresenceDefinition definition : parentPresence.getSecondaries()) {
            if (!definition.isDeactivated()) {
                definitions.add(definition);
            }
        }
        // Sorts by the label resolved through the app instance, ignoring case. Example: "Lunch",
        // "break" and "Doctor" sort to "break", "Doctor", "Lunch". Collections.sort is stable, so
        // equal labels keep the parent's order.
        Collections.sort(definitions, new Comparator<ChatPresenceDefinitionProvider.ChatPresenceDefinition>() {
            @Override
            public int compare(final ChatPresenceDefinitionProvider.ChatPresenceDefinition lhs,
                               final ChatPresenceDefinitionProvider.ChatPresenceDefinition rhs) {
                return lhs.getLabel(OSApp.getInstance()).compareToIgnoreCase(rhs.getLabel(OSApp.getInstance()));
            }
        });
        return definitions;
    }

    @Override
    public ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition getParentChatPresenceDefinition() {
        return parentPresence;
    }
}
