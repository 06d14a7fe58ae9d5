/*
 * Wraps three static checks on ChatRosterPeopleItemView as one RxJava Predicate, and the selector
 * given to the constructor stays fixed for every test call on the instance.
 */
package com.obsaza.ui.view;

import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;

import io.reactivex.functions.Predicate;

/**
 * Filters chat roster action mode events for a people item view; the selector picks which check applies.
 */
public final class ChatRosterPeopleItemPredicate implements Predicate<Object> {
    public final ChatRosterPeopleItemView rosterItemView;
    public final int selector;

    public ChatRosterPeopleItemPredicate(ChatRosterPeopleItemView r, int s) {
        selector = s;
        rosterItemView = r;
    }

    @Override
    public final boolean test(Object event) {
        // Case 0 needs a lifecycle event; case 1 and every other value need a checked-state event,
        // and the default case matches on chat or person rather than section, so a wrong cast
        // fails at test time.
        switch (selector) {
            case 0: return ChatRosterPeopleItemView.sectionMatchesLifecycleEvent(rosterItemView, (ChatRosterListActionModeLifecycleEvent)event);
            case 1: return ChatRosterPeopleItemView.sectionMatchesCheckedEvent(rosterItemView, (ChatRosterListActionModeItemCheckedStateChangedEvent)event);
            default: return ChatRosterPeopleItemView.chatOrPersonMatchesEvent(rosterItemView, (ChatRosterListActionModeItemCheckedStateChangedEvent)event);
        }
    }
}
