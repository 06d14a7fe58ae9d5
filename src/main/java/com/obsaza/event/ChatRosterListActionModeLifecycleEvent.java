/*
 * Immutable event pairing a roster section with an action-mode STARTED or STOPPED transition;
 * ChatRosterItemViewDelegate switches on the lifecycle to choose its flip direction.
 */
package com.obsaza.event;

import com.obsaza.domain.ChatRosterSection;

public class ChatRosterListActionModeLifecycleEvent {

    public enum Lifecycle {
        STARTED,
        STOPPED
    }

    private final Lifecycle lifecycle;
    private final ChatRosterSection section;

    public ChatRosterListActionModeLifecycleEvent(ChatRosterSection section, Lifecycle lifecycle) {
        this.section = section;
        this.lifecycle = lifecycle;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public ChatRosterSection getSection() {
        return section;
    }

}
