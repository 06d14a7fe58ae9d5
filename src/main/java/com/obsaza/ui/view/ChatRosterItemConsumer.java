/*
 * Adapts two handler methods of ChatRosterItemViewDelegate to the RxJava Consumer interface; the
 * final selector decides which handler each accept call invokes.
 */
package com.obsaza.ui.view;

import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;

import io.reactivex.functions.Consumer;

/**
 * Forwards chat roster action mode events to the item view delegate; the selector picks the handler.
 */
public final class ChatRosterItemConsumer implements Consumer<Object> {
    public final ChatRosterItemViewDelegate delegate;
    public final int selector;

    public ChatRosterItemConsumer(ChatRosterItemViewDelegate delegate, int selector) {
        this.selector = selector;
        this.delegate = delegate;

    }

    @Override
    public final void accept(Object event) {
        // Only 0 routes to the lifecycle handler; every other value, not just 1, casts the event
        // to a checked-state change, and a wrong type throws ClassCastException.
        switch (selector) {
            case 0: delegate.onLifecycleEvent((ChatRosterListActionModeLifecycleEvent) event);
                break;
            default: delegate.onCheckedStateChanged((ChatRosterListActionModeItemCheckedStateChangedEvent) event);
        }
    }
}
