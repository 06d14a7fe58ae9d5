/*
 * Consumer dispatching MenuFragment updates by $id. Ids 0, 2, 3 and 4 ignore the item and only
 * trigger the hook for badge count, global message insertion, unread status or chat list changes.
 * Id 1 passes a MenuItemSelectedEvent.
 */
package com.obsaza.fragment;

import com.obsaza.event.MenuItemSelectedEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;

public final class MenuConsumer implements Consumer {
    public final int $id;
    public final MenuFragment $fragment;

    public MenuConsumer(MenuFragment menuFragment, int n) {
        this.$id = n;
        this.$fragment = menuFragment;
    }

    @Override
    public final void accept(Object object) {
        switch (this.$id) {
            case 0: {
                MenuFragment.onBadgeCountChanged(this.$fragment);
                return;
            }
            case 1: {
                this.$fragment.onMenuItemSelected((MenuItemSelectedEvent)object);
                return;
            }
            case 2: {
                this.$fragment.onGlobalMessageInserted();
                return;
            }
            case 3: {
                this.$fragment.onGlobalUnreadStatusChanged();
                return;
            }
            case 4: {
                this.$fragment.onChatsListChanged();
                return;
            }
        }
        // Ids outside 0 to 4 all land here, so their streams must emit
        // PersonRealtimeDataChangeEvent.
        this.$fragment.onPersonRealtimeDataChanged((PersonRealtimeDataChangeEvent)object);
    }
}
