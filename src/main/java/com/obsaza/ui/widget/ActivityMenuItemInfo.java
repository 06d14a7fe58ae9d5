/*
 * Menu item description whose no-argument constructor fixes both the label and the target activity
 * class, and getActivityClass returns that class.
 */
package com.obsaza.ui.widget;

import android.app.Activity;

import com.obsaza.activity.Settings;
import com.obsaza.ui.MenuItemInfo;

public class ActivityMenuItemInfo<T extends Activity> extends MenuItemInfo {
    private final Class<?> activityClass;

    public ActivityMenuItemInfo() {
        super("Settings");
        this.activityClass = Settings.class;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }
}
