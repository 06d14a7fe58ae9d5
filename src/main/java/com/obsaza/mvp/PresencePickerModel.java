/*
 * Data a presence picker works from: the offered presences, the presence and status at open time,
 * the current and selected presences, the edited status, and the parent presence in secondary
 * mode. It also supplies the chat provider and analytics used when saving.
 */
package com.obsaza.mvp;

import com.ralrito.android.mvp.easy.Model;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.sdk.ChatProvider;

import java.util.List;

public interface PresencePickerModel extends Model {

    List<ChatPresenceDefinitionProvider.ChatPresenceDefinition> getChatPresenceDefinitions();

    ChatProvider getChatProvider();

    Analytics getAnalytics();

    ChatPresenceDefinitionProvider.ChatPresenceDefinition getCurrentChatPresenceDefinition();

    void setCurrentChatPresenceDefinition(ChatPresenceDefinitionProvider.ChatPresenceDefinition currentChatPresenceDefinition);

    ChatPresenceDefinitionProvider.ChatPresenceDefinition getSelectedChatPresenceDefinition();

    void setSelectedChatPresenceDefinition(ChatPresenceDefinitionProvider.ChatPresenceDefinition selectedChatPresenceDefinition);

    ChatPresenceDefinitionProvider.ChatPresenceDefinition getInitialChatPresenceDefinition();

    String getInitialStatus();

    ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition getParentChatPresenceDefinition();

    /**
     * Reports whether the selection or status differs from its value at open time; the presenter
     * saves only while this is true.
     */
    boolean isDirty();

    String getStatus();

    void setStatus(String status);
}
