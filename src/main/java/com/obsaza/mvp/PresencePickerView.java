/*
 * Calls the presence picker presenter makes to list presences, mark the selection, and open a
 * secondary picker for a primary. It also switches between primary and secondary layouts, titles
 * secondary mode and shows the status text.
 */
package com.obsaza.mvp;

import com.ralrito.android.mvp.easy.View;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;

import java.util.List;

public interface PresencePickerView extends View {
    void showPresences(List<ChatPresenceDefinitionProvider.ChatPresenceDefinition> presenceDefinitions);

    void showSelectedPresence(ChatPresenceDefinitionProvider.ChatPresenceDefinition selected);

    void showSecondaryPicker(ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition selected,
            ChatPresenceDefinitionProvider.ChatPresenceDefinition definition);

    void showPrimaryMode();

    void showSecondaryMode();

    void setSecondaryTitle(ChatPresenceDefinitionProvider.ChatPresenceDefinition parent);

    void setStatus(String status);
}
