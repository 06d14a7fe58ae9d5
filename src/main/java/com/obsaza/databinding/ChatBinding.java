/*
 * Implements ViewBinding and declares getRoot with a CoordinatorLayout return type, holding no
 * fields.
 */
package com.obsaza.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ChatBinding implements ViewBinding {
    public CoordinatorLayout getRoot() {
        return null;
    }
}
