/*
 * Holds an immutable tag string; getText() returns 0 whatever the tag is.
 */
package com.obsaza.ui;

public class MenuItemInfo {
    private final String tag;

    public MenuItemInfo(String str) {
        this.tag = str;
    }

    public String getTag() {
        return this.tag;
    }

    public int getText() {
        return 0;
    }
}
