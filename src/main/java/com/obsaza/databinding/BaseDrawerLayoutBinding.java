/*
 * ViewBinding type whose getRoot narrows the interface's View return to CoordinatorLayout.
 */
package com.obsaza.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class BaseDrawerLayoutBinding implements ViewBinding {
    public final CoordinatorLayout getRoot() {
        return null;
    }
}
