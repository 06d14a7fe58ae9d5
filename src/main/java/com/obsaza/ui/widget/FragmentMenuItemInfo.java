package com.obsaza.ui.widget;

import androidx.fragment.app.Fragment;

import com.obsaza.ui.MenuItemInfo;

/**
 * A menu item shown as a fragment in MainActivity's content area. The tag names the fragment in the
 * FragmentManager; the class is instantiated through its no-argument constructor the first time
 * the item is selected.
 */
public class FragmentMenuItemInfo<T extends Fragment> extends MenuItemInfo {
    private final Class<?> fragmentClass;

    public FragmentMenuItemInfo(Class<T> fragmentClass, String tag) {
        super(tag);
        this.fragmentClass = fragmentClass;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }
}
