/*
 * One consumer class serves five event streams for MainActivity. The kind given at construction
 * picks which event type each value is cast to and which activity method runs. Drawer events only
 * lock, unlock or toggle drawers and read nothing from the event, while entity clicks and menu
 * selections pass the event on.
 */
package com.obsaza.activity;

import com.obsaza.event.FacetsClearedEvent;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.MenuItemSelectedEvent;
import com.obsaza.event.RightDrawerActiveEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;

import io.reactivex.functions.Consumer;

/**
 * Dispatches bus events to {@link MainActivity}
 */
public final class MainActivityEventConsumer implements Consumer {
    public final MainActivity activity;
    /**
     * Selects the branch in accept: 0 entity click, 1 facets cleared, 2 menu item, 3 right drawer
     * active, and any other value a right-drawer handle click.
     */
    public final int kind;

    public MainActivityEventConsumer(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                activity.onEntityClicked(FieldConfigBasedEntityClickEvent.class.cast(value));
                break;

            case 1: {
                final FacetsClearedEvent event = FacetsClearedEvent.class.cast(value);
                this.activity.lockRightDrawer();
                break;
            }

            case 2:
                activity.onMenuItemSelected(MenuItemSelectedEvent.class.cast(value));
                break;

            case 3: {
                final RightDrawerActiveEvent event = RightDrawerActiveEvent.class.cast(value);
                activity.unlockRightDrawer();
                break;
            }

            default: {
                final RightDrawerHandleClickedEvent event = RightDrawerHandleClickedEvent.class
                        .cast(value);
                activity.toggleDrawers();
                break;
            }
        }
    }
}
