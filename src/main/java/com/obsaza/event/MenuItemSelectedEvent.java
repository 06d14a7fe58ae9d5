/*
 * Carries the integer id of a selected menu item.
 */
package com.obsaza.event;

public class MenuItemSelectedEvent {
    private final int menuId;

    public MenuItemSelectedEvent(final int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }
}
