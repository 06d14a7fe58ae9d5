/*
 * Reports a checked-state change for a roster row in list action mode. It holds the person, that
 * person's roster section and the new checked state, all fixed at construction.
 */
package com.obsaza.event;

import com.obsaza.domain.ChatRosterSection;
import com.obsaza.model.LightweightPerson;
import com.obsaza.model.PersonInterface;
import com.obsaza.sdk.ChatProvider;

public class ChatRosterListActionModeItemCheckedStateChangedEvent {
    private final LightweightPerson person;

    private final ChatRosterSection section;

    private final boolean checked;

    public ChatRosterListActionModeItemCheckedStateChangedEvent(LightweightPerson person, ChatRosterSection section, boolean checked) {
        this.person = person;
        this.section = section;
        this.checked = checked;
    }

    /**
     * Returns the stored LightweightPerson widened to PersonInterface.
     */
    public PersonInterface getPerson() {
        return this.person;
    }

    public ChatRosterSection getSection() {
        return this.section;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Returns null whatever the constructor was given, because the event stores a person and no
     * chat.
     */
    public ChatProvider.ChatInformationDelegate getChat() {
        return null;
    }
}
