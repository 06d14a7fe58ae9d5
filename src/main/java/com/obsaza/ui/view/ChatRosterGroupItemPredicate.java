/*
 * Adapts three static checks on ChatRosterGroupItemView to the RxJava Predicate interface, so one
 * class can filter several event streams; the int fixed at construction decides which check every
 * test call runs.
 */
package com.obsaza.ui.view;

import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;

import io.reactivex.functions.Predicate;

/**
 * Filters chat roster action mode events for a group item view; the selector picks which check applies.
 */
public final class ChatRosterGroupItemPredicate implements Predicate<Object> {
    public final ChatRosterGroupItemView groupItemView;
    public final int selector;

    public ChatRosterGroupItemPredicate(ChatRosterGroupItemView view, int selector) {
        this.selector = selector;
        groupItemView = view;
    }

    @Override
    public final boolean test(Object item) {
        // Selector 0 casts to a lifecycle event, while 1 and any other value cast to a
        // checked-state event, so a mismatched stream throws ClassCastException.
        switch (selector) {
            case 0: return ChatRosterGroupItemView.sectionMatchesLifecycleEvent(groupItemView, (ChatRosterListActionModeLifecycleEvent) item);
            case 1:  return ChatRosterGroupItemView.sectionMatchesCheckedEvent(groupItemView, (ChatRosterListActionModeItemCheckedStateChangedEvent) item);
            default: return ChatRosterGroupItemView.chatMatchesCheckedEvent(groupItemView, (ChatRosterListActionModeItemCheckedStateChangedEvent) item);
        }
    }
}
